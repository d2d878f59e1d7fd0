/*
 * List view that tells the pull layout whether it sits at its top or bottom edge, so pulls only
 * start once the list cannot scroll further.
 */
package com.example.yunshangqing.hz.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullableListView extends ListView implements Pullable {

    public PullableListView(Context context) {
        super(context);
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean canPullDown() {
        // 没有条目，或第一个条目在最顶部
        if (getCount() == 0 || getChildCount() == 0) {
            return true;
        }
        // At the top when the first item is visible and its top is not above the top padding.
        return getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop();
    }

    @Override
    public boolean canPullUp() {
        // 没有条目，或最后一个条目完全显示
        if (getCount() == 0 || getChildCount() == 0) {
            return true;
        }
        // Likewise at the bottom when the last item is visible and ends within the bottom padding.
        return getLastVisiblePosition() == getCount() - 1
                && getChildAt(getChildCount() - 1).getBottom() <= getHeight() - getPaddingBottom();
    }
}
