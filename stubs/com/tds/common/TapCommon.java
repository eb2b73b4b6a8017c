// Stand-in for TapTap's TapCommon (the TapTap SDK's common setup); it keeps the config it is given.
package com.tds.common;

import com.tds.common.entities.TapConfig;

public class TapCommon {
    private static TapConfig config;

    /**
     * Only keeps the config; no TapTap service is set up.
     */
    public static void init(TapConfig tapConfig) {
        config = tapConfig;
    }
}
