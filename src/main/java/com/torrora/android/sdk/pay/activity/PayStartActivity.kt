/*
 * Lets the user choose a payment method and reports cancels and errors to the SDK's pay callback.
 * onCreate shows loading, keeps the root hidden and asks the presenter for pay types. The
 * presenter answers through onPaymentInfoReceived or onPayError. Depending on PayManager's
 * payMode, the screen either forwards straight to another payment activity and finishes, or shows
 * the chooser. The chooser has store buttons set by payMode and one item per entry in payTypes.
 * Each choice starts the next payment screen and finishes this one. Back and exit report a cancel,
 * and errors report a failure.
 */
package com.torrora.android.sdk.pay.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.branefen.account.ActivityTracker
import com.branefen.account.AgreementDialog
import com.branefen.account.BaseContract
import com.branefen.account.PayManager
import com.torrora.android.sdk.R
import com.torrora.android.sdk.SdkManager
import com.torrora.android.sdk.activity.Pay129Activity
import com.torrora.android.sdk.mvp.MvpBaseActivity
import com.torrora.android.sdk.pay.presenter.PayStartPresenter
import org.json.JSONObject

class PayStartActivity : MvpBaseActivity<PayStartPresenter>(), PayStartPresenter.PayStartView , BaseContract.BaseView{

    private var rootLayout: FrameLayout? = null
    private var googlePlayButton: TextView? = null
    private var otherPaymentButton: TextView? = null
    private var discountLayout: LinearLayout? = null
    private var oneStoreButton: TextView? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hw_activity_paymentmethod)
        showLoading("")
        initViews()
        // The answer arrives through onPaymentInfoReceived or onPayError.
        presenter.requestPayTypes()
    }

    override fun createPresenter(): PayStartPresenter {
        return PayStartPresenter(this)
    }

    override fun onPaymentInfoReceived(result:  JSONObject) {
        // Loading is dismissed before deciding, so it is gone both when forwarding and when
        // showing the chooser.
        dismissLoading()

        // For these payMode values the chooser is skipped. The activity finishes so Back does not
        // return to an empty screen.
        when (PayManager.getInstance().payMode) {
            "2" -> {
                ActivityTracker.start(this)
                this.finish()
                return
            }
            "4" -> {
                HWPayActivity.start(this,  "")
                this.finish()
                return
            }
            "7" -> {
                Pay129Activity.start(this)
                this.finish()
                return
            }
        }

        // Reached only for other payMode values; the chooser becomes visible only after its buttons
        // are configured.
        updatePaymentButtons()
        rootLayout?.visibility = View.VISIBLE
    }

    override fun onPayError(error: String) {
        Log.w("GSPayStartActivity", "get payment error:$error")
        // The failure callback uses a safe call, so no callback is invoked when none is
        // registered. The order's productOrderId, an empty second argument and the error text are
        // passed, and then the screen closes.
        AgreementDialog.show(this, error)
        val payCallback = SdkManager.getInstance().getPayCallback()
        payCallback?.onPayFailed(PayManager.getInstance().orderInfo.productOrderId, "",error)
        this.finish()
    }

    override fun onBackRequested() {
        this.onBackPressed()
    }

    override fun onBackPressed() {
        // The exit button and onBackRequested also route through here, so every back or exit
        // reports a cancel with the reason "user cancel" after the activity finishes.
        super.onBackPressed()
        val payCallback = SdkManager.getInstance().requirePayCallback()
        payCallback.onPayCancel(PayManager.getInstance().orderInfo.productOrderId, "", "user cancel")
    }



    private fun addPaymentMethodView(name: String, payParams: String) {
        // The item is inflated with a null parent and attached to discountLayout afterwards.
        val itemView = layoutInflater.inflate(
            R.layout.hw_activity_paymentmethod_item_discount,
            null
        )

        val tvItemDiscount = itemView.findViewById<TextView>(R.id.tv_item_discount)
        tvItemDiscount.text = name
        // Each item captures its own payParams, which are passed to HWPayActivity on click.
        tvItemDiscount.setOnClickListener { onPayTypeClick(payParams, this, it) }

        discountLayout?.addView(itemView)
    }

    private fun initViews() {
        rootLayout = findViewById<FrameLayout>(R.id.fl_root)
        googlePlayButton = findViewById<TextView>(R.id.tv_googlePlay)
        oneStoreButton = findViewById<TextView>(R.id.tv_oneStore)
        otherPaymentButton = findViewById<TextView>(R.id.tv_otherPayment)
        // INVISIBLE keeps the layout's space but hides the chooser until onPaymentInfoReceived
        // makes it visible.
        rootLayout?.visibility = View.INVISIBLE
        discountLayout = findViewById<LinearLayout>(R.id.tv_discountPayment)
        discountLayout?.visibility = View.VISIBLE
        googlePlayButton?.setOnClickListener { onGooglePlayClick(this, it) }
        oneStoreButton?.setOnClickListener { onOneStoreClick(this, it) }
        otherPaymentButton?.setOnClickListener { onOtherPaymentClick(this, it) }
        findViewById<View>(R.id.ib_exit).setOnClickListener { onExitClick(this, it) }
    }

    private fun updatePaymentButtons() {
        // Any payMode not listed leaves both store buttons as the layout defines them.
        when (PayManager.getInstance().payMode) {
            "8" ->{
                oneStoreButton?.visibility = View.VISIBLE
                googlePlayButton?.visibility = View.GONE
            }
            "3" -> {
                oneStoreButton?.visibility = View.GONE
                googlePlayButton?.visibility = View.VISIBLE
            }
            "4" -> {
                googlePlayButton?.visibility = View.GONE
                oneStoreButton?.visibility = View.GONE
            }
        }

        // A null payTypes adds no items. Each call appends items after any already present, so
        // calling it twice would duplicate them.
        PayManager.getInstance().payTypes?.forEach { payType ->
            addPaymentMethodView(payType.showName, payType.params)
        }
    }

    /**
     * The handlers receive the activity explicitly. Each one starts the next screen and finishes
     * the chooser, except exit, which goes through onBackPressed so a cancel is reported.
     */
    companion object {
        @JvmStatic
        fun start(activity: Activity) {
            val startActivity = Intent(activity, PayStartActivity::class.java)
            activity.startActivity(startActivity)
        }

        private fun onOtherPaymentClick(activity: PayStartActivity, view: View) {
            HWPayActivity.start(activity,  "")
            activity.finish()
        }

        private fun onExitClick(activity: PayStartActivity, view: View) {
            // Exit is handled exactly like the hardware back key, including the cancel callback.
            activity.onBackPressed()
        }

        private fun onGooglePlayClick(activity: PayStartActivity, view: View) {
            ActivityTracker.start(activity)
            activity.finish()
        }

        private fun onPayTypeClick(payTpye: String , activity: PayStartActivity, view: View) {
            Log.d("GSPayStartActivity", "payTpye=$payTpye")
            // The payParams of the selected item are passed as the second argument, where the
            // other-payment button passes an empty string.
            HWPayActivity.start(activity,  payTpye)
            activity.finish()
        }

        private fun onOneStoreClick(activity: PayStartActivity, view: View) {
            Pay129Activity.start(activity)
            activity.finish()
        }
    }
}
