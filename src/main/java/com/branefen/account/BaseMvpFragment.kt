/*
 * Base class for presenter-driven screens. onCreateView calls clearState, inflates the layout and
 * passes it to initView. The presenter is created lazily on the first getPresenter call and then
 * reused.
 */
package com.branefen.account

import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * A layout fragment with a presenter made by createPresenter() and a loading dialog.
 */
abstract class BaseMvpFragment<V, P> : BaseFragment() {
    private var presenter: P? = null
    private var loading: ProgressDialog? = null

    abstract fun getLayoutId(): Int

    abstract fun clearState()

    abstract fun initView(view: View)

    abstract fun createPresenter(): P

    fun getPresenter(): P = presenter ?: createPresenter().also { presenter = it }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // clearState runs before inflation each time the view is created, including when the
        // fragment comes back from the back stack.
        clearState()
        val view = inflater.inflate(getLayoutId(), container, false)
        initView(view)
        return view
    }

    fun showLoading() {
        loading = ProgressDialog.show(requireActivity(), null, null, true)
    }

    fun hideLoading() {
        loading?.dismiss()
        loading = null
    }
}
