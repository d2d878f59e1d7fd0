/*
 * Declares feeding MotionEvents, a scaling query, and attaching an OnGestureListener.
 */
package com.example.yunshangqing.hz.imageview;

import android.view.MotionEvent;

public interface GestureDetector {
    boolean isScaling();

    boolean onTouchEvent(MotionEvent ev);

    void setOnGestureListener(OnGestureListener listener);
}
