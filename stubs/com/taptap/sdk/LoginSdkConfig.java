// Stand-in for TapTap login SDK's LoginSdkConfig (options given to TapLoginHelper.init).
package com.taptap.sdk;

public class LoginSdkConfig {
    public RegionType regionType = RegionType.CN;
}
