package com.torrora.android.sdk.listener;

public interface PayCloseCallback {
}
