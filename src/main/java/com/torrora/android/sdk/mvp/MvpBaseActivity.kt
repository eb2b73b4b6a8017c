package com.torrora.android.sdk.mvp

import android.app.Activity
import android.app.ProgressDialog
import android.os.Bundle

/**
 * Base of the SDK's MVP screens: the presenter exists once onCreate has run, and a loading
 * dialog can be shown over the screen.
 */
abstract class MvpBaseActivity<P : Any> : Activity() {
    protected lateinit var presenter: P
    private var loadingDialog: ProgressDialog? = null

    abstract fun createPresenter(): P

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = createPresenter()
    }

    fun showLoading(msg: String) {
        val dialog = loadingDialog ?: ProgressDialog(this).also {
            it.setCancelable(false)
            loadingDialog = it
        }
        dialog.setMessage(msg)
        dialog.show()
    }

    fun dismissLoading() {
        loadingDialog?.dismiss()
    }

    override fun onDestroy() {
        // A screen that finishes while loading must not leak the dialog's window.
        dismissLoading()
        super.onDestroy()
    }
}
