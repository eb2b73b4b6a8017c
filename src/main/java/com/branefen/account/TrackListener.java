/*
 * Callback for tracking events, given either as one parameter string or as separate event details.
 */
package com.branefen.account;

public interface TrackListener {
    void onTrackEvent(String contentParamStr, int platformNo);

    void onTrackEventDetails(String eventName, String key, String paramName, String paramStr);
}
