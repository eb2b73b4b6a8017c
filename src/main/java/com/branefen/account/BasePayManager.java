/*
 * startPayment only records its arguments for the pay screens, and each call replaces the order
 * and role of the previous payment.
 */
package com.branefen.account;

import android.app.Activity;

import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGRoleInfo;

/**
 * Keeps the order and role of the payment in progress; the pay screens read them from here.
 */
public class BasePayManager {
    public QGOrderInfo orderInfo;
    public QGRoleInfo roleInfo;

    public void startPayment(Activity activity, QGOrderInfo orderInfo, QGRoleInfo roleInfo) {
        this.orderInfo = orderInfo;
        this.roleInfo = roleInfo;
    }
}
