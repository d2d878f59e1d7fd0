/*
 * Keeps one static, app-wide list of activities so finishAll can close every listed one at once;
 * the list holds strong references until removeActivity or finishAll drops them.
 */
package com.example.yunshangqing.hz.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的页面，退出登录/退出应用时一起关闭
 */
public class ActivityCollector {

    private static List<Activity> activities = new ArrayList<Activity>();

    public static void addActivity(Activity activity) {
        // The contains check stops duplicates when addActivity is called again for the same
        // activity.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAll() {
        // Iterating a copy lets removeActivity run during finish without disturbing the loop;
        // activities that are already finishing are skipped.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
