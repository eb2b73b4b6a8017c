// Stand-in for TapTap login SDK's Profile (the signed-in TapTap user).
package com.taptap.sdk;

public class Profile {
    private final String name;

    public Profile(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
