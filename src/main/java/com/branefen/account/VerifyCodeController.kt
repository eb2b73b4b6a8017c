/*
 * The three calls a bind-email screen makes on its host; RegisterFragment also uses sendCode.
 */
package com.branefen.account

/**
 * Host of the bind-email screen: sends codes, submits the binding, closes the screen.
 */
interface VerifyCodeController {
    fun dismiss()
    fun submit(email: String, account: String, code: String)
    fun sendCode(email: String, type: Int)
}
