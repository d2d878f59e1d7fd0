/*
 * Plain ImageView subclass that only forwards the two standard constructors and adds no behaviour
 * of its own.
 */
package com.example.yunshangqing.hz.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 显示证件/门头照片的 ImageView
 */
public class ZoomImageView extends ImageView {

    public ZoomImageView(Context context) {
        super(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
