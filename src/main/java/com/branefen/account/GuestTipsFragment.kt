/*
 * Shows a tip screen to a guest user with the choices to continue or to register in one of two
 * ways, and forwards each choice to a GuestTipsListener set by the caller. The "do not show again"
 * choice is kept in the private preferences file "information" under "guestTipsShow". onStop
 * writes it from the checkbox, and shouldShowTips reads it so the caller can decide whether to
 * show this fragment at all. Because onStop rewrites the flag on every stop, unchecking the box on
 * a later showing turns the tips back on.
 */
package com.branefen.account

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.torrora.android.sdk.R

class GuestTipsFragment : BaseFragment() {
    private var continueView: TextView? = null
    private var registerView: TextView? = null
    private var registerTomatoView: TextView? = null
    private var ignoreCheckBox: CheckBox? = null

    private var listener: GuestTipsListener? = null
    @JvmField
    var hideIgnoreBox: Boolean = false
    private var text: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v: View = inflater.inflate(R.layout.hw_fragment_gametips, container, false)
        bindViews(v)
        return v
    }

    override fun isDismissible(): Boolean {
        return false
    }

    override fun onStop() {
        super.onStop()
        val context: Context = requireContext()
        // A missing checkbox counts as unchecked, which stores true and keeps the tips showing.
        if (ignoreCheckBox != null && ignoreCheckBox!!.isChecked) {
            saveShowTips(context, false)
        } else {
            saveShowTips(context, true)
        }
    }

    fun setListener(listener: GuestTipsListener?) {
        this.listener = listener
    }

    private fun bindViews(root: View) {
        continueView = root.findViewById(R.id.tv_continue)
        registerView = root.findViewById(R.id.tv_register)
        registerTomatoView = root.findViewById(R.id.tv_register_tomato)
        ignoreCheckBox = root.findViewById(R.id.cb_ignore)
        if (hideIgnoreBox && ignoreCheckBox != null) {
            ignoreCheckBox!!.visibility = View.INVISIBLE
        }

        if (continueView != null) {
            continueView!!.setOnClickListener { onContinueClick(this) }
        }

        if (registerView != null) {
            registerView!!.setOnClickListener { onRegisterClick(this) }
        }

        if (registerTomatoView != null) {
            registerTomatoView!!.setOnClickListener { onRegisterTomatoClick(this) }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): GuestTipsFragment {
            return GuestTipsFragment()
        }

        @JvmStatic
        fun shouldShowTips(activity: Activity): Boolean {
            val pref: SharedPreferences = activity.getSharedPreferences("information", Context.MODE_PRIVATE)
            // Defaults to true when nothing has been saved yet, so the tips show on first run.
            return pref.getBoolean("guestTipsShow", true)
        }

        @JvmStatic
        fun saveShowTips(context: Context, state: Boolean) {
            val pref: SharedPreferences = context.getSharedPreferences("information", Context.MODE_PRIVATE)
            val editor: SharedPreferences.Editor = pref.edit()
            editor.putBoolean("guestTipsShow", state)
            // apply writes asynchronously, so this returns before the value reaches disk.
            editor.apply()
        }

        @JvmStatic
        private fun onContinueClick(fragment: GuestTipsFragment) {
            // With no listener set, taps on any of the three options do nothing.
            if (fragment.listener != null) {
                fragment.listener!!.onContinue()
            }
        }

        @JvmStatic
        private fun onRegisterClick(fragment: GuestTipsFragment) {
            if (fragment.listener != null) {
                fragment.listener!!.onRegister()
            }
        }

        @JvmStatic
        private fun onRegisterTomatoClick(fragment: GuestTipsFragment) {
            if (fragment.listener != null) {
                fragment.listener!!.onRegisterTomato()
            }
        }
    }

    interface GuestTipsListener {
        fun onRegister()
        fun onContinue()
        fun onRegisterTomato()
    }
}
