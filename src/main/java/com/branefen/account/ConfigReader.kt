/*
 * Loads the properties file once, on the first read, and serves every later key from that cache;
 * getString and getBoolean both go through readString.
 */
package com.branefen.account

import android.content.Context
import java.util.Properties

/**
 * Reads the SDK's settings from assets/sdk_config.properties; a missing key reads as "".
 */
object ConfigReader {
    private var properties: Properties? = null

    @JvmStatic
    fun readString(context: Context, key: String): String {
        val props = properties ?: Properties().also { p ->
            context.assets.open("sdk_config.properties").use { p.load(it) }
            properties = p
        }
        // Values are trimmed, and getBoolean is true only for "true" in any letter case.
        return props.getProperty(key, "").trim()
    }

    @JvmStatic
    fun getString(context: Context, key: String): String = readString(context, key)

    @JvmStatic
    fun getBoolean(context: Context, key: String): Boolean = readString(context, key).toBoolean()
}
