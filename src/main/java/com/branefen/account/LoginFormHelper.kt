/*
 * Wraps an already inflated login or registration form, finding its email, password and
 * verification code views by ID and wiring their input filters, clear and show-password icons and
 * buttons in the constructor. Any of those views may be missing, and every access tolerates that.
 * Callers assign submitListener and sendCodeListener to receive button taps, then read values
 * through getEmail, getPassword and getVerifiedCode, which show an error dialog and return an
 * empty string when a value fails validation. startCountDown and resetSendCodeButton share one
 * timer that locks the send-code button while it runs.
 */
package com.branefen.account

import android.app.Activity
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.torrora.android.sdk.R
import com.torrora.android.sdk.SdkManager
import java.lang.ref.WeakReference

class LoginFormHelper(activity: Activity?, private val parentView: View) {
    var submitListener: View.OnClickListener? = null
    var sendCodeListener: View.OnClickListener? = null
    /**
     * Error dialogs take their activity from activityRef, not from this field.
     */
    private var activity: Activity? = activity
    private val emailLayout: LinearLayout?
    private val codeLayout: LinearLayout?
    private val passwordLayout: LinearLayout?
    var emailInput: EditText? = null
        private set
    private val passwordInput: EditText?
    private val codeInput: EditText?
    private val emailClearIcon: ImageView?
    private val passwordClearIcon: ImageView?
    private val passwordEyeIcon: ImageView?
    private var showEyeIcon = false
    private val submitButton: Button?
    private val sendCodeButton: Button?
    private var codeCountDownTimer: CountDownTimer? = null
    private val activityRef: WeakReference<Activity?>
    private fun getResourceString(resId: Int): String {
        return SdkManager.getInstance().getContext().resources.getString(resId)
    }

    /**
     * Checks each present field with InputValidator; a field missing from the layout counts as
     * valid, and the code field is skipped when its layout is GONE. The non-short-circuit and
     * evaluates all three checks. For example, a valid email and password with the code row hidden
     * give true even if the code box is empty.
     */
    private val isFormValid: Boolean
        get() {
            val isValidAccount = emailInput == null || InputValidator
                .isValidEmail(emailInput?.text.toString())
            val isValidPassword = passwordInput == null || InputValidator
                .isValidPassword(passwordInput?.text.toString())
            var isValidCode = true
            if (codeInput != null) {
                val nopass = codeLayout != null && codeLayout.visibility == View.GONE
                if (!nopass) {
                    isValidCode = InputValidator.isValidCode(codeInput.text.toString())
                }
            }
            return isValidAccount and isValidPassword and isValidCode
        }

    /**
     * findViewById may return null for any ID, so every view field is nullable; listeners are
     * attached only after all lookups so setupListeners sees every view.
     */
    init {
        emailLayout = parentView.findViewById<LinearLayout?>(R.id.ll_email)
        codeLayout = parentView.findViewById<LinearLayout?>(R.id.ll_code)
        passwordLayout = parentView.findViewById<LinearLayout?>(R.id.ll_password)
        emailInput = parentView.findViewById<EditText?>(R.id.et_email)
        passwordInput = parentView.findViewById<EditText?>(R.id.et_password)
        codeInput = parentView.findViewById<EditText?>(R.id.et_code)
        emailClearIcon = parentView.findViewById<ImageView?>(R.id.iv_email_clear)
        passwordClearIcon = parentView.findViewById<ImageView?>(R.id.iv_password_clear)
        passwordEyeIcon = parentView.findViewById<ImageView?>(R.id.iv_password_eye)
        submitButton = parentView.findViewById<Button?>(R.id.btn_submit)
        sendCodeButton = parentView.findViewById<Button?>(R.id.btn_send_code)
        activityRef = WeakReference<Activity?>(activity)
        setupListeners()
    }

