/*
 * Adds a plain View, as tall as the system status bar, to the top of the activity's decor view and
 * hides it at first; callers enable it and give it a background to tint the bar area.
 */
package com.example.yunshangqing.hz.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 沉浸式状态栏：在状态栏位置放一个着色的 View
 */
public class SystemBarTintManager {

    private View statusBarView;

    public SystemBarTintManager(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int height = 0;
        // Looks up the platform dimen status_bar_height; getIdentifier returns 0 when it is
        // missing, which leaves the view zero pixels tall.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            height = activity.getResources().getDimensionPixelSize(id);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, height, Gravity.TOP);
        statusBarView = new View(activity);
        statusBarView.setVisibility(View.GONE);
        decor.addView(statusBarView, params);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarTintResource(int res) {
        statusBarView.setBackgroundResource(res);
    }
}
