/*
 * The singleton the game calls into. init stores the context and the game callback, subscribes
 * this object to EventDispatcher and fetches the login types and product switches, which it hands
 * to LoginTypeManager, InitData, LoginScreenSwitches and DeviceInfo. pay records the order in
 * PayManager, and onOrderChecked later turns the order check's event into the game's pay callback.
 * The lifecycle methods must be called from the game activity's own methods so that the pay flow
 * sees onStart and activity results.
 */
package com.torrora.android.sdk

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import com.branefen.account.ActionEvent
import com.branefen.account.ApiClient
import com.branefen.account.DeviceInfo
import com.branefen.account.EventDispatcher
import com.branefen.account.LoginTypeManager
import com.branefen.account.PayManager
import com.branefen.account.ProductConfig
import com.branefen.account.TapLoginManager
import com.qg.eventbus.Subscribe
import com.qg.eventbus.ThreadMode
import com.standin.analytics.Analytics
import com.torrora.android.sdk.bean.QGOrderInfo
import com.torrora.android.sdk.bean.QGRoleInfo
import com.torrora.android.sdk.bean.QGUserData
import com.torrora.android.sdk.http.bean.InitData
import com.torrora.android.sdk.login.HWLoginActivity
import com.torrora.android.sdk.model.QGUserHolder
import org.json.JSONObject

/**
 * The SDK's face to the game: init, login, the float view, role and event reports, pay, and the
 * game activity's lifecycle.
 */
class QuickGameManager private constructor() {
    /**
     * Game-side callbacks kept in SdkManager; loginFinished and logout fire them only when init
     * has set one.
     */
    interface SDKCallback {
        fun onInitFinished(isSuccess: Boolean, msg: String)
        fun onLoginFinished(userData: QGUserData, userHolder: QGUserHolder)
        fun onLogout()
        fun onGooglePlaySub(productId: String, purchaseToken: String, autoRenewing: Boolean, acknowledged: Boolean)
    }

    interface QGPaymentCallback {
        fun onPaySuccess(productId: String, orderId: String, serverOrderId: String, signature: String)
        fun onPayFailed(productId: String, orderId: String, errorMsg: String)
        fun onPayCancel(productId: String, orderId: String, cancelMsg: String)
    }

    /**
     * The button that showFloatView added, kept so it can be removed on logout or when a different
     * activity shows it.
     */
    private var floatView: View? = null

    fun init(activity: Activity, productCode: String, callback: SDKCallback) {
        // The context is set first, because ApiClient reads the server URL through it.
        SdkManager.getInstance().setContext(activity)
        SdkManager.getInstance().sdkCallback = callback
        TapLoginManager.initSdk(activity)
        // Registering here lets onOrderChecked receive order-check events, and onDestroy undoes
        // it.
        EventDispatcher.getInstance().register(this)
        ApiClient.getInstance().post("/v1/sdk/init", mapOf("productCode" to productCode)) { result, _ ->
            val data = result.data
            // A failed request, including the -1 network result, or a reply without data ends init
            // as failed with the server's msg.
            if (!result.isSuccess || data == null) {
                callback.onInitFinished(false, result.msg)
                return@post
            }
            val typesJson = data.optJSONArray("loginTypes")
            // A missing loginTypes array gives an empty range, so the !! is reached only when the
            // array exists.
            val types = (0 until (typesJson?.length() ?: 0)).map { typesJson!!.getString(it) }
            LoginTypeManager.setLoginTypes(types)
            InitData.update(types)
            // A missing productConfig reads as an empty object, so every switch falls back to
            // false or an empty string.
            val config = data.optJSONObject("productConfig") ?: JSONObject()
            LoginTypeManager.productConfig = ProductConfig().apply {
                closeBdMailVerify = config.optBoolean("closeBdMailVerify")
                onGoToPUrl = config.optBoolean("onGoToPUrl")
                onGoToPUrlData = config.optString("onGoToPUrlData")
            }
            LoginScreenSwitches.getInstance().update(config.optBoolean("showLoginServicesAndPrivacyPolicy"), config.optBoolean("showFacebookLargeBtn"))
            // A missing status reads as 0.
            DeviceInfo.status = data.optInt("status")
            callback.onInitFinished(true, result.msg)
        }
    }

    fun login(activity: Activity) {
        // The game hears of the login only when loginFinished is later called with the user.
        activity.startActivity(Intent(activity, HWLoginActivity::class.java))
    }

    /** The logged-in user reaches the game. */
    fun loginFinished(user: QGUserData) {
        // The user is stored before the callback so that code run from onLoginFinished already
        // sees it.
        LoginTypeManager.user = user
        SdkManager.getInstance().sdkCallback?.onLoginFinished(user, QGUserHolder(1))
    }

