/*
 * Settings screen with a title-bar back arrow, logout, and links to the change-password,
 * user-agreement and about pages. The back arrow and the hardware back key both post a ThreeEvent
 * before finishing, so subscribers elsewhere hear that the screen is closing. Logout resets
 * Config, wipes the userInfo preferences from which the start screen reads the saved login, and
 * finishes every activity registered with ActivityCollector.
 */
package com.example.yunshangqing.hz.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.yunshangqing.R;
import com.example.yunshangqing.hz.info.ThreeEvent;
import com.example.yunshangqing.hz.utils.ActivityCollector;
import com.example.yunshangqing.hz.utils.Config;

import de.greenrobot.event.EventBus;

public class SetUpActivity extends BaseActivity implements View.OnClickListener {

    private Button btn_return_app;
    private RelativeLayout rl_change_pwd;
    private TextView tv_title_name;
    private LinearLayout ll_title_go_back;
    private RelativeLayout rl_user_agreement;
    private RelativeLayout rl_about_we;
    /**
     * The same userInfo preferences file from which the start screen reads USER_NAME, PASSWORD and
     * MARK.
     */
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_up);
        initUi();
        initEvent();
        //添加Activity到队列
        ActivityCollector.addActivity(SetUpActivity.this);
        //得到存储在本地的Sharedpreference对象
        sp = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);

    }

    private void initEvent() {
        btn_return_app.setOnClickListener(SetUpActivity.this);
        rl_change_pwd.setOnClickListener(SetUpActivity.this);
        rl_user_agreement.setOnClickListener(SetUpActivity.this);
        rl_about_we.setOnClickListener(SetUpActivity.this);
    }


    private void initUi() {
        ll_title_go_back = (LinearLayout) this.findViewById(R.id.ll_title_go_back);
        ll_title_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the same ThreeEvent that the back key posts in onKeyDown, then closes the
                // screen.
                EventBus.getDefault().post(new ThreeEvent("FirstEvent"));
                SetUpActivity.this.finish();
            }
        });
        tv_title_name = (TextView) this.findViewById(R.id.tv_title_name);
        tv_title_name.setText("设置");
        btn_return_app = (Button) findViewById(R.id.btn_return_app);
        rl_change_pwd = (RelativeLayout) findViewById(R.id.rl_change_pwd);
        rl_user_agreement = (RelativeLayout) findViewById(R.id.rl_user_agreement);
        rl_about_we = (RelativeLayout) findViewById(R.id.rl_about_we);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_return_app:
                //重置配置信息
                Config.initInfor();
                //清除Sharedpreference存储的全部数据
                SharedPreferences.Editor editor = sp.edit();
                // clear followed by commit writes synchronously. The saved password is therefore
                // gone before the activities finish, and the start screen's empty-password check
                // sends the next launch to login.
                editor.clear();
                editor.commit();
                //结束所有的Activity
                ActivityCollector.finishAll();
                break;
            case R.id.rl_change_pwd:
                // Plain navigation; this screen stays on the back stack beneath the opened page.
                Intent intent1 = new Intent(SetUpActivity.this, ChangePwdActivity.class);
                startActivity(intent1);
                break;
            case R.id.rl_user_agreement:
                Intent intent2 = new Intent(SetUpActivity.this, UserAgreementActivity.class);
                startActivity(intent2);
                break;
            case R.id.rl_about_we:
                Intent intent3 = new Intent(SetUpActivity.this, AboutAPPActivity.class);
                startActivity(intent3);
                break;
        }
    }

    //返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's down action posts the event and finishes. The key is then passed to
        // the default handling as well.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            EventBus.getDefault().post(new ThreeEvent("FirstEvent"));
            SetUpActivity.this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
