/*
 * Builds and runs the login screen. When the view is created it inflates the layout and looks up
 * each widget. It then uses the InitData flags, LoginConfig and the LoginTypeManager type list to
 * decide which provider buttons and layouts show, wires the click and touch listeners, and
 * prepares the terms-agreement checkbox. Most click handlers first pass the agreement gate, store
 * a type code in HWLoginActivity.loginType and then start a provider helper. Helpers report
 * through the shared loginCallback, which logs the outcome and forwards it to loginListener.
 * Activity results go to every enabled helper, while VK and TikTok results are decoded here.
 */
package com.branefen.account

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.qg.eventbus.Subscribe
import com.qg.eventbus.ThreadMode
import com.torrora.android.sdk.R
import com.torrora.android.sdk.LoginScreenSwitches
import com.torrora.android.sdk.http.bean.InitData
import com.torrora.android.sdk.login.HWLoginActivity
import com.torrora.android.sdk.thirdlogin.VKLoginHelper
import com.sdk.TikTokLoginHelper

class LoginFragment : BaseLoginFragment(), View.OnClickListener {

    /**
     * The view references are filled by bindViews during onCreateView, and any of them stays null
     * if the layout lacks that id; every later use goes through a safe call.
     */
    private var logoView: ImageView? = null
    private var titleView: TextView? = null
    private var forgotText: TextView? = null
    private var registerText: TextView? = null
    private var loginButtonText: TextView? = null
    private var facebookButton: ImageButton? = null
    private var naverButton: ImageButton? = null
    private var twitterButton: ImageButton? = null
    private var lineButton: ImageButton? = null
    private var vkButton: ImageButton? = null
    private var appleButton: ImageButton? = null
    private var playGameButton: ImageButton? = null
    private var taptapButton: ImageButton? = null
    private var qooButton: ImageButton? = null
    private var tiktokButton: ImageButton? = null
    private var kakaoButton: ImageButton? = null
    private var googleButton: ImageButton? = null
    private var guestButton: ImageButton? = null
    private var googleLoginLayout: LinearLayout? = null
    private var facebookLoginLayout: LinearLayout? = null
    private var guestLoginLayout: LinearLayout? = null
    private var guestAndFacebookLayout: LinearLayout? = null
    private var facebookLoginNewLayout: LinearLayout? = null
    private var intervalText: TextView? = null
    private var emailPasswordLayout: LinearLayout? = null
    private var forgotRegisterLayout: LinearLayout? = null
    private var loginButtonsLayout: LinearLayout? = null
    private var clauseText: TextView? = null
    private var agreeCheckBox: CheckBox? = null
    private var agreementLayout: LinearLayout? = null

    /**
     * Built in bindViews from the inflated view. It supplies the account and password for
     * onLoginClick and is stopped in onStop.
     */
    private var credentialsHelper: CredentialsHelper? = null

    /**
     * The helpers are lazy because requireActivity() only works once the fragment is attached.
     * Lazy creation also means loginCallback, declared below, is already set when a helper first
     * reads it. The first touch, either a click or an onActivityResult call, creates the helper.
     */
    private val facebookHelper by lazy { FacebookLoginHelper().apply { setCallback(loginCallback) } }
    private val googleHelper by lazy { GoogleLoginHelper().apply { init(requireActivity(), loginCallback) } }
    private val naverHelper by lazy { NaverLoginHelper().apply { init(requireActivity(), loginCallback) } }
    private val twitterHelper by lazy { TwitterLoginHelper().apply { init(requireActivity(), loginCallback) } }
    private val lineHelper by lazy { LineLoginHelper().apply { init(requireActivity(), loginCallback) } }
    /**
     * The TapTap manager takes no callback here; onTapTapClick passes loginCallback on each login
     * call instead.
     */
    private val tapTapHelper by lazy { TapLoginManager() }
    private val appleHelper by lazy { AppleLoginHelper().apply { setCallback(loginCallback) } }

