/*
 * Shows one-button alert dialogs, either plain or titled "Error", and skips them when there is no
 * activity to host them.
 */
package com.branefen.account

import android.app.Activity
import android.app.AlertDialog

/**
 * The SDK's message dialogs; nothing is shown without a live activity.
 */
object AgreementDialog {
    @JvmStatic
    fun show(activity: Activity?, msg: String) {
        // A finishing activity can no longer host a window, so the dialog is dropped rather than
        // shown.
        if (activity == null || activity.isFinishing) return
        AlertDialog.Builder(activity).setMessage(msg).setPositiveButton(android.R.string.ok, null).show()
    }

    @JvmStatic
    fun showError(activity: Activity?, msg: String) {
        if (activity == null || activity.isFinishing) return
        AlertDialog.Builder(activity).setTitle("Error").setMessage(msg)
            .setPositiveButton(android.R.string.ok, null).show()
    }
}
