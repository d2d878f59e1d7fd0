/*
 * Shows the screen after a successful release and offers two ways out. Continuing to release
 * resets InquiryFragment through its static clean() and closes this screen. Viewing the release
 * list opens MyReleaseInfoTwoActivity. The hardware back key takes the same reset path as
 * continuing.
 */
package com.example.yunshangqing.hz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.example.yunshangqing.R;
import com.example.yunshangqing.hz.fragment.InquiryFragment;

/**
 * 发布成功页面二
 */
public class ReleaseOkTwoActivity extends BaseActivity implements View.OnClickListener {


    private ImageView iv_continue_release;
    private ImageView iv_look_release;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initUi looks up the two image buttons, or findViewById
        // returns null and initEvent fails.
        setContentView(R.layout.activity_release_ok_two);
        initUi();
        initEvent();
    }

    private void initEvent() {
        iv_continue_release.setOnClickListener(this);
        iv_look_release.setOnClickListener(this);
    }

    private void initUi() {
        iv_continue_release = (ImageView) findViewById(R.id.iv_continue_release);
        iv_look_release = (ImageView) findViewById(R.id.iv_look_release);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_continue_release://继续发布
                // clean() is called on the class, not on an instance, so it runs even when no
                // InquiryFragment is attached to this activity.
                InquiryFragment.clean();
                finish();
                break;
            case R.id.iv_look_release://查看发布列表
                // The list screen is started before this one finishes, so pressing back from the
                // list does not land on this success page again.
                Intent intent = new Intent(ReleaseOkTwoActivity.this,MyReleaseInfoTwoActivity.class);
                startActivity(intent);
                finish();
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
            // On back, clean() runs just as it does for continue release, so both exits leave
            // InquiryFragment in the same state.
            InquiryFragment.clean();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
