/*
 * Settings screen with a single toggle row: each tap on ll_time_remind flips isCheck and swaps
 * which of two images is visible, so after any tap exactly one of iv_time_off and iv_time_on
 * shows.
 */
package com.example.yunshangqing.hz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yunshangqing.R;

public class NoBotherActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout ll_title_go_back;
    private TextView tv_title_name;
    private LinearLayout ll_time_remind;
    private ImageView iv_time_off;
    private ImageView iv_time_on;
    /**
     * Starts false, so the first tap sets it true and leaves iv_time_off visible and iv_time_on
     * hidden; the state lasts only as long as this activity instance.
     */
    private boolean isCheck = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_bother);
        initUi();
        initEvent();
    }

    private void initEvent(){
        // The back row gets its own listener in initUi, so only the toggle row is routed to this
        // class's onClick.
        ll_time_remind.setOnClickListener(this);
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
        tv_title_name.setText("勿扰模式");
        ll_time_remind = (LinearLayout) findViewById(R.id.ll_time_remind);
        iv_time_off = (ImageView) findViewById(R.id.iv_time_off);
        iv_time_on = (ImageView) findViewById(R.id.iv_time_on);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_time_remind:
                if(isCheck){
                    isCheck=false;
                    iv_time_off.setVisibility(View.GONE);
                    iv_time_on.setVisibility(View.VISIBLE);
                }else{
                    isCheck=true;
                    iv_time_off.setVisibility(View.VISIBLE);
                    iv_time_on.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }
}
