// Stand-in for TapTap login SDK's RegionType (which TapTap region to sign in against).
package com.taptap.sdk;

public enum RegionType {
    IO,
    CN
}
