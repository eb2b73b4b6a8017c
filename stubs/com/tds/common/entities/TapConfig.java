// Stand-in for TapTap's TapConfig (client id, token, context and region for TapCommon.init).
package com.tds.common.entities;

import android.content.Context;

public class TapConfig {
    private final String clientId;
    private final String clientToken;
    private final Context appContext;
    private final int regionType;

    private TapConfig(Builder b) {
        clientId = b.clientId;
        clientToken = b.clientToken;
        appContext = b.appContext;
        regionType = b.regionType;
    }

    public static class Builder {
        private String clientId;
        private String clientToken;
        private Context appContext;
        private int regionType;

        public Builder withClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder withClientToken(String clientToken) {
            this.clientToken = clientToken;
            return this;
        }

        public Builder withAppContext(Context context) {
            this.appContext = context;
            return this;
        }

        public Builder withRegionType(int regionType) {
            this.regionType = regionType;
            return this;
        }

        public TapConfig build() {
            return new TapConfig(this);
        }
    }
}
