package com.branefen.account;

/**
 * EventCallback whose methods all do nothing. Use it where a callback is required but every
 * outcome is ignored.
 */
public class NoOpEventListener implements EventCallback {
    @Override
    public void onSuccess(String contentParamStr, String commonRequestParamStr) {

    }

    @Override
    public void onFailure(String errorMessage) {

    }

    @Override
    public void onPaySuccess(String payment, String originalContent, String signature,
        String payTypeStr, String orderStr) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onClose() {

    }

    @Override
    public void onInfo(String s) {

    }
}
