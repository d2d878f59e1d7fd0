/*
 * Hosts a two-tab search screen with one tab for searching by route and one for searching by
 * company, each a fragment in a shared frame. setTabSelection hides every fragment that already
 * exists and then adds or shows only the chosen one, creating each fragment the first time its tab
 * is picked. Tab clicks also swap the text colour and the indicator icon of the two headers.
 * Leaving through the return button or the back key posts a ThreeEvent on the default EventBus
 * before finishing, so subscribers elsewhere learn that search was left.
 */
package com.example.yunshangqing.hz.activity;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yunshangqing.R;
import com.example.yunshangqing.hz.fragment.SerachCompanyFragment;
import com.example.yunshangqing.hz.fragment.SerachLineFragment;
import com.example.yunshangqing.hz.info.ThreeEvent;
import com.example.yunshangqing.hz.utils.ActivityCollector;
import com.example.yunshangqing.hz.utils.SystemBarTintManager;

import de.greenrobot.event.EventBus;

/**
 * 搜索页面
 */
public class SearchActivity extends FragmentActivity implements View.OnClickListener {

    private LinearLayout ll_search_return;//返回按钮
    private LinearLayout ll_search_line;//根据路线搜索按钮
    private LinearLayout ll_search_company;//根据公司搜索按钮
    private TextView tv_search_line;
    private ImageView iv_search_line;
    private TextView tv_search_company;
    private ImageView iv_search_company;
    private FrameLayout fl_search_view;

    /**
     * The fragment fields stay null until their tab is first selected; hideFragments and
     * setTabSelection use that null to decide between adding and showing.
     */
    private FragmentManager fragmentManager;
    private SerachLineFragment serachLineFragment;
    private SerachCompanyFragment serachCompanyFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
        initEvent();
        ActivityCollector.addActivity(this);
        fragmentManager = getSupportFragmentManager();
        // After the activity is recreated, the fragment manager has already restored both
        // fragments under their tags. Looking them up again stops setTabSelection from adding a
        // second copy of each fragment into the frame.
        if (savedInstanceState != null) {
            serachLineFragment = (SerachLineFragment) fragmentManager.findFragmentByTag("line");
            serachCompanyFragment = (SerachCompanyFragment) fragmentManager.findFragmentByTag("company");
        }
        // The route tab is always the one shown first, even after recreation. The header colours
        // come from the layout, not from this call.
        setTabSelection(1);
        // On API 19 and above the status bar is made translucent and then tinted black through
        // SystemBarTintManager, so the content does not show through it.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.black);
        }
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // The translucent-status bit is set with OR and cleared with AND NOT, which leaves every
        // other window flag as it was.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        fl_search_view = (FrameLayout) findViewById(R.id.fl_search_view);
        ll_search_return = (LinearLayout) findViewById(R.id.ll_search_return);
        ll_search_line = (LinearLayout) findViewById(R.id.ll_search_line);
        ll_search_company = (LinearLayout) findViewById(R.id.ll_search_company);
        tv_search_line = (TextView) findViewById(R.id.tv_search_line);
        tv_search_company = (TextView) findViewById(R.id.tv_search_company);
        iv_search_line = (ImageView) findViewById(R.id.iv_search_line);
        iv_search_company = (ImageView) findViewById(R.id.iv_search_company);
    }

    /**
     * 初始化点击事件等
     */
    private void initEvent() {
        ll_search_return.setOnClickListener(this);
        ll_search_line.setOnClickListener(this);
        ll_search_company.setOnClickListener(this);
    }

    /**
     * 切换显示的Fragment
     */
    private void setTabSelection(int index) {
        // All existing fragments are hidden in the same transaction before one is shown, so only
        // one tab's content is ever visible in fl_search_view.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 1:
                // 根据线路
                if (serachLineFragment == null) {
                    serachLineFragment = new SerachLineFragment();
                    transaction.add(R.id.fl_search_view, serachLineFragment, "line");
                } else {
                    transaction.show(serachLineFragment);
                }
                break;
            case 2:
                // 根据公司
                if (serachCompanyFragment == null) {
                    serachCompanyFragment = new SerachCompanyFragment();
                    transaction.add(R.id.fl_search_view, serachCompanyFragment, "company");
                } else {
                    transaction.show(serachCompanyFragment);
                }
                break;
        }
        // Nothing takes effect until this commit; the hide, add and show calls are applied
        // together.
        transaction.commit();
    }

    /**
     * 隐藏Fragment
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (serachLineFragment != null) {
            transaction.hide(serachLineFragment);
        }
        if (serachCompanyFragment != null) {
            transaction.hide(serachCompanyFragment);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_search_return:
                // The return button posts ThreeEvent("FirstEvent") on the default EventBus before
                // finishing. The back-key path in onKeyDown posts the same event.
                ThreeEvent event = new ThreeEvent("FirstEvent");
                EventBus.getDefault().post(event);
                finish();
                break;
            case R.id.ll_search_line:
                //线路
                setTabSelection(1);
                // "#e6454a" marks the selected tab and "#323232" the unselected one; the indicator
                // image under the unselected tab is set INVISIBLE, so it still keeps its space.
                tv_search_line.setTextColor(Color.parseColor("#e6454a"));
                iv_search_line.setVisibility(View.VISIBLE);
                tv_search_company.setTextColor(Color.parseColor("#323232"));
                iv_search_company.setVisibility(View.INVISIBLE);
                break;
            case R.id.ll_search_company:
                //公司
                setTabSelection(2);
                tv_search_line.setTextColor(Color.parseColor("#323232"));
                iv_search_line.setVisibility(View.INVISIBLE);
                tv_search_company.setTextColor(Color.parseColor("#e6454a"));
                iv_search_company.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 设置返回按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //如果返回按钮被点击
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Only the ACTION_DOWN of the back key posts the event and finishes, so a single press
            // does not post twice.
            ThreeEvent ev = new ThreeEvent("FirstEvent");
            EventBus.getDefault().post(ev);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
