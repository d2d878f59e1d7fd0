/*
 * Reuses TimeAdapter unchanged, showing one string from the given array in each row.
 */
package com.example.yunshangqing.zx.adapter;

import android.content.Context;

/**
 * 实力发布：运作类型弹窗，每行一个类型
 */
public class StrengthTypeAdapter extends TimeAdapter {

    public StrengthTypeAdapter(Context context, String[] str) {
        super(context, str);
    }
}