    fun logout() {
        LoginTypeManager.user = null
        (floatView?.parent as? ViewGroup)?.removeView(floatView)
        floatView = null
        SdkManager.getInstance().sdkCallback?.onLogout()
    }

    /** A small button over the game that opens the user center. */
    fun showFloatView(activity: Activity) {
        // Showing again on the same activity keeps the existing button, while a new activity moves
        // it by removing the old one first.
        if (floatView?.context === activity) return
        (floatView?.parent as? ViewGroup)?.removeView(floatView)
        val button = Button(activity)
        button.text = "User"
        button.setOnClickListener { HWLoginActivity.startUserCenter(activity) }
        activity.findViewById<FrameLayout>(android.R.id.content)
            .addView(button, FrameLayout.LayoutParams(-2, -2, Gravity.TOP or Gravity.START))
        floatView = button
    }

    fun submitRoleInfo(roleInfo: QGRoleInfo) {
        val params = mapOf(
            "uid" to LoginTypeManager.user?.uid, "roleId" to roleInfo.roleId, "serverId" to roleInfo.serverId,
            "roleName" to roleInfo.roleName, "roleLevel" to roleInfo.roleLevel, "serverName" to roleInfo.serverName,
            "vipLevel" to roleInfo.vipLevel
        )
        // The server's answer is only logged.
        ApiClient.getInstance().post("/v1/role/report", params) { result, _ -> Log.d("GSQuickGameManager", "role report $result") }
    }

    fun appsFlyerEvent(eventName: String, values: Map<String, Any>) {
        Analytics.logEvent(eventName, values)
    }

    fun logInitiateCheckoutEvent(contentData: String, contentId: String, contentType: String, numItems: Int,
                                 paymentInfoAvailable: Boolean, currency: String, totalPrice: Double) {
        // The checkout arguments are renamed to the event's parameter keys, with totalPrice sent
        // as value.
        Analytics.logEvent("fb_mobile_initiated_checkout", mapOf(
            "content" to contentData, "content_id" to contentId, "content_type" to contentType, "num_items" to numItems,
            "payment_info_available" to paymentInfoAvailable, "currency" to currency, "value" to totalPrice
        ))
    }

    fun logFbPurchase(amount: Double, currency: String, parameters: Bundle?) {
        Analytics.logEvent("fb_mobile_purchase", mapOf("value" to amount, "currency" to currency))
    }

    fun pay(activity: Activity, orderInfo: QGOrderInfo, roleInfo: QGRoleInfo, callback: QGPaymentCallback) {
        // The callback is stored first, since results reach the game only through SdkManager's pay
        // callback.
        SdkManager.getInstance().setPayCallback(callback)
        PayManager.getInstance().startPayment(activity, orderInfo, roleInfo)
    }

    /** The order check's answer (CheckOrderStatusService) reaches the game's pay callback. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderChecked(event: ActionEvent) {
        // Events that arrive with no order in progress or no pay callback are ignored.
        val order = PayManager.getInstance().orderInfo ?: return
        val callback = SdkManager.getInstance().getPayCallback() ?: return
        // Any other action is ignored.
        when (event.action) {
            "action.check_pay_success" -> {
                // The checked order number from the event goes to the game as the server order id,
                // and then PayManager's singleOrderFinish action reports the order as finished.
                callback.onPaySuccess(order.goodsId, order.productOrderId, event.data, "")
                PayManager.getInstance().dispatchAction("singleOrderFinish", null, null, JSONObject().put("orderId", event.data))
            }
            "action.check_pay_cancel" -> callback.onPayCancel(order.productOrderId, event.data, "order not paid")
        }
    }

    fun openFacebookPage(activity: Activity, pageId: String) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/$pageId")))
    }

    fun onCreate(activity: Activity) {
        SdkManager.getInstance().setContext(activity)
    }

    fun onStart(activity: Activity) {
        // PayManager gets onStart through its generic action dispatch, with no extra data.
        PayManager.getInstance().dispatchAction("onStart", activity, null, null)
    }

    fun onResume(activity: Activity) {}

    fun onPause(activity: Activity) {}

    fun onStop(activity: Activity) {}

    fun onDestroy(activity: Activity) {
        // Unregistering stops order-check events reaching this object once the game activity is
        // gone; a later init registers it again.
        EventDispatcher.getInstance().unregister(this)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every activity result is handed to PayManager unfiltered.
        PayManager.getInstance().onPayActivityResult(requestCode, resultCode, data)
    }

    companion object {
        private val instance = QuickGameManager()

        @JvmStatic
        fun getInstance(): QuickGameManager = instance
    }
}
