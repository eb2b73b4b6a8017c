/*
 * Shows a confirmation layout for destroying the account and forwards the yes and no button taps
 * to the listener given at construction; the fragment itself acts on neither.
 */
package com.branefen.account

import android.view.View
import android.widget.Button
import com.torrora.android.sdk.R

class DestroyAccountFragment(private val listener: DestroyAccountListener) : BaseLayoutFragment() {
    override fun getLayoutId(): Int {
        return R.layout.qg_fragment_trash_account
    }

    override fun onViewReady() {

    }

    interface DestroyAccountListener {
        fun onConfirm()
        fun onCancel()
    }

    /**
     * The safe calls skip wiring a button whose ID is absent from the inflated layout.
     */
    override fun bindViews(view: View) {
        val btnConfirm = view.findViewById<Button>(R.id.hw_btn_destroy_account_yes)
        btnConfirm?.setOnClickListener {
            listener.onConfirm()
        }
        val btnCancel = view.findViewById<Button>(R.id.hw_btn_destroy_account_mo)
        btnCancel?.setOnClickListener{
            listener.onCancel()
        }
    }

    override fun onBackPressed(): Boolean {
        return false
    }
}
