/*
 * Carries an SDK error code and message; two instances are equal when both match, and code 5 with
 * msg "x" prints as "code:5,msg;x".
 */
package com.branefen.account

class SdkException(val code: Int, val msg: String) : Exception(msg) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SdkException) return false
        if (code != other.code) return false
        if (msg != other.msg) return false
        return true
    }

    override fun hashCode(): Int {
        return code.hashCode() * 31 + msg.hashCode()
    }

    override fun toString(): String {
        return "code:$code,msg;$msg"
    }
}
