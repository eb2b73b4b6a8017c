/*
 * Attaching to an activity registers a global-layout listener on the first child of the content
 * frame, which holds the listener for as long as that view tree lives. Each layout pass compares
 * the bottom of the visible frame with the last value and resizes only when it changes.
 */
package com.taltetia.x5webview;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * In full screen, adjustResize does not shrink the content when the soft keyboard shows: this
 * resizes the content view to the visible part of the window instead.
 */
public class AndroidBug5497Workaround {
    private final View content;
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout frame = activity.findViewById(android.R.id.content);
        content = frame.getChildAt(0);
        content.getViewTreeObserver().addOnGlobalLayoutListener(this::resize);
    }

    private void resize() {
        Rect visible = new Rect();
        content.getWindowVisibleDisplayFrame(visible);
        // The visible bottom in window coordinates serves as the usable height, so it is 1200 of a
        // 2000 root when a keyboard covers the lower 800.
        int usableHeight = visible.bottom;
        if (usableHeight == usableHeightPrevious) {
            return;
        }
        int fullHeight = content.getRootView().getHeight();
        // A difference of over a quarter of the screen is the keyboard.
        content.getLayoutParams().height = fullHeight - usableHeight > fullHeight / 4 ? usableHeight : FrameLayout.LayoutParams.MATCH_PARENT;
        content.requestLayout();
        usableHeightPrevious = usableHeight;
    }
}
