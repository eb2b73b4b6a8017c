package com.torrora.android.sdk.http

import java.net.URLEncoder

object SDKHttpUtils {
    /** The map as an application/x-www-form-urlencoded body; a null value is sent empty. */
    @JvmStatic
    fun encodeParams(params: Map<String, Any?>): String = params.entries.joinToString("&") {
        URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value?.toString() ?: "", "UTF-8")
    }
}