    private fun setupListeners() {
        // Password is capped at 20 characters and email at 50, both also passing through
        // CharacterFilters.noChineseFilter.
        passwordInput?.filters =
            arrayOf<InputFilter?>(CharacterFilters.noChineseFilter(), InputFilter.LengthFilter(20))
        emailInput?.filters =
            arrayOf<InputFilter?>(CharacterFilters.noChineseFilter(), InputFilter.LengthFilter(50))
        emailInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // The clear icon is shown only while the email field has text.
            override fun afterTextChanged(s: Editable) {
                if ("" != emailInput?.text.toString()) {
                    emailClearIcon?.visibility = View.VISIBLE
                } else {
                    emailClearIcon?.visibility = View.GONE
                }
                isFormValid
            }
        })

        emailInput?.setOnClickListener {
        }

        emailClearIcon?.setOnClickListener { v: View? ->
            emailInput?.setText("")
        }

        passwordInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Scans for characters from U+4E00 up to but not including U+A000 and deletes
                // those it meets; deleting from s re-enters this watcher with the shortened text.
                if (s!!.length > 0) {
                    val len = s.length
                    var i = 0
                    while (i < len) {
                        val c = s[i]
                        if (c >= '\u4E00' && c < '\uA000') {
                            s.delete(i, i + 1)
                        }
                        i++
                    }
                }
                // The clear icon, and the eye icon while showEyeIcon is false, appear only when
                // the password is non-empty.
                if ("" != passwordInput?.text.toString()) {
                    if (!showEyeIcon) {
                        passwordEyeIcon?.visibility = View.VISIBLE
                    }
                    passwordClearIcon?.visibility = View.VISIBLE
                } else {
                    if (!showEyeIcon) {
                        passwordEyeIcon?.visibility = View.GONE
                    }
                    passwordClearIcon?.visibility = View.GONE
                }
                isFormValid
            }
        })

        // Toggles between plain and masked text by comparing the current transformation with the
        // HideReturnsTransformationMethod singleton, swaps the eye drawable to match, and moves
        // the cursor to the end of the text.
        passwordEyeIcon?.setOnClickListener { v: View? ->
            if (passwordInput?.transformationMethod !== HideReturnsTransformationMethod.getInstance()) {
                passwordInput?.transformationMethod = HideReturnsTransformationMethod.getInstance()
                passwordInput?.text?.let { passwordInput?.setSelection(it.length) }
                passwordEyeIcon?.setImageResource(R.drawable.hw_eye_open)
            } else {
                passwordInput?.transformationMethod = PasswordTransformationMethod.getInstance()
                passwordInput?.text?.let { passwordInput?.setSelection(it.length) }
                passwordEyeIcon?.setImageResource(R.drawable.hw_eye_close)
            }
        }

        passwordClearIcon?.setOnClickListener { v: View? ->
            passwordInput?.setText("")
        }
        codeInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                isFormValid
            }
        })

        // Taps are ignored until a submitListener is assigned.
        submitButton?.setOnClickListener { v: View? ->
            if (submitListener != null) {
                submitListener!!.onClick(v)
            }
        }

        // getEmail shows the invalid-email dialog and returns an empty string, so an invalid
        // address keeps the listener from running; with no email field the listener is called
        // directly.
        sendCodeButton?.setOnClickListener { v: View? ->
            if (emailInput == null || InputValidator.isValidEmail(getEmail())) {
                if (sendCodeListener != null) {
                    sendCodeListener!!.onClick(v)
                }
            }
        }
    }

    /**
     * Cancels a running countdown and restores the send-code label and enabled state at once, the
     * same end state onFinish reaches.
     */
    fun resetSendCodeButton() {
        if (codeCountDownTimer != null) {
            codeCountDownTimer!!.cancel()
            codeCountDownTimer = null
        }
        sendCodeButton?.text = getResourceString(R.string.hw_msg_email_code)
        sendCodeButton?.isEnabled = true
    }

    /**
     * Returns the typed code when InputValidator accepts it. Otherwise, if the product config's
     * closeBdMailVerify flag is set, a fixed code is returned without any dialog; if not, an error
     * is shown, choosing the empty-code message only when the field exists and is empty, and an
     * empty string signals failure. A missing code field gets the invalid-code message.
     */
    fun getVerifiedCode(): String {
        if (codeInput != null && (InputValidator
                .isValidCode(codeInput.getText().toString()))
        ) {
            return codeInput.getText().toString()
        } else {
            if (LoginTypeManager.getManager().productConfig.closeBdMailVerify) {
                return "000000"
            }
            val errResId = if (codeInput != null && codeInput.text.toString().length == 0) {
                R.string.hw_error_code_empty
            } else {
                R.string.hw_error_code_invalid
            }
            val err = getResourceString(errResId)
            AgreementDialog.showError(activityRef.get(), err)
            return ""
        }
    }

    fun clearInputs() {
        passwordInput?.setText("")
        emailInput?.setText("")
        codeInput?.setText("")
    }

    /**
     * Disables the send-code button and counts down secods seconds in one-second ticks, showing
     * the whole seconds left, so 45500 ms remaining shows 45s. On finish the label returns and the
     * button is re-enabled; the timer is stored so resetSendCodeButton can cancel it early.
     */
    fun startCountDown(secods: Int) {
        sendCodeButton?.isEnabled = false
        codeCountDownTimer = object : CountDownTimer(secods * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                sendCodeButton?.text = "${millisUntilFinished / 1000}s"
            }

            override fun onFinish() {
                sendCodeButton?.text = getResourceString(R.string.hw_msg_email_code)
                sendCodeButton?.isEnabled = true
            }
        }
        codeCountDownTimer?.start()
    }

    /**
     * An invalid password shows an error dialog and yields an empty string, which callers must
     * treat as failure.
     */
    fun getPassword(): String {
        val pwd = passwordInput?.text.toString()
        if (!InputValidator.isValidPassword(pwd)
        ) {
            AgreementDialog.showError(
                activityRef.get(),
                getResourceString(R.string.hw_error_password_invalid)
            )
            return ""
        }
        return pwd
    }

    /**
     * Same contract as getPassword: invalid input shows the email error and returns an empty
     * string.
     */
    fun getEmail(): String {
        val email = emailInput?.text.toString()
        if (!InputValidator.isValidEmail(email)
        ) {
            AgreementDialog.showError(
                activityRef.get(),
                getResourceString(R.string.hw_error_email_invalid)
            )
            return ""
        }
        return email
    }
}
