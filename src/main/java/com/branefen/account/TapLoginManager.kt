/*
 * Sets up TapTap login from app config and runs a login that reuses an existing session when one
 * exists. initSdk initializes TapLoginHelper, which login then uses for the current token, profile
 * and login flow.
 */
package com.branefen.account

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.taptap.sdk.LoginSdkConfig
import com.taptap.sdk.Profile
import com.taptap.sdk.RegionType
import com.taptap.sdk.TapLoginHelper
import com.tds.common.TapCommon
import com.tds.common.entities.TapConfig

class TapLoginManager {
    /**
     * Registers a new TapLoginCallback on each call. With a current access token, the listener
     * gets success at once from the cached profile and token. Otherwise startTapLogin asks for the
     * public_profile scope, and the result arrives through that callback.
     */
    fun login(activity: Activity, listener: NoOpEventListener?) {
        TapLoginHelper.registerLoginCallback(TapLoginCallback(listener))
        if(TapLoginHelper.getCurrentAccessToken() != null) {
            val profile: Profile? = TapLoginHelper.getCurrentProfile()
            listener?.onLoginSuccess("null", profile!!.name, TapLoginHelper.getCurrentAccessToken().access_token,
                TapLoginHelper.getCurrentAccessToken().mac_key, "21")
        } else {
            TapLoginHelper.startTapLogin(activity, arrayOf("public_profile"))
        }
    }

    companion object {
        private var loggedIn = false

        @JvmStatic
        fun initSdk(context: Context) {
            val clientId: String = ConfigReader.readString(context, "TapTap_Client_ID")
            // Nothing is initialized when the client ID is null or empty.
            if (TextUtils.isEmpty(clientId)) {
                return
            }

            // Skip initialization when the TapTap login SDK is not bundled
            try {
                Class.forName("com.taptap.sdk.TapLoginHelper")
            } catch (e: Exception) {
                return
            }

            val clientToken: String = ConfigReader.readString(context, "TapTap_Client_Token")
            // TapCommon is set up only when a client token is configured; the login setup below
            // runs either way.
            if (!TextUtils.isEmpty(clientToken)) {
                TapCommon.init(TapConfig.Builder()
                    .withClientId(clientId)
                    .withClientToken(clientToken)
                    .withAppContext(context)
                    .withRegionType(1)
                    .build())
            }

            val loginConfig: LoginSdkConfig = LoginSdkConfig()
            loginConfig.regionType = RegionType.IO
            TapLoginHelper.init(context, clientId, loginConfig)
        }

        fun setLoggedIn(state: Boolean) {
            loggedIn = state
        }
    }
}
