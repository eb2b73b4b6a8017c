/*
 * Puts the status bar height lookup behind one method.
 */
package com.branefen.account

import android.content.Context

interface HeightProvider {
    fun getStatusBarHeight(context: Context): Int
}