    /**
     * Shared result sink for every provider. Only openType "8" (Google) and "6" (Facebook) get
     * provider-specific logging.
     */
    private val loginCallback = object : NoOpEventListener() {
        // Failure hides the loading indicator before notifying loginListener, so a listener that
        // shows its own UI never sees the spinner still up.
        override fun onLoginFailed(openType: String, message: String) {
            Log.d("GSLoginFragment", "loginError $message")
            if (openType == "8") {
                LoginLogger.logGoogleFailed(message)
            } else if (openType == "6") {
                LoginLogger.logFacebookFailed(message)
            }
            hideLoading()
            loginListener?.onLoginFailed(message)
        }

        // Unlike failure and cancel, success does not call hideLoading here.
        override fun onLoginSuccess(uid: String, userName: String, accessToken: String, appToken: String, openType: String) {
            Log.d("GSLoginFragment", "loginSuccessful $openType")
            if (openType == "8") {
                LoginLogger.logGoogleSuccess()
            } else if (openType == "6") {
                LoginLogger.logFacebookSuccess()
            }
            loginListener?.onLoginSuccess(uid, userName, accessToken, appToken, openType)
        }

        // Cancel is handled the same way as failure but carries no message.
        override fun onLoginCancel(openType: String) {
            Log.d("GSLoginFragment", "loginCancel")
            if (openType == "8") {
                LoginLogger.logGoogleCancel()
            } else if (openType == "6") {
                LoginLogger.logFacebookCancel()
            }
            hideLoading()
            loginListener?.onLoginCancel()
        }
    }

    /**
     * Acts as the agreement gate. It returns true and shows the agreement dialog only when the
     * checkbox exists and is unchecked. With no checkbox in the layout, every action is allowed.
     */
    private fun isAgreementMissing(): Boolean {
        if (agreeCheckBox != null && !agreeCheckBox!!.isChecked) {
            AgreementDialog.show(activity, getString(R.string.sdk_agreement_content3))
            return true
        }
        return false
    }

    /**
     * Returns true so the back press counts as consumed. It also clears the remembered login type
     * before handing control to loginListener.
     */
    override fun onBackPressed(): Boolean {
        LoginLogger.logBackPressed()
        LoginTypeManager.resetLoginType()
        loginListener?.onBackPressed()
        return true
    }

