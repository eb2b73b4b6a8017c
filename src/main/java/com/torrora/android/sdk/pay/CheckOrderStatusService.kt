/*
 * Polls the payment status of one order per start request, on a background thread. Each start
 * intent is sent as a message to a handler on a HandlerThread looper. That handler reads the order
 * number, posts a polling runnable to the same looper and then calls stopSelf with the request's
 * start id. The runnable queries the server up to three times, 1.5 s apart, while the code is 202.
 * It posts a success event on 200, only logs on 201, and posts a cancel event on every other final
 * code.
 */
package com.torrora.android.sdk.pay

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Process
import android.util.Log
import com.branefen.account.ActionEvent
import com.branefen.account.ApiClient
import com.branefen.account.EventDispatcher
import com.torrora.android.sdk.http.SDKHttpUtils
import org.json.JSONObject

class CheckOrderStatusService : Service() {
    private lateinit var serviceLooper: Looper
    private lateinit var serviceHandler: ServiceHandler

    /**
     * Each message carries one start request's intent in obj and its start id in arg1.
     */
    private inner class ServiceHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            val intent = msg.obj as Intent?
            checkOrderFromIntent(intent)
            // stopSelf with a start id stops the service only if that id is the latest one
            // delivered, so a newer request keeps it alive.
            stopSelf(msg.arg1)
        }
    }

    private fun checkOrderFromIntent(intent: Intent?) {
        // A null intent or a missing extra gives null, which scheduleOrderCheck ignores.
        val orderNumber = intent?.getStringExtra("order_number")
        scheduleOrderCheck(orderNumber)
    }

    private fun scheduleOrderCheck(orderNo: String?) {
        orderNo ?: return

        // This handler uses the service's looper, so checks and start messages run one at a time
        // on the one background thread.
        val handler = Handler(serviceLooper)

        // Queries the order up to three times, retrying while the server reports it as pending (202).
        val checkOrderRunnable = object : Runnable {
            private var remainingAttempts = 3

            override fun run() {
                if (remainingAttempts > 0) {
                    remainingAttempts--
                    val resultCode: Int = fetchOrderResultCode(orderNo)
                    if (resultCode == 200) {
                        Log.d("GSCkOrderStatusService", "Order completed")
                        EventDispatcher.getInstance().post(
                            ActionEvent(
                                "action.check_pay_success",
                                orderNo
                            )
                        )
                    } else if (resultCode != 202 || remainingAttempts <= 0) {
                        // This line is reached for any code other than 200 and 202, or for 202
                        // when no attempts remain. For example, three 202 replies take the count
                        // 3→2→1→0, and the third reply lands here. A code of 201 only logs. Any
                        // other code, including -1, posts a cancel event.
                        val result = if (resultCode == 201) {
                            "Order information not found, $orderNo"
                        } else {
                            EventDispatcher.getInstance().post(
                                ActionEvent(
                                    "action.check_pay_cancel",
                                    orderNo
                                )
                            )
                            "Order check failed after 3 attempts"
                        }
                        Log.d("GSCkOrderStatusService", result)
                    } else {
                        // The same object is reposted, so remainingAttempts carries over between
                        // tries.
                        handler.postDelayed(this, 1500)
                    }
                }
            }
        }

        handler.post(checkOrderRunnable)
    }

    /**
     * Returns data.resultCode from the queryOrder reply. If data has no resultCode, optInt gives
     * 0. A missing data object or an unparseable body gives -1.
     */
    private fun fetchOrderResultCode(orderNo: String): Int {
        val params = mutableMapOf<String, Any>("orderNo" to orderNo)
        val response = ApiClient.getInstance().request(
            "/v1/auth/queryOrder",
            SDKHttpUtils.encodeParams(params)
        )

        return try {
            // A null response becomes an empty string, which JSONObject rejects, so it lands in
            // the catch.
            val responseStr = response?.toString().orEmpty()
            val json = JSONObject(responseStr)
            if (json.has("data")) {
                val dataJson = json.optJSONObject("data")
                dataJson?.optInt("resultCode") ?: -1
            } else {
                -1
            }
        } catch (e: Exception) {
            Log.w("GSCkOrderStatusService", "checkOrder $response")
            -1
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        val handlerThread = HandlerThread(
            "CheckOrderStatus",
            Process.THREAD_PRIORITY_BACKGROUND
         )
        handlerThread.start()
        // The looper is read only after start(), because the thread creates it when it starts.
        serviceLooper = handlerThread.looper
        serviceHandler = ServiceHandler(serviceLooper)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d("GSCkOrderStatusService", "service starting")
        serviceHandler.obtainMessage().also { msg ->
            msg.arg1 = startId
            msg.obj = intent
            serviceHandler.sendMessage(msg)
        }
        // With START_STICKY, the system may recreate the service with a null intent, and
        // checkOrderFromIntent tolerates that.
        return START_STICKY
    }

    override fun onDestroy() {
        Log.d("GSCkOrderStatusService", "service done")
    }
}
