// Stand-in for TapTap login SDK's AccountGlobalError (why a TapTap sign-in failed).
package com.taptap.sdk;

public class AccountGlobalError {
    private final String message;

    public AccountGlobalError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
