package com.torrora.android.sdk.http.bean

/** A way to pay that the server offers: its shown name and the params that HWPayActivity is given. */
class PayType(val showName: String, val params: String)
