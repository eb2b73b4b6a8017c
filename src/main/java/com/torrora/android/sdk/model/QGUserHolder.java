package com.torrora.android.sdk.model;

/**
 * The state of a login answer: 1 is a successful login.
 */
public class QGUserHolder {
    private final int stateCode;

    public QGUserHolder(int stateCode) {
        this.stateCode = stateCode;
    }

    public int getStateCode() {
        return stateCode;
    }
}
