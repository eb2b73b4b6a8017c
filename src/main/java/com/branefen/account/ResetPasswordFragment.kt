/*
 * Verification-code screen that inflates its layout, delegates code and email entry to
 * CodeInputHelper, and reports submit, resend and close actions to an AccountCallback held weakly.
 * The callback exists only when the hosting context implements AccountCallback at attach time;
 * otherwise taps do nothing beyond the local timer. A 60-second resend countdown starts as soon as
 * the view is built and again after each resend tap.
 */
package com.branefen.account

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.torrora.android.sdk.R
import java.lang.ref.WeakReference

class ResetPasswordFragment : BaseFragment() {
    private var resendView: TextView? = null
    private var resendTimer: CountDownTimer? = null
    private var inputHelper: CodeInputHelper? = null

    /**
     * Passed unchanged to the submit and resend callbacks.
     */
    var account: String = ""
    private var callbackRef: WeakReference<AccountCallback>? = null

    private fun bindViews(v: View) {
        val submit = v.findViewById<TextView>(R.id.tv_submit)
        resendView = v.findViewById<TextView>(R.id.tv_code_resend)

        inputHelper = CodeInputHelper(requireActivity(), v)

        v.findViewById<View>(R.id.ib_exit)?.setOnClickListener{
            onBackPressed()
        }
        submit?.setOnClickListener {
            val code = inputHelper?.getCode() ?: ""
            val email = inputHelper?.getEmail() ?: ""
            // Submits only when the helper returned non-empty values for both code and email.
            if ("" != email && "" != code) {
                callbackRef?.get()?.onSubmit(account, code, email)
            }
        }
        resendView?.setOnClickListener {
            callbackRef?.get()?.onResendCode(account, 4)
            startCountDown()
        }
        startCountDown()
    }

    /**
     * The view stays unclickable during ticks and regains its label, clickability and active
     * background when the 60 s elapse.
     */
    private fun startCountDown() {
        resendView?.setBackgroundResource(R.drawable.hw_button_send_bg_unclickable)
        resendTimer = object : CountDownTimer(60000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                resendView?.isClickable = false
                resendView?.text = "${millisUntilFinished / 1000}s"
            }

            override fun onFinish() {
                resendView?.text = getString(R.string.hw_inputBox_resendCode)
                resendView?.isClickable = true
                resendView?.setBackgroundResource(R.drawable.hw_button_send_bg_selector)
            }
        }
        resendTimer?.start()
    }

    /**
     * Returning true reports the back press as handled after notifying the callback and stopping
     * the countdown.
     */
    override fun onBackPressed(): Boolean {
        callbackRef?.get()?.onClose()
        resendTimer?.cancel()
        return true
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AccountCallback) {
            callbackRef = WeakReference(context)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.hw_fragment_resetpassword_reset, container, false)
        bindViews(view)
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        resendTimer?.cancel()
    }

    override fun onStart() {
        super.onStart()
        inputHelper?.onStart()
    }

    /**
     * Stopping cancels the countdown and restores the resend view at once, so once the fragment
     * returns a resend is possible without waiting.
     */
    override fun onStop() {
        super.onStop()
        resendTimer?.cancel()
        resendView?.text = getString(R.string.hw_inputBox_resendCode)
        resendView?.isClickable = true
        resendView?.setBackgroundResource(R.drawable.hw_button_send_bg_selector)
    }
}
