/*
 * Adds a shortcut that is true only when a billing response code is OK.
 */
package com.branefen.account

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult

internal val BillingResult.isResponseOk: Boolean
    get() = responseCode == BillingClient.BillingResponseCode.OK
