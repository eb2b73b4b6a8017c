package com.torrora.android.sdk.listener;

public interface QueryGoogleSkuListener {
}
