/*
 * A process-wide singleton sends form-encoded POST requests to the configured base URL plus a
 * path. Every answer is wrapped in an ApiResult, including error bodies and exceptions. post runs
 * request on a new thread for each call and delivers the result through a main-looper Handler, so
 * callbacks may touch views.
 */
package com.branefen.account

import android.os.Handler
import android.os.Looper
import com.torrora.android.sdk.SdkManager
import com.torrora.android.sdk.http.SDKHttpUtils
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

/**
 * Posts form-encoded requests to the server that the config's server_url names.
 */
class ApiClient private constructor() {
    private val mainHandler = Handler(Looper.getMainLooper())

    /** Synchronous; a network failure gives a result with code -1 and the error as msg. */
    fun request(path: String, encodedParams: String): ApiResult {
        return try {
            // The base is read on every call and joined to the path as-is, so the leading slash in
            // the path is the only separator.
            val base = ConfigReader.readString(SdkManager.getInstance().getContext(), "server_url")
            val conn = URL(base + path).openConnection() as HttpURLConnection
            conn.requestMethod = "POST"
            conn.doOutput = true
            conn.connectTimeout = 5000
            conn.readTimeout = 10000
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            conn.outputStream.use { it.write(encodedParams.toByteArray()) }
            // A status of 400 or above is read from the error stream, so the server's error body
            // still reaches ApiResult with its code and msg.
            val stream = if (conn.responseCode < 400) conn.inputStream else conn.errorStream
            ApiResult(stream.bufferedReader().use { it.readText() })
        } catch (e: Exception) {
            // Any exception, whether from reading the config, connecting or reading the reply,
            // becomes a built body with code -1, so request always returns an ApiResult.
            ApiResult(JSONObject().put("code", -1).put("msg", e.toString()).toString())
        }
    }

    /** Runs the request off the main thread and hands the result to the main thread. */
    fun post(path: String, params: Map<String, Any?>, callback: ResultCallback) {
        Thread {
            val result = request(path, SDKHttpUtils.encodeParams(params))
            // The second callback argument is always null here.
            mainHandler.post { callback.onResult(result, null) }
        }.start()
    }

    companion object {
        private val instance = ApiClient()

        @JvmStatic
        fun getInstance(): ApiClient = instance
    }
}
