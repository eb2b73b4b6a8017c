/*
 * A template fragment whose onCreateView runs a fixed three-step sequence that subclasses fill in.
 */
package com.branefen.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Inflates getLayoutId(), binds its views, then calls onViewReady().
 */
abstract class BaseLayoutFragment : BaseFragment() {
    abstract fun getLayoutId(): Int

    abstract fun onViewReady()

    abstract fun bindViews(view: View)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(getLayoutId(), container, false)
        bindViews(view)
        // onViewReady runs after bindViews, so it can rely on bound views, but before onCreateView
        // returns, so getView() is still null there.
        onViewReady()
        return view
    }
}
