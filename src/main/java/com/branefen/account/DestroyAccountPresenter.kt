/*
 * Posts the current user's uid and token to the destroy endpoint. The server's answer comes back
 * through Callback on the main thread, with the server's msg on failure.
 */
package com.branefen.account

/**
 * Asks the server to delete the logged-in user's account.
 */
class DestroyAccountPresenter(private val callback: Callback) {
    interface Callback {
        fun onDestroySuccess()
        fun onDestroyFailed(msg: String)
    }

    fun requestDestroy() {
        val user = LoginTypeManager.user
        val params = mapOf("uid" to user?.uid, "token" to user?.token)
        ApiClient.getInstance().post("/v1/user/destroy", params) { result, _ ->
            if (result.isSuccess) callback.onDestroySuccess() else callback.onDestroyFailed(result.msg)
        }
    }
}
