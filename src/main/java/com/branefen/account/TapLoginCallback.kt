/*
 * Turns TapTap login outcomes into NoOpEventListener events and records the logged-in state in
 * TapLoginManager. The state is updated even when no listener is set.
 */
package com.branefen.account

import android.util.Log
import com.taptap.sdk.AccessToken
import com.taptap.sdk.AccountGlobalError
import com.taptap.sdk.Profile
import com.taptap.sdk.TapLoginHelper

class TapLoginCallback(listenerEvent: NoOpEventListener?) :
     TapLoginHelper.TapLoginResultCallback{
        private var listener: NoOpEventListener? = listenerEvent

        override fun onLoginCancel() {
            TapLoginManager.setLoggedIn(false)
            Log.d("GSTapTapLoginManager", "TapTap authorization cancelled")
            listener?.onLoginCancel("21")
        }

        override fun onLoginError(globalError: AccountGlobalError) {
            TapLoginManager.setLoggedIn(false)
            Log.d("GSTapTapLoginManager", "TapTap authorization failed. cause: " + globalError.message)
            listener?.onLoginFailed("21", globalError.message)
        }

        /**
         * The logged-in flag is set before the profile is read, and the profile name with this
         * token's access token and mac key is passed to the listener.
         */
        override fun onLoginSuccess(token: AccessToken) {
            Log.d("GSTapTapLoginManager", "TapTap authorization succeed")
            TapLoginManager.setLoggedIn(true)
            val profile: Profile? = TapLoginHelper.getCurrentProfile()
            listener?.onLoginSuccess("null", profile!!.name, token.access_token, token.mac_key, "21")
        }
    }
