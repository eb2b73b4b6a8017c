package com.torrora.android.sdk.pay.presenter

import com.branefen.account.ApiClient
import com.branefen.account.LoginTypeManager
import com.branefen.account.PayManager
import com.torrora.android.sdk.http.bean.PayType
import org.json.JSONObject

/**
 * Asks the server how the current order can be paid and keeps the answer in PayManager.
 */
class PayStartPresenter(private val view: PayStartView) {
    interface PayStartView {
        fun onPaymentInfoReceived(result: JSONObject)
        fun onPayError(error: String)
        fun onBackRequested()
    }

    fun requestPayTypes() {
        val order = PayManager.getInstance().orderInfo
        val params = mapOf(
            "uid" to (LoginTypeManager.user?.uid ?: ""),
            "productOrderId" to order.productOrderId,
            "goodsId" to order.goodsId,
            "amount" to order.amount
        )
        ApiClient.getInstance().post("/v1/pay/types", params) { result, _ ->
            val data = result.data
            if (result.isSuccess && data != null) {
                val payTypes = ArrayList<PayType>()
                val array = data.optJSONArray("payTypes")
                if (array != null) {
                    for (i in 0 until array.length()) {
                        val item = array.optJSONObject(i) ?: continue
                        payTypes.add(PayType(item.optString("showName"), item.optString("params")))
                    }
                }
                PayManager.getInstance().payMode = data.optString("mode")
                PayManager.getInstance().payTypes = payTypes
                view.onPaymentInfoReceived(data)
            } else {
                view.onPayError(result.msg)
            }
        }
    }
}
