/*
 * Receives gesture results: a drag offset, a fling's start point and velocities, and a scale
 * factor about a focus point.
 */
package com.example.yunshangqing.hz.imageview;

public interface OnGestureListener {
    void onDrag(final float dx, final float dy);

    void onFling(final float startX, final float startY, final float
            velocityX, final float velocityY);

    void onScale(final float scaleFactor, final float focusX, final float
            focusY);
}
