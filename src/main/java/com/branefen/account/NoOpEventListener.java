/*
 * Implements the login, failure, cancel and close callbacks of EventCallback with empty bodies, so
 * every event passed to it is ignored.
 */
package com.branefen.account;

public class NoOpEventListener implements EventCallback {
    @Override
    public void onLoginFailed(String openType, String message) {

    }

    @Override
    public void onFailure(String errorMessage) {

    }

    @Override
    public void onLoginSuccess(String uid, String userName, String accessToken,
        String appToken, String openType) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onClose() {

    }

    @Override
    public void onLoginCancel(String openType) {

    }
}
