/*
 * Callback interface with two notifications: a dismissal, and an error that carries a reason
 * string.
 */
package com.branefen.account;

public interface ActionListener {
    void onDismiss();

    void onError(String reason);
}
