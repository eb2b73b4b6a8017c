/*
 * Declares the callbacks a reset-password screen makes on its host.
 */
package com.branefen.account

/**
 * Host of the reset-password screen.
 */
interface AccountCallback {
    fun onSubmit(account: String, code: String, email: String)
    fun onResendCode(account: String, type: Int)
    fun onClose()
}
