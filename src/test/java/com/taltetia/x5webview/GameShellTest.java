package com.taltetia.x5webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;

public class GameShellTest extends AppTest {
    @Test
    public void opensTheGamePage() {
        startGame();
        assertTrue(main.GAME_URL.startsWith(main.GAME_BASE_URL));
        assertEquals(main.GAME_URL, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.loginBtn).getVisibility());
    }
}
