/*
 * Same behaviour as TimeAdapter: one row for each string in the array.
 */
package com.example.yunshangqing.zx.adapter;

import android.content.Context;

/**
 * 申请新专线：车型弹窗，每行一个车型
 */
public class TypeAdapter extends TimeAdapter {

    public TypeAdapter(Context context, String[] str) {
        super(context, str);
    }
}
