/*
 * Settings screen with two independent on/off switches, one for sound and one for vibration, each
 * drawn as a pair of on and off images. onClick picks the row by the clicked view's id, flips that
 * row's flag, and shows the image for the new state while hiding the other. Both flags start false
 * and live only in this activity instance, and nothing in this class reads them except onClick.
 */
package com.example.yunshangqing.hz.activity;

import android.app.Notification;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yunshangqing.R;

public class NewsRemindActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout ll_title_go_back;
    private TextView tv_title_name;
    private LinearLayout ll_voice_remind;
    private LinearLayout ll_vibration_remind;
    private ImageView iv_voice_on;
    private ImageView iv_voice_off;
    private ImageView iv_vibration_on;
    private ImageView iv_vibration_off;
    private Notification notification;
    /**
     * Starts false, so the first tap on the sound row sets it true and shows iv_voice_on; the
     * images shown before any tap come from the layout, not from this flag.
     */
    private boolean isCheck = false;
    /**
     * Kept apart from isCheck, so toggling vibration never changes the sound row's images, and the
     * reverse also holds.
     */
    private boolean isVibrationCheck = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_remind);
        initUi();
        initEvent();
        notification=new Notification();
    }

    private void initEvent(){
        ll_vibration_remind.setOnClickListener(this);
        ll_voice_remind.setOnClickListener(this);
    }

    private void initUi(){
        ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
        ll_title_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText("新消息提醒");
        ll_voice_remind = (LinearLayout) findViewById(R.id.ll_voice_remind);
        ll_vibration_remind = (LinearLayout) findViewById(R.id.ll_vibration_remind);
        iv_voice_on = (ImageView) findViewById(R.id.iv_voice_on);
        iv_voice_off = (ImageView) findViewById(R.id.iv_voice_off);
        iv_vibration_on = (ImageView) findViewById(R.id.iv_vibration_on);
        iv_vibration_off = (ImageView) findViewById(R.id.iv_vibration_off);
    }

    @Override
    public void onClick(View v) {
        // Both rows share this listener, which initEvent registers, so the view id decides which
        // flag and image pair to toggle.
        switch (v.getId()){
            case R.id.ll_voice_remind:
                if(isCheck){
                    isCheck=false;
                    iv_voice_on.setVisibility(View.GONE);
                    iv_voice_off.setVisibility(View.VISIBLE);
                }else{
                    isCheck=true;
                    iv_voice_on.setVisibility(View.VISIBLE);
                    iv_voice_off.setVisibility(View.GONE);
                }
                break;
            case R.id.ll_vibration_remind:
                if(isVibrationCheck){
                    isVibrationCheck=false;
                    iv_vibration_on.setVisibility(View.GONE);
                    iv_vibration_off.setVisibility(View.VISIBLE);
                }else{
                    isVibrationCheck=true;
                    iv_vibration_on.setVisibility(View.VISIBLE);
                    iv_vibration_off.setVisibility(View.GONE);
                }
                break;
         default:
             break;
        }
    }




}
