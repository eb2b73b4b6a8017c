/*
 * Supplies the status bar height by delegating to DisplayUtils.
 */
package com.branefen.account

import android.content.Context

class StatusBarHeightProvider : HeightProvider {
    override fun getStatusBarHeight(context: Context): Int {
        return DisplayUtils.getStatusBarHeight(context)
    }
}
