package com.taltetia.x5webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.branefen.account.LoginTypeManager;
import com.torrora.android.sdk.login.HWLoginActivity;

import org.junit.Test;

public class LoginTest extends AppTest {
    @Test
    public void accountLoginReachesThePage() throws Exception {
        startGame();
        HWLoginActivity login = loginAs("ann@example.com", "secret1");
        assertTrue(login.isFinishing());
        String uid = LoginTypeManager.INSTANCE.getUser().getUid();
        assertTrue(lastJs().contains("\"uid\":\"" + uid + "\""));
        assertTrue(lastJs().contains("\"username\":\"ann@example.com\""));
    }
}
