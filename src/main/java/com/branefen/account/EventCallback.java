package com.branefen.account;

/**
 * Result sink of the SDK's flows: a failure, a login or payment success, a cancel, a close, or a note.
 */
public interface EventCallback {
    void onSuccess(String contentParamStr, String commonRequestParamStr);

    void onFailure(String errorMessage);

    void onPaySuccess(String payment, String originalContent, String signature, String payTypeStr,
        String orderStr);

    void onCancel();

    void onClose();

    void onInfo(String s);
}
