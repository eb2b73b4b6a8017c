package com.torrora.android.sdk.http.bean

/**
 * Which login entries the login screen shows, from the login types that the server's init enables.
 */
object InitData {
    var showEmailLogin = false
    var showGuestLogin = false
    var showGoogleLogin = false
    var showFBLogin = false
    var showNaverLogin = false
    var showTwitterLogin = false
    var showLineLogin = false
    var showVKLogin = false
    var showAppleLogin = false
    var showPlayGameLogin = false
    var showTapTapLogin = false
    var showQooLogin = false
    var showTiktok = false
    var showKaKaoLogin = false

    fun update(types: List<String>) {
        showEmailLogin = "13" in types
        showGuestLogin = "1" in types
        showGoogleLogin = "8" in types
        showFBLogin = "6" in types
        showNaverLogin = "9" in types
        showTwitterLogin = "10" in types
        showLineLogin = "11" in types
        showVKLogin = "14" in types
        showAppleLogin = "16" in types
        showPlayGameLogin = "17" in types
        showTapTapLogin = "21" in types
        showQooLogin = "24" in types
        showTiktok = "27" in types
        showKaKaoLogin = "20" in types
    }
}
