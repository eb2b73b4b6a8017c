/*
 * A lazily created singleton that holds payment settings and starts the payment flow. startPayment
 * runs the base class handling and then opens PayStartActivity. dispatchAction routes actions by
 * name: it reports a finished single order, sets up the custom user-center button, or forwards an
 * activity start to ActivityTracker, and it ignores unknown names. The public fields (close
 * callback, product id, pay mode, pay types, flags) are mutable state shared with other code
 * through the single instance.
 */
package com.branefen.account;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.torrora.android.sdk.R;
import com.torrora.android.sdk.SdkManager;
import com.torrora.android.sdk.activity.HWWebViewActivity;
import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGRoleInfo;
import com.torrora.android.sdk.http.bean.PayType;
import com.torrora.android.sdk.listener.PayCloseCallback;
import com.torrora.android.sdk.listener.QueryGoogleSkuListener;
import com.torrora.android.sdk.listener.QueryGoogleSkuV5Listener;
import com.torrora.android.sdk.pay.activity.PayStartActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PayManager extends BasePayManager{

    /**
     * volatile is needed for double-checked locking, so another thread never sees a partly
     * constructed instance.
     */
    private static volatile PayManager instance;
    public PayCloseCallback payCloseCallback;
    public boolean cardWithUnit = false;
    public String productId = "";
    public String payMode = "";
    public List<PayType> payTypes = new ArrayList<>();
    /**
     * Field initializers run before the constructor body, so SdkManager must already have a
     * context when getInstance is first called.
     */
    String oneStorePublicKey = ConfigReader.getString(SdkManager.getInstance().getContext(),"OneStorePublicKey");
    public boolean checkPayStatus;

    private PayManager() {
        // Both flags are read once, at creation, and keep those values for the life of the
        // singleton.
        cardWithUnit = ConfigReader.getBoolean(SdkManager.getInstance().getContext(), "CardWithUnit");
        checkPayStatus = ConfigReader.getBoolean(SdkManager.getInstance().getContext(), "CheckPayStatus");
    }

    /**
     * The outer check avoids locking once the instance exists, and the inner check stops two
     * threads that both saw null from each creating one.
     */
    public static PayManager getInstance() {
        if(instance == null){
            synchronized (PayManager.class){
                if(instance == null){
                    instance = new PayManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void startPayment(Activity activity, QGOrderInfo orderInfo, QGRoleInfo gsRoleInfo) {
        // The base class handling runs before the pay start screen opens.
        super.startPayment(activity, orderInfo, gsRoleInfo);
        Log.d("GSPayManager", "payment start");
        PayStartActivity.start(activity);
    }


    public void setPayCloseCallback(PayCloseCallback callback) {
        this.payCloseCallback = callback;
    }

    /**
     * Shows the custom user-center button, which opens the configured page with the user's uid and token.
     */
    private void bindCustomButton(Activity activity, View button){
        // The button is shown only when the URL is non-empty, the product flag is on and the
        // device status is above -1. Every other case hides it. A null button is skipped in all
        // branches.
        final String url = LoginTypeManager.INSTANCE.getConfig().getProductConfig().getOnGoToPUrlData();
        if (!TextUtils.isEmpty(url)
                && LoginTypeManager.INSTANCE.getConfig().getProductConfig().getOnGoToPUrl()) {

            if (DeviceInfo.INSTANCE.getStatus() > -1){
                if (button != null) {
                    button.setVisibility(View.VISIBLE);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The uid and token are read at click time, so the current user's
                            // values go into the query as ?uid=<uid>&token=<token>.
                            String s = url + "?uid=" + LoginTypeManager.INSTANCE.getUser().getUid() +
                                "&token=" + LoginTypeManager.INSTANCE.getUser().getToken();
                            HWWebViewActivity.start(activity, activity.getString(R.string.qg_user_center_custom_btn1_text), s);
                        }
                    });
                }
            } else {
                if (button != null){
                    button.setVisibility(View.GONE);
                }
            }

        } else {
            if (button != null){
                button.setVisibility(View.GONE);
            }
        }
    }

    public void querySkuDetails(List<String> productIds, QueryGoogleSkuListener queryGSGoogleSkuListener) {
    }

    public void querySkuDetailsV5(List<String> productIds, QueryGoogleSkuV5Listener queryGSGoogleSkuListener) {
    }

    /**
     * actionName must not be null, because switching on a null String throws NullPointerException.
     */
    public void dispatchAction(String actionName, Activity activity, View button, JSONObject parameter) {

        switch (actionName){
            case "singleOrderFinish":
                // A null parameter skips the report. A missing orderId is passed on as an empty
                // string by optString.
                if (parameter != null){
                    OrderReporter.INSTANCE.reportSingleOrderFinish(parameter.optString("orderId"));
                }
                break;
            case "user_center_custom_btn1":
                bindCustomButton(activity, button);
                break;
            case "onStart":
                ActivityTracker.INSTANCE.onActivityStart(activity);
                break;
            // Unrecognised action names are ignored.
            default:
                break;
        }

    }

    public void onPayPageShown(final Activity activity) {
    }

    public void onPayActivityResult(int requestCode, int resultCode, Intent data) {
    }

}
