/*
 * Checks the shape of an email, a password and a verification code; every check returns false on
 * null.
 */
package com.branefen.account

object InputValidator {
    /**
     * Requires the domain to end in a dot followed by two or more letters.
     */
    private val EMAIL = Regex("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$")

    @JvmStatic
    fun isValidEmail(email: String?): Boolean = email != null && EMAIL.matches(email)

    /** 6 to 20 characters, no spaces. */
    @JvmStatic
    fun isValidPassword(password: String?): Boolean =
        password != null && password.length in 6..20 && !password.contains(' ')

    /** Six digits. */
    @JvmStatic
    fun isValidCode(code: String?): Boolean = code != null && code.length == 6 && code.all { it in '0'..'9' }
}
