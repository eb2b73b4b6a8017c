/*
 * Posts the order id to the finish endpoint and only logs the server's answer, whatever it is.
 */
package com.branefen.account

import android.util.Log

/** Tells the SDK's server that an order has been delivered. */
object OrderReporter {
    fun reportSingleOrderFinish(orderId: String) {
        ApiClient.getInstance().post("/v1/pay/finish", mapOf("orderId" to orderId)) { result, _ ->
            Log.d("GSOrderReporter", "singleOrderFinish $orderId: $result")
        }
    }
}
