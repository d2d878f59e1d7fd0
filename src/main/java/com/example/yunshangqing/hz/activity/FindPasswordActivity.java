/*
 * Runs the password-reset screen. The code button checks the phone number against a mobile
 * pattern, starts a 60-second countdown that disables the button, and sends a GET asking the
 * server to text a code. A network error cancels the countdown and restores the button at once.
 * The confirm button checks that phone, code and new password are all non-empty, then POSTs them.
 * A server result of 1 shows the server's message and closes the screen, while 0 shows the message
 * and stays.
 */
package com.example.yunshangqing.hz.activity;

import com.example.yunshangqing.hz.utils.Config;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.yunshangqing.R;
import com.example.yunshangqing.hz.application.AppApplication;
import com.example.yunshangqing.hz.result.RegisterResult;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class FindPasswordActivity extends Activity implements View.OnClickListener {

    private LinearLayout ll_title_go_back;
    private TextView tv_title_name;
    /**
     * 获取验证码
     */
    private TextView tv_find_code;
    /**
     * 手机号；验证码；密码
     */
    private EditText et_find_phone, et_find_code, et_find_password;
    private Button btn_find_ok;
    /**
     * Replaced on each accepted code request. The button stays unclickable while a countdown runs,
     * so a second timer cannot start before the first finishes.
     */
    private MyTimeCount mtimecount;
    /**
     * Created when the reset response arrives, not at construction.
     */
    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        initUi();
        initEvent();
    }

    private void initUi() {
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText("找回密码");
        ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
        ll_title_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tv_find_code = (TextView) findViewById(R.id.tv_find_code);
        et_find_phone = (EditText) findViewById(R.id.et_find_phone);
        et_find_code = (EditText) findViewById(R.id.et_find_code);
        et_find_password = (EditText) findViewById(R.id.et_find_password);
        btn_find_ok = (Button) findViewById(R.id.btn_find_ok);
    }

    private void initEvent() {
        btn_find_ok.setOnClickListener(this);
        tv_find_code.setOnClickListener(this);
    }

    /**
     * Cancels the timer before the activity goes away, so onTick and onFinish no longer write to
     * its views.
     */
    @Override
    protected void onDestroy() {
        if (mtimecount != null) {
            mtimecount.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_find_code://获取验证码
                // An empty phone gets its own message. isMobileNO would also reject it, but with
                // the format message instead.
                if ("".equals(et_find_phone.getText().toString())) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (isMobileNO(et_find_phone.getText().toString())) {
                    // 60000 ms total with 1000 ms steps, so the label counts down about once per
                    // second from 60.
                    mtimecount = new MyTimeCount(60000, 1000);
                    mtimecount.start();
                    tv_find_code.setClickable(false);
                    VerificationCode();//获取验证码
                } else {
                    Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_find_ok://确定
                // Only checks that the fields are non-empty. The phone format is not checked again
                // here.
                if ("".equals(et_find_phone.getText().toString())) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if ("".equals(et_find_code.getText().toString())) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else if ("".equals(et_find_password.getText().toString())) {
                    Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                } else {
                    initOk();//修改密码接口

                }
                break;

            default:
                break;
        }
    }

    /**
     * @param mobiles
     * @return 验证手机号码
     */
    private static boolean isMobileNO(String mobiles) {
        // matches() must cover the whole string, so exactly 11 digits are needed. "13812345678"
        // passes, while "12812345678" fails on its second digit.
        String telRegex = "[1][3-9]\\d{9}";// "[1]"代表第1位为数字1，"[3-9]"代表第二位可以为3～9中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        if (TextUtils.isEmpty(mobiles)) return false;
        else return mobiles.matches(telRegex);
    }

    /**
     * An inner class, so it updates this activity's tv_find_code directly. onFinish puts back the
     * original label and re-enables the button.
     */
    class MyTimeCount extends CountDownTimer {
        public MyTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            tv_find_code.setText("获取验证码");
            tv_find_code.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Integer division rounds down. For example, 58999 ms left gives 58, which shows
            // "58s后重新发送".
            tv_find_code.setText(millisUntilFinished / 1000 + "s" + "后重新发送");
        }
    }

    Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String s) {
           // Runs on any successful HTTP reply. The body is not inspected.
           Toast.makeText(FindPasswordActivity.this,"短信已发送",Toast.LENGTH_SHORT).show();
        }
    };
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // After cancel, onFinish is called by hand to restore the label and clickability right
            // away instead of after the full 60 seconds.
            if (mtimecount != null) {
                mtimecount.cancel();
                mtimecount.onFinish();
            }
            Toast.makeText(FindPasswordActivity.this, "获取验证码失败，请重试", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * The phone number goes into the query string as typed. The overridden getParams returns an
     * empty map.
     */
    private void VerificationCode() {
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                Config.url + "AppLogin-sendModPwdSms?phone=" + et_find_phone.getText().toString(),
                listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                Log.e("Params", Config.url + "AppRegister-sendCode");
                Log.e("Params", "" + params.toString());
                return params;
            }
        };
        // 将请求加入全局队列中
        AppApplication.getInstance().addToRequestQueue(stringRequest);
    }

    Response.Listener<String> listener1 = new Response.Listener<String>() {
        @Override
        public void onResponse(String s) {
            Log.e("text", s);
            gson = new Gson();
            // The reply is parsed into RegisterResult. Result values other than 1 or 0 produce no
            // feedback.
            RegisterResult bean = gson.fromJson(s, RegisterResult.class);//将json串转成RegisterResult
            if (bean.getResult() == 1) {
                String msg = bean.getMsg();
                Toast.makeText(FindPasswordActivity.this, msg, Toast.LENGTH_SHORT).show();
                // Closing here ends the flow only when the server reports success.
                finish();
            } else if (bean.getResult() == 0) {
                String msg = bean.getMsg();
                Toast.makeText(FindPasswordActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    };
    Response.ErrorListener errorListener1 = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            Toast.makeText(FindPasswordActivity.this, "修改密码失败，请重试", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Volley calls getParams when it builds the POST body, so the phone, password and code are
     * read from the fields at that point. Only the key set is logged, never the values.
     */
    private void initOk() {
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                Config.url + "AppLogin-modPwd",
                listener1, errorListener1) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //在这里设置需要post的参数
                Map<String, String> params = new HashMap<String, String>();
                params.put("phone", et_find_phone.getText().toString());
                params.put("pwd", et_find_password.getText().toString());
                params.put("yzm", et_find_code.getText().toString());
                Log.e("Params", Config.url + "AppRegister-register");
                Log.e("Params", "" + params.keySet());
                return params;
            }
        };
        // 将请求加入全局队列中
        AppApplication.getInstance().addToRequestQueue(stringRequest);
    }
}
