/*
 * Looks up the status bar height by resource name, so no compile-time reference is needed; a
 * lookup that finds nothing gives id 0.
 */
package com.branefen.account

import android.content.Context

object DisplayUtils {
    /** The system's status_bar_height dimension, or 0 where the system has none. */
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
