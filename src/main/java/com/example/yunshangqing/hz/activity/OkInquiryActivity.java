/*
 * Screen offering two choices after an inquiry. The continue choice calls InquiryFragment.clean
 * and closes this screen. The view choice opens MyReleaseInfoTwoActivity and then closes this
 * screen, so pressing back from there skips it.
 */
package com.example.yunshangqing.hz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.example.yunshangqing.R;
import com.example.yunshangqing.hz.fragment.InquiryFragment;

public class OkInquiryActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_continue_inquiry;
    private ImageView iv_look_inquiry;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ok_inquiry);
        initUi();
        initEvent();
    }

    private void initEvent(){
        iv_continue_inquiry.setOnClickListener(this);
        iv_look_inquiry.setOnClickListener(this);
    }

    private void initUi(){
        iv_continue_inquiry = (ImageView) findViewById(R.id.iv_continue_inquiry);
        iv_look_inquiry = (ImageView) findViewById(R.id.iv_look_inquiry);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_continue_inquiry:
                InquiryFragment.clean();
                finish();
                break;
            case R.id.iv_look_inquiry:
                Intent intent=new Intent(this,MyReleaseInfoTwoActivity.class);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key also calls InquiryFragment.clean before closing, the same as the continue
        // choice, and the key event is still passed on to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            InquiryFragment.clean();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }



}
