/*
 * Shows the confirmation after a notice is released, with two image buttons. Continue calls
 * InquiryActivity's static clean() and closes this screen. View opens MyReleaseInfoThreeActivity
 * and closes this one, so going back from that list skips this confirmation.
 */
package com.example.yunshangqing.zx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.example.yunshangqing.R;
import com.example.yunshangqing.hz.activity.BaseActivity;
import com.example.yunshangqing.hz.activity.MyReleaseInfoThreeActivity;

public class ReleaseOkActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_continue_release;
    private ImageView iv_look_release;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resele_ok);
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
        switch (v.getId()) {
            case R.id.iv_continue_release:
                // The reset runs before finish(), so it has already happened when the previous
                // screen resumes.
                InquiryActivity.clean();
                finish();
                break;
            case R.id.iv_look_release:
                Intent intent0= new Intent(this, MyReleaseInfoThreeActivity.class);
                startActivity(intent0);
                finish();
                break;
            default:
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // The back key acts like the continue button: it cleans the same form and then
                // finishes, and the key is still passed to super.
                InquiryActivity.clean();
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
