/*
 * Single-method callback that receives an ApiResult together with an arbitrary attached object.
 */
package com.branefen.account;

public interface ResultCallback {
    void onResult(ApiResult result, Object attachment);
}