    /**
     * Each enabled helper receives every result and is left to match its own request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // hideLoading runs for every result while Google login is enabled, whatever the request
        // code, so the spinner shown in onClick for Google is cleared on return.
        if (InitData.showGoogleLogin) {
            googleHelper.handleActivityResult(requestCode, resultCode, data)
            hideLoading()
        }

        if (InitData.showFBLogin) {
            facebookHelper.handleActivityResult(requestCode, resultCode, data)
        }

        if (InitData.showTwitterLogin) {
            twitterHelper.handleActivityResult(requestCode, resultCode, data)
        }

        if (InitData.showLineLogin) {
            lineHelper.handleActivityResult(requestCode, resultCode, data)
        }

        // VK uses request code 1211, TikTok uses 1024
        if (InitData.showVKLogin && requestCode == 1211) {
            // Results map to the callback as follows: RESULT_OK becomes success, RESULT_CANCELED
            // becomes cancel, and any other code becomes failure with the "error" extra, or an
            // empty message when that extra is missing.
            when (resultCode) {
                Activity.RESULT_OK -> {
                    // uid is a nullable Long. A missing extra yields -1 and so "-1", while a null
                    // Intent yields null and so the text "null".
                    val uid = data?.getLongExtra("uid", -1L)
                    val token = data?.getStringExtra("token")
                    Log.d("GSLoginFragment", "vk login success uid=$uid")
                    // The VK token is passed in the accessToken slot with an empty appToken. The
                    // type "14" matches what onVkClick stores.
                    loginCallback.onLoginSuccess(uid.toString(), "", token ?: "", "", "14")
                }
                Activity.RESULT_CANCELED -> {
                    loginCallback.onLoginCancel("14")
                }
                else -> {
                    val msg = data?.getStringExtra("error") ?: ""
                    loginCallback.onLoginFailed("14", msg)
                }
            }
        } else if (InitData.showTiktok && requestCode == 1024) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    val accessToken = data?.getStringExtra("Access_Token")
                    val codeVerifier = data?.getStringExtra("Code_Verifier")
                    Log.d("GSLoginFragment", "tiktok login success")
                    // TikTok sends the literal text "null" as uid, the access token in the
                    // accessToken slot and the code verifier in the appToken slot. Missing extras
                    // become empty strings.
                    loginCallback.onLoginSuccess("null", "", accessToken ?: "", codeVerifier ?: "", "27")
                }
                Activity.RESULT_CANCELED -> {
                    loginCallback.onLoginCancel("27")
                }
                else -> {
                    val msg = data?.getStringExtra("error") ?: ""
                    loginCallback.onLoginFailed("27", msg)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LoginLogger.logFragmentCreated()
    }

    /**
     * The order matters. bindViews must fill the fields before bindClickListeners and
     * setupAgreement use them.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Log.d("GSLoginFragment", "onCreateView")
        val view = inflater.inflate(R.layout.hw_fragment_login, container, false)
        bindViews(view)
        bindClickListeners()
        setupAgreement()
        return view
    }

    /**
     * The helper is created first, then each field is looked up. After that, visibility is chosen
     * from the configuration and, last, the email-dependent layout rules run.
     */
    private fun bindViews(view: View) {
        credentialsHelper = CredentialsHelper(requireActivity(), view)

        logoView = view.findViewById(R.id.iv_login_logo)
        titleView = view.findViewById(R.id.tv_title)
        forgotText = view.findViewById(R.id.tv_forgot)
        registerText = view.findViewById(R.id.tv_register)
        loginButtonText = view.findViewById(R.id.btn_login)
        facebookButton = view.findViewById(R.id.ib_facebook)
        naverButton = view.findViewById(R.id.ib_naver)
        twitterButton = view.findViewById(R.id.ib_twitter)
        lineButton = view.findViewById(R.id.ib_line)
        vkButton = view.findViewById(R.id.ib_vk)
        appleButton = view.findViewById(R.id.ib_apple)
        playGameButton = view.findViewById(R.id.ib_playgame)
        taptapButton = view.findViewById(R.id.ib_taptap)
        qooButton = view.findViewById(R.id.ib_qoo)
        tiktokButton = view.findViewById(R.id.ib_tiktok)
        kakaoButton = view.findViewById(R.id.ib_kakao)
        googleButton = view.findViewById(R.id.ib_google)
        guestButton = view.findViewById(R.id.ib_guest)
        googleLoginLayout = view.findViewById(R.id.ll_google_login)
        facebookLoginLayout = view.findViewById(R.id.ll_fb_login)
        guestLoginLayout = view.findViewById(R.id.ll_guest_login_new)
        guestAndFacebookLayout = view.findViewById(R.id.ll_guest_and_fb)
        facebookLoginNewLayout = view.findViewById(R.id.ll_fb_login_new)
        intervalText = view.findViewById(R.id.interval_tv)
        emailPasswordLayout = view.findViewById(R.id.email_password_layout)
        forgotRegisterLayout = view.findViewById(R.id.ll_forgot_regist)
        loginButtonsLayout = view.findViewById(R.id.layout_login_ib)
        clauseText = view.findViewById(R.id.tv_clause_content)
        agreeCheckBox = view.findViewById(R.id.cb_agree)
        agreementLayout = view.findViewById(R.id.ll_agreement)

        // The exit button is not kept in a field. A click on it behaves exactly like back.
        view.findViewById<View?>(R.id.ib_exit)?.setOnClickListener { onExitClick(it) }

        // Login background (always)
        val bgId = resources.getIdentifier("bg_login_hw", "drawable", requireActivity().packageName)
        // getIdentifier returns 0 when the drawable does not exist, and in that case the layout's
        // own background is kept.
        if (bgId != 0) {
            view.findViewById<FrameLayout?>(R.id.frame_login)?.setBackgroundResource(bgId)
        }

        // With email login off, the form, the forgot/register row and the login button are all
        // hidden. Because it is applied after the default, bg_automatic_hw, when present, replaces
        // bg_login_hw.
        if (!InitData.showEmailLogin) {
            emailPasswordLayout?.visibility = View.GONE
            forgotRegisterLayout?.visibility = View.GONE
            loginButtonText?.visibility = View.GONE

            // bg_automatic_hw override
            val autoId = resources.getIdentifier("bg_automatic_hw", "drawable", requireActivity().packageName)
            if (autoId != 0) {
                view.findViewById<FrameLayout?>(R.id.frame_login)?.setBackgroundResource(autoId)
            }
        }

        // The logo and the title are exclusive: exactly one of them is visible, depending on
        // showLogo.
        logoView?.visibility = if (LoginConfig.get().showLogo) View.VISIBLE else View.GONE
        titleView?.visibility = if (LoginConfig.get().showLogo) View.GONE else View.VISIBLE

        googleLoginLayout?.visibility = if (InitData.showGoogleLogin) View.VISIBLE else View.GONE
        guestButton?.visibility = if (InitData.showGuestLogin) View.VISIBLE else View.GONE
        twitterButton?.visibility = if (InitData.showTwitterLogin) View.VISIBLE else View.GONE
        facebookButton?.visibility = if (InitData.showFBLogin) View.VISIBLE else View.GONE
        naverButton?.visibility = if (InitData.showNaverLogin) View.VISIBLE else View.GONE
        lineButton?.visibility = if (InitData.showLineLogin) View.VISIBLE else View.GONE
        vkButton?.visibility = if (InitData.showVKLogin) View.VISIBLE else View.GONE
        appleButton?.visibility = if (InitData.showAppleLogin) View.VISIBLE else View.GONE
        playGameButton?.visibility = if (InitData.showPlayGameLogin) View.VISIBLE else View.GONE
        taptapButton?.visibility = if (InitData.showTapTapLogin) View.VISIBLE else View.GONE
        qooButton?.visibility = if (InitData.showQooLogin) View.VISIBLE else View.GONE
        tiktokButton?.visibility = if (InitData.showTiktok) View.VISIBLE else View.GONE
        kakaoButton?.visibility = if (InitData.showKaKaoLogin) View.VISIBLE else View.GONE

        // updateLoginButtons rearranges the guest and Facebook layouts only when the email form is
        // unavailable, turned off or disabled by config.
        if (!ClauseHelper.isEmailLoginAvailable(requireContext()) ||
            !InitData.showEmailLogin ||
            LoginConfig.get().disableEmailLogin
        ) {
            updateLoginButtons()
        } else {
            val loginTypes = LoginTypeManager.loginData().loginTypes
            // With email login shown, many login types hide the logo and switch Google to the small button
            if ((loginTypes.contains("13") || loginTypes.size <= 1) && loginTypes.size <= 2) {
                // keep default visibility
            } else {
                logoView?.visibility = View.GONE
                titleView?.visibility = View.GONE
                if (InitData.showGoogleLogin) {
                    googleButton?.visibility = View.VISIBLE
                    googleLoginLayout?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * The guest, Facebook and Google widgets route to onClick, which dispatches by id. Every other
     * widget gets its own handler.
     */
    private fun bindClickListeners() {
        googleLoginLayout?.setOnClickListener(this)
        googleButton?.setOnClickListener(this)
        guestButton?.setOnClickListener(this)
        guestLoginLayout?.setOnClickListener(this)
        facebookButton?.setOnClickListener(this)
        facebookLoginLayout?.setOnClickListener(this)
        facebookLoginNewLayout?.setOnClickListener(this)

        forgotText?.setOnClickListener { onForgotClick(it) }
        registerText?.setOnClickListener { onRegisterClick(it) }
        // loginButtonText is wrapped in ClickDelegate, while the other click handlers are lambdas
        // that call the handler directly.
        loginButtonText?.setOnClickListener(ClickDelegate { onLoginClick(it) })

        playGameButton?.setOnClickListener { onPlayGameClick(it) }
        naverButton?.setOnClickListener { onNaverClick(it) }
        twitterButton?.setOnClickListener { onTwitterClick(it) }
        lineButton?.setOnClickListener { onLineClick(it) }
        vkButton?.setOnClickListener { onVkClick(it) }
        appleButton?.setOnClickListener { onAppleClick(it) }
        taptapButton?.setOnClickListener { onTapTapClick(it) }
        qooButton?.setOnClickListener { onQooClick(it) }
        tiktokButton?.setOnClickListener { onTikTokClick(it) }
        kakaoButton?.setOnClickListener { onKakaoClick(it) }

        // A single listener dims the image buttons while they are pressed. googleLoginLayout and
        // the other layouts are not given it.
        val touchListener = View.OnTouchListener { v, event -> onButtonTouch(v, event) }
        googleButton?.setOnTouchListener(touchListener)
        guestButton?.setOnTouchListener(touchListener)
        facebookButton?.setOnTouchListener(touchListener)
        naverButton?.setOnTouchListener(touchListener)
        lineButton?.setOnTouchListener(touchListener)
        twitterButton?.setOnTouchListener(touchListener)
        vkButton?.setOnTouchListener(touchListener)
        appleButton?.setOnTouchListener(touchListener)
        playGameButton?.setOnTouchListener(touchListener)
        taptapButton?.setOnTouchListener(touchListener)
        qooButton?.setOnTouchListener(touchListener)
    }

    private fun setupAgreement() {
        LoginPageTracker.trackSetup()
        if (LoginScreenSwitches.getInstance().showLoginServicesAndPrivacyPolicy()) {
            agreementLayout?.visibility = View.VISIBLE
            ClauseHelper.setClauseText(requireActivity(), clauseText)
            // When the terms are shown, the checkbox starts from the stored agreement value.
            agreeCheckBox?.isChecked = AgreementPrefs.isAgreed(requireContext())
        } else {
            agreementLayout?.visibility = View.GONE
            // When the terms are hidden, the checkbox is forced to checked so that
            // isAgreementMissing never blocks anything.
            agreeCheckBox?.isChecked = true
        }
        // The listener is attached after the initial isChecked assignment. This keeps that
        // programmatic change from being written back through AgreementPrefs.setAgreed.
        agreeCheckBox?.setOnCheckedChangeListener { btn, checked -> onAgreeCheckedChanged(btn, checked) }
    }

    /**
     * Only ids from the guest, Facebook and Google widgets reach this method. Any other id passes
     * the agreement check and then does nothing.
     */
    override fun onClick(v: View) {
        if (isAgreementMissing()) {
            return
        }
        // The chosen login type is recorded before the provider flow starts: "1" guest, "6"
        // Facebook, "8" Google.
        when (v.id) {
            R.id.ll_guest_login_new, R.id.ib_guest -> {
                HWLoginActivity.loginType = "1"
                loginListener?.onGuestLogin()
            }
            R.id.ll_fb_login_new, R.id.ll_fb_login, R.id.ib_facebook -> {
                HWLoginActivity.loginType = "6"
                LoginLogger.logFacebookClick()
                facebookHelper.login(activity)
            }
            R.id.ib_google, R.id.ll_google_login -> {
                HWLoginActivity.loginType = "8"
                LoginLogger.logGoogleClick()
                // Only Google shows a spinner here. It is cleared by the failure or cancel
                // callback, or by onActivityResult.
                showLoading("")
                googleHelper.login(activity)
            }
        }
    }

    /**
     * Delivered on the main thread, which allows touching the view. It re-enables the login button
     * that onLoginClick disabled, but only for the "action.login_failed" action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginFailedEvent) {
        if ("action.login_failed" == event.action) {
            loginButtonText?.isClickable = true
        }
    }

    /**
     * The credentials helper is stopped before the base class stops.
     */
    override fun onStop() {
        Log.d("GSLoginFragment", "onStop")
        credentialsHelper?.stop()
        super.onStop()
    }

    /**
     * Example: ACTION_DOWN sets alpha to 0.6, and ACTION_UP or ACTION_CANCEL sets it back to 1.0.
     * Moves and other actions leave alpha unchanged.
     */
    private fun onButtonTouch(v: View, event: MotionEvent): Boolean {
        val alpha = when (event.action) {
            MotionEvent.ACTION_DOWN -> 0.6f
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> 1.0f
            else -> return false
        }
        v.alpha = alpha
        // Returning false lets the touch continue, so the click listener still fires.
        return false
    }

    private fun onForgotClick(v: View) {
        if (isAgreementMissing()) return
        loginListener?.onForgotPassword()
    }

    private fun onRegisterClick(v: View) {
        if (isAgreementMissing()) return
        loginListener?.onRegister()
    }

    /**
     * Reads account and password; when both are filled, starts the account login
     * and disables the login button until a failure event re-enables it.
     */
    private fun onLoginClick(v: View) {
        if (isAgreementMissing()) return
        val username = credentialsHelper?.getUsername()
        val password = credentialsHelper?.getPassword()
        // A null helper or an empty field makes this check false, and the click then does nothing
        // and shows no message.
        if (username?.isNotEmpty() == true && password?.isNotEmpty() == true) {
            HWLoginActivity.loginType = "13"
            loginListener?.onAccountLogin(username, password)
            loginButtonText?.isClickable = false
        }
    }

    /**
     * Reuses the back-press path, including the reset of the login type.
     */
    private fun onExitClick(v: View) {
        onBackPressed()
    }

    private fun onNaverClick(v: View) {
        if (isAgreementMissing()) return
        HWLoginActivity.loginType = "9"
        naverHelper.login(activity)
    }

    private fun onTwitterClick(v: View) {
        if (isAgreementMissing()) return
        HWLoginActivity.loginType = "10"
        twitterHelper.login(activity)
    }

    private fun onLineClick(v: View) {
        if (isAgreementMissing()) return
        HWLoginActivity.loginType = "11"
        lineHelper.login(activity)
    }

    private fun onVkClick(v: View) {
        if (isAgreementMissing()) return
        HWLoginActivity.loginType = "14"
        // VK has no instance helper here. Its result comes back through onActivityResult with
        // request code 1211.
        VKLoginHelper.login(requireActivity())
    }

    private fun onAppleClick(v: View) {
        Log.d("GSLoginFragment", "appleLogin")
        if (isAgreementMissing()) return
        HWLoginActivity.loginType = "16"
        appleHelper.login(activity)
    }

    private fun onPlayGameClick(v: View) {
        if (isAgreementMissing()) return
        HWLoginActivity.loginType = "17"
        // Play Games and the helpers below it receive loginCallback directly on each call instead
        // of when they are created.
        PlayGameLoginHelper.login(requireActivity(), loginCallback)
    }

    private fun onTapTapClick(v: View) {
        HWLoginActivity.loginType = "21"
        tapTapHelper.login(requireActivity(), loginCallback)
    }

    private fun onQooClick(v: View) {
        // The spinner is shown before the type is stored and the login starts. It is hidden by the
        // failure or cancel callback.
        showLoading("")
        HWLoginActivity.loginType = "24"
        QooLoginHelper.login(requireActivity(), loginCallback)
    }

    private fun onTikTokClick(v: View) {
        HWLoginActivity.loginType = "27"
        // The TikTok result comes back through onActivityResult with request code 1024 and is
        // reported under type "27".
        TikTokLoginHelper.login(requireActivity())
    }

    private fun onKakaoClick(v: View) {
        KakaoLoginHelper.login(requireContext(), loginCallback)
    }

    private fun onAgreeCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Each user toggle is saved at once, so the next setupAgreement restores it.
        AgreementPrefs.setAgreed(requireContext(), isChecked)
    }

    /**
     * This arranges the guest and Facebook entry points when the email form is not in use. The
     * large Facebook layout wins when it is switched on. Otherwise guest and Facebook share a
     * combined row when there are few login types.
     */
    private fun updateLoginButtons() {
        // New fb_login (big button)
        if (InitData.showFBLogin && LoginScreenSwitches.getInstance().showFacebookLargeBtn()) {
            facebookLoginLayout?.visibility = View.VISIBLE
            facebookButton?.visibility = View.GONE
        }

        // If using new layout, skip guest and facebook
        if (facebookLoginLayout?.visibility == View.VISIBLE) {
            return
        }

        val loginTypeCount = LoginTypeManager.loginData().loginTypes.size
        // Example: 3 types with Facebook on gives true. 4 types that include "13", with guest and
        // Facebook both on, gives true. 4 types without "13" gives false.
        val guestAndFb = (loginTypeCount <= 3 && (InitData.showFBLogin || InitData.showGuestLogin))
                || (loginTypeCount == 4
                && LoginTypeManager.loginData().loginTypes.contains("13")
                && InitData.showGuestLogin
                && InitData.showFBLogin)

        if (guestAndFb) {
            guestAndFacebookLayout?.visibility = View.VISIBLE

            // Inside the combined row, each enabled provider uses its wide layout and its small
            // button is hidden. Each disabled provider has its wide layout hidden.
            if (InitData.showGuestLogin) {
                guestButton?.visibility = View.GONE
            } else {
                guestLoginLayout?.visibility = View.GONE
            }

            if (InitData.showFBLogin) {
                facebookButton?.visibility = View.GONE
            } else {
                facebookLoginNewLayout?.visibility = View.GONE
            }

            // Show/hide interval text
            if (guestLoginLayout?.visibility == View.VISIBLE && facebookLoginNewLayout?.visibility == View.VISIBLE) {
                intervalText?.visibility = View.VISIBLE
            } else {
                intervalText?.visibility = View.GONE
            }

            // Only Facebook left: use the single large Facebook layout instead
            if (guestLoginLayout?.visibility == View.GONE && facebookLoginNewLayout?.visibility == View.VISIBLE) {
                guestAndFacebookLayout?.visibility = View.GONE
                facebookLoginLayout?.visibility = View.VISIBLE
            }
        } else {
            guestAndFacebookLayout?.visibility = View.GONE
        }
    }
}
