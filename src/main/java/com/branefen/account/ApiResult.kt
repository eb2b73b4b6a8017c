/*
 * Parses a server reply once, at construction, and tolerates bodies that are not JSON.
 */
package com.branefen.account

import org.json.JSONObject

/**
 * One answer of the SDK's server: {"code":0,"msg":"...","data":{...}}. toString() is the raw body.
 */
class ApiResult(private val body: String) {
    private val json: JSONObject? = try { JSONObject(body) } catch (e: Exception) { null }
    val code: Int = json?.optInt("code", -1) ?: -1
    /**
     * When the body is not JSON, msg is the raw body and code is -1, so isSuccess is false.
     */
    val msg: String = json?.optString("msg") ?: body
    val data: JSONObject? = json?.optJSONObject("data")
    val isSuccess: Boolean get() = code == 0

    override fun toString(): String = body
}
