/*
 * Inflates the register layout, lets LoginFormHelper own its fields, and wires the send-code and
 * submit actions. After a successful register it hands the email and password to the host's
 * LoginListener as an account login.
 */
package com.branefen.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torrora.android.sdk.R

/**
 * The register form that LoginFormHelper binds: a code is sent to the email, then email, code and
 * password register the account, which then logs in.
 */
class RegisterFragment : BaseLoginFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.hw_fragment_register, container, false)
        val form = LoginFormHelper(requireActivity(), view)
        view.findViewById<View?>(R.id.ib_exit)?.setOnClickListener { requireActivity().onBackPressed() }
        form.sendCodeListener = View.OnClickListener {
            (activity as? VerifyCodeController)?.sendCode(form.getEmail(), 1)
            form.startCountDown(60)
        }
        form.submitListener = View.OnClickListener {
            val email = form.getEmail()
            // Each field is read only when the one before it is non-empty. An empty email skips
            // the code and password reads, and any empty value stops the submit.
            val code = if (email.isEmpty()) "" else form.getVerifiedCode()
            val password = if (code.isEmpty()) "" else form.getPassword()
            if (password.isEmpty()) return@OnClickListener
            // The result arrives on the main thread, and a failure shows the server's msg in an
            // error dialog.
            ApiClient.getInstance().post("/v1/user/register", mapOf("email" to email, "password" to password, "code" to code)) { result, _ ->
                if (result.isSuccess) loginListener?.onAccountLogin(email, password) else AgreementDialog.showError(activity, result.msg)
            }
        }
        return view
    }
}
