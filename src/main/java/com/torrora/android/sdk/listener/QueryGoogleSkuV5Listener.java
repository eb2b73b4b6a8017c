package com.torrora.android.sdk.listener;

public interface QueryGoogleSkuV5Listener {
}
