// Stand-in for Google Play Billing's BillingClient: the stand-in store answers every purchase unpaid
// (BILLING_UNAVAILABLE) unless a test set another response code.
package com.android.billingclient.api;

import android.app.Activity;

public class BillingClient {
    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
    }

    private static int responseCode = BillingResponseCode.BILLING_UNAVAILABLE;

    /** The stand-in store's purchase of productId. */
    public static BillingResult launchBillingFlow(Activity activity, String productId) {
        int code = responseCode;
        String message;
        if (code == BillingResponseCode.OK) {
            message = "Purchased " + productId;
        } else if (code == BillingResponseCode.USER_CANCELED) {
            message = "User canceled the purchase of " + productId;
        } else {
            message = "Billing is unavailable for " + productId;
        }
        return new BillingResult(code, message);
    }

    /** Lets a test choose what the stand-in store answers. */
    public static void setResponseCodeForTest(int code) {
        responseCode = code;
    }
}
