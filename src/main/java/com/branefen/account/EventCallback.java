/*
 * A Java interface of callbacks for login outcomes and for generic failure, cancel and close; the
 * login callbacks carry the login type as openType.
 */
package com.branefen.account;

/**
 * Result sink of the SDK's flows: a login that failed, succeeded or was cancelled; a failure, a cancel
 * or a close.
 */
public interface EventCallback {
    void onLoginFailed(String openType, String message);

    void onFailure(String errorMessage);

    void onLoginSuccess(String uid, String userName, String accessToken, String appToken,
        String openType);

    void onCancel();

    void onClose();

    void onLoginCancel(String openType);
}
