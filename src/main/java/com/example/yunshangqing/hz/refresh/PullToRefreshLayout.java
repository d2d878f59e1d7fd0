/*
 * Vertical layout that holds one content child between a header tip and a footer tip made in code,
 * and turns vertical drags into refresh or load-more calls. A drag more than 60 px past the point
 * where the content stops scrolling arms a pull, and lifting the finger then enters the refreshing
 * or loading state and calls the listener. That state lasts until the caller ends it with
 * refreshFinish, loadmoreFinish or loadmoreF, and no new pull can arm meanwhile.
 */
package com.example.yunshangqing.hz.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的布局。XML 中只放一个子控件（实现 Pullable 的控件），
 * 头部（下拉刷新/正在刷新）和底部（上拉加载更多/正在加载/没有更多数据了）在代码中创建。
 */
public class PullToRefreshLayout extends LinearLayout {

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    private static final int THRESHOLD = 60;// 触发刷新/加载的拖动距离(px)
    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;

    private OnRefreshListener listener;
    private TextView header, footer;
    /**
     * Only IDLE lets a drag arm a new pull.
     */
    private int state = IDLE;
    private int pull;// 1 下拉, -1 上拉, 0 无
    /**
     * While false, upward drags never arm and the footer keeps the end tip.
     */
    private boolean canLoadMore = true;
    /**
     * Start of the measured drag; moved along while the content can still scroll.
     */
    private float downY;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = makeTip(context);
        footer = makeTip(context);
        addView(header);
        addView(footer);
    }

    private TextView makeTip(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        int p = (int) (10 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(0, p, 0, p);
        tv.setVisibility(GONE);
        return tv;
    }

    // 内容控件放在头部和底部之间，并占满剩余高度
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child != header && child != footer) {
            // Content appended with a negative index goes just before the footer, giving the order
            // header, content, footer.
            if (index < 0 && footer != null && footer.getParent() == this) {
                index = indexOfChild(footer);
            }
            // The given params are replaced so the content fills the width and, by weight 1, all
            // the height the tips leave.
            params = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f);
        }
        super.addView(child, index, params);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Checked on each event; with no Pullable child, every move is ignored.
     */
    private Pullable pullable() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof Pullable) {
                return (Pullable) getChildAt(i);
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Pullable content = pullable();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (state != IDLE || content == null) {
                    break;
                }
                float dy = ev.getY() - downY;
                // A drag down counts only at the content's top, and a drag up only at its bottom
                // with load more allowed.
                if ((dy > 0 && !content.canPullDown())
                        || (dy < 0 && !(canLoadMore && content.canPullUp()))) {
                    downY = ev.getY();// 内容还能滚动时，从当前位置重新计算
                    dy = 0;
                }
                // With THRESHOLD 60, 75 px down arms a refresh, 40 px arms nothing, and 70 px up
                // arms a load more.
                pull = dy > THRESHOLD ? 1 : (dy < -THRESHOLD ? -1 : 0);
                showTips();
                break;
            case MotionEvent.ACTION_UP:
                // Read and cleared before the listener runs, so the tips reflect only the new
                // state.
                int p = pull;
                pull = 0;
                if (p == 1) {
                    state = REFRESHING;
                    showTips();
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                } else if (p == -1) {
                    state = LOADING;
                    showTips();
                    if (listener != null) {
                        listener.onLoadMore(this);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                pull = 0;
                showTips();
                break;
        }
        // Children still get every event, and returning true keeps the whole gesture coming here.
        super.dispatchTouchEvent(ev);
        return true;
    }

    private void showTips() {
        if (state == REFRESHING) {
            header.setText("正在刷新");
        } else if (pull == 1) {
            header.setText("下拉刷新");
        }
        header.setVisibility(state == REFRESHING || pull == 1 ? VISIBLE : GONE);
        if (state == LOADING) {
            footer.setText("正在加载");
        } else if (pull == -1) {
            footer.setText("上拉加载更多");
        } else if (!canLoadMore) {
            footer.setText("没有更多数据了");
        }
        // The footer also stays visible once no more data can load.
        footer.setVisibility(state == LOADING || pull == -1 || !canLoadMore ? VISIBLE : GONE);
    }

    /**
     * 结束刷新（也结束正在进行的加载更多）
     */
    public void refreshFinish(int refreshResult) {
        // Sets idle from either busy state, so it ends a load more too; refreshResult is not read.
        state = IDLE;
        showTips();
    }

    /**
     * 结束加载更多
     */
    public void loadmoreFinish(int refreshResult) {
        // A refresh in progress is left running.
        if (state == LOADING) {
            state = IDLE;
        }
        showTips();
    }

    /**
     * 没有更多数据：关闭上拉加载，显示“没有更多数据了”
     */
    public void loadmoreF() {
        canLoadMore = false;
        if (state == LOADING) {
            state = IDLE;
        }
        showTips();
    }

    /**
     * 重新允许上拉加载
     */
    public void loadmoreFR() {
        canLoadMore = true;
        showTips();
    }
}
