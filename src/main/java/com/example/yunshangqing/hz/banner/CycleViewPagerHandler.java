/*
 * Stores the given Context in a Handler subclass that defines no message handling of its own.
 */
package com.example.yunshangqing.hz.banner;

import android.content.Context;
import android.os.Handler;

public class CycleViewPagerHandler extends Handler {

    Context context;

    public CycleViewPagerHandler(Context ctx) {
        context = ctx;
    }
}
