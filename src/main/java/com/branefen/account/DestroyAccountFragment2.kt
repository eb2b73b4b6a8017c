/*
 * Runs the last step of deleting an account. The user must type an exact confirmation phrase
 * before the confirm button is enabled. Confirming shows a loading state and asks the
 * DestroyAccountPresenter to request deletion. The presenter reports back through the Callback
 * methods this fragment implements, because createPresenter hands it this instance. Success,
 * failure and cancel all end by calling the FinishListener given to the constructor, so the owner
 * decides what happens next.
 */
package com.branefen.account

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.torrora.android.sdk.R
import com.torrora.android.sdk.SdkManager

class DestroyAccountFragment2(listener: FinishListener) :
    BaseMvpFragment<DestroyAccountPresenter.Callback?, DestroyAccountPresenter>(), DestroyAccountPresenter.Callback {
    /**
     * Receives the one signal that this step is over, whether deletion succeeded, failed or was
     * cancelled.
     */
    interface FinishListener {
        fun onFinish()
    }

    private val listener: FinishListener = listener

    override fun getLayoutId(): Int {
        return R.layout.qg_fragment_trash_account_confirm
    }

    override fun clearState() {
    }

    override fun initView(view: View) {
        Log.d("GSTrashAccountConfirm", "initView")
        // Each lookup is null-checked, so a layout without one of these ids leaves that control
        // unwired instead of crashing.
        val confirm: Button? = view.findViewById(R.id.hw_btn_destroy_account_yes)
        if (confirm != null) {
            confirm.setOnClickListener { onConfirmClick(this) }
        }
        val cancel: Button? = view.findViewById(R.id.hw_btn_destroy_account_mo)
        if (cancel != null) {
            cancel.setOnClickListener { onCancelClick(this) }
        }
        val confirmEditText: EditText? = view.findViewById(R.id.et_input)
        if (confirmEditText != null) {
            // The confirm button is enabled only while the typed text matches the confirmation phrase
            confirmEditText.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }

                    // The comparison is exact, so case or extra spaces keep the button disabled:
                    // for example, the phrase plus a trailing space gives canEnable false. The
                    // button is looked up again from the inflated root on every change.
                    override fun afterTextChanged(s: Editable?) {
                        if (s != null) {
                            val canEnable: Boolean = (s.toString() == getString(R.string.hw_account_trash_content_confirm_input))
                            val confirmButton: Button? = view.findViewById(R.id.hw_btn_destroy_account_yes)
                            if (confirmButton != null) {
                                confirmButton.setEnabled(canEnable)
                            }
                        } else {
                            val confirmButton: Button? = view.findViewById(R.id.hw_btn_destroy_account_yes)
                            if (confirmButton != null) {
                                confirmButton.setEnabled(false)
                            }
                        }
                    }
                })
        }
    }

    override fun onDestroySuccess() {
        hideLoading()
        val activity: FragmentActivity? = getActivity()
        // With no attached activity, no dialog is shown and the SDK is not told of the deletion,
        // yet the listener below is still called.
        if (activity != null) {
            AgreementDialog.show(activity, getString(R.string.hw_account_trash_success_content_1))
            SdkManager.getInstance().onAccountDestroyed(activity)
        }

        listener.onFinish()
    }

    override fun onDestroyFailed(msg: String) {
        Log.d("GSTrashAccountConfirm", "trashAccountFail " + msg)
        hideLoading()
        listener.onFinish()
    }

    override fun createPresenter(): DestroyAccountPresenter {
        return DestroyAccountPresenter(this)
    }

    companion object {
        @JvmStatic
        private fun onConfirmClick(fragment: DestroyAccountFragment2) {
            fragment.showLoading()
            Log.d("GSTrashAccountConfirm", "request api")
            fragment.getPresenter().requestDestroy()
        }

        @JvmStatic
        private fun onCancelClick(fragment: DestroyAccountFragment2) {
            fragment.listener.onFinish()
        }
    }
}
