/*
 * Logs a user in. Tapping the login button posts the phone and password fields to the login
 * endpoint, and the reply is parsed into a LoginResult. On result 1 the returned user fields go
 * into static Config fields and the phone, password and mark are written to the "userInfo"
 * preferences. u_mark then picks the next screen: MainActivity for "0" or MainActivityZXD for "1".
 * On result 0 the server message is toasted, and network errors toast a fixed message; the other
 * two links open registration and password recovery.
 */
package com.example.yunshangqing.hz.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.yunshangqing.R;
import com.example.yunshangqing.hz.application.AppApplication;
import com.example.yunshangqing.hz.info.LoginInfo;
import com.example.yunshangqing.hz.result.LoginResult;
import com.example.yunshangqing.hz.utils.Config;
import com.example.yunshangqing.zx.activity.MainActivityZXD;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 登陆界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener{
    private TextView tv_go_regist,tv_find_pwd,tv_call_phone;
    private EditText et_login_phone,et_login_password;
    private Button btn_login;
    private Button ok,cancel;
    private AlertDialog alertDialog;
    private TextView tv_content;
    /**
     * Opened in onCreate and written by the success listener.
     */
    private SharedPreferences sp;
    private Gson gson = new Gson();
    /**
     * Replaced by an empty LoginInfo on each request, and by the server's data on success.
     */
    private LoginInfo info;
    private String username;
    private String password;
    private int code =8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        initEvent();
        // The listener writes through sp. A reply can only follow a button tap, which comes after
        // onCreate, so sp is ready by then.
        sp = getSharedPreferences("userInfo",MODE_PRIVATE);
    }



    /**
     * 调用UI
     */
    private void initView() {
        tv_go_regist = (TextView) this.findViewById(R.id.tv_go_regist);
        tv_find_pwd = (TextView) this.findViewById(R.id.tv_find_pwd);
        et_login_phone = (EditText) this.findViewById(R.id.et_login_phone);
        et_login_password = (EditText) this.findViewById(R.id.et_login_password);
        btn_login = (Button) this.findViewById(R.id.btn_login);
    }
    /**
     * Only these three views get handlers, and onClick's switch covers exactly them.
     */
    private void initEvent() {
        tv_go_regist.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        tv_find_pwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_go_regist:
                Intent intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_find_pwd:
                Intent mintent = new Intent(this, FindPasswordActivity.class);
                startActivity(mintent);//找回密码
                break;

            case R.id.btn_login:
                initNet();

                break;
        }
    }

    /**
     * 从接口获取数据
     */
    private void initNet() {
        info = new LoginInfo();
        //创建StringRequest对象，请求的结果是字符串的形式返回的，通过回调监听响应的结果

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.url + "AppLogin-login",
                listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the POST body, so the fields are read at
                // send time rather than when the request object is created.
                Map<String, String> params = new HashMap<String, String>();
                //获得页面editText传递过来的值

                params.put("phone",et_login_phone.getText().toString());
                params.put("pwd", et_login_password.getText().toString());

                Log.e("loginParams",Config.url + "AppLogin-login");

                return params;
            }
        };

        AppApplication.getInstance().addToRequestQueue(stringRequest);

    }



    /**
     * 数据请求成功，进行解数据
     */
    Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String s) {
            Log.e("login===",s);
            Type type = new TypeToken<LoginResult>(){}.getType();
            // Gson returns null for an empty reply; that case gets the generic failure toast.
            LoginResult loginResult = gson.fromJson(s,type);
            if (loginResult == null) {
                Toast.makeText(LoginActivity.this,"登录失败",Toast.LENGTH_SHORT).show();
                return;
            }
            String status = loginResult.getStatus();
            Log.e("SSSSS==","" + loginResult.getStatus());
            // status is stored for every parsed reply, whether the login succeeded or not.
            Config.status=status;
            if (loginResult.getResult() == 1) {
                //最终登录成功
                info = loginResult.getData();
                Config.u_id=info.getU_id();
                Config.u_phone=info.getU_phone();
                Config.u_mark=info.getU_mark();
                Config.u_nickname=info.getU_nickname();
                Config.u_company=info.getU_company();
                Config.u_avatar=info.getU_avatar();
                Config.pwd=et_login_password.getText().toString();
                Config.mark=info.getU_mark();
                Config.phone=et_login_phone.getText().toString();

                String mark = info.getU_mark();
                String phoneValue = et_login_phone.getText().toString();
                String pwdValue = et_login_password.getText().toString();

                SharedPreferences.Editor editor = sp.edit();
                editor.putString("USER_NAME",phoneValue);
                editor.putString("PASSWORD",pwdValue);
                editor.putString("MARK",mark);
                // commit writes the preferences synchronously, before the next screen is started.
                editor.commit();

                Log.i("phone===",phoneValue);
                //u_mark为0，进入MainActivity
                if(info.getU_mark().equals("0")) {
                    Log.v("loginParams", loginResult.getMsg());
                    Intent i = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(i);
                    finish();
                }
                //u_mark为1，进入MainActivityZXD
                else if (info.getU_mark().equals("1")) {
                    Intent zxdIntent = new Intent(LoginActivity.this,MainActivityZXD.class);
                    startActivity(zxdIntent);
                    finish();
                }

            }else if(loginResult.getResult() == 0){
                //登录不成功
                String msg = loginResult.getMsg();
                // Results other than 0 and 1 produce no message at all.
                Toast.makeText(LoginActivity.this,msg,Toast.LENGTH_SHORT).show();


            }


        }
    };

    /**
     * 数据请求失败
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // Fires on Volley failures such as timeouts or HTTP errors; the form stays as entered
            // so the user can retry.
            Toast.makeText(LoginActivity.this,"登录失败，请检查网络",Toast.LENGTH_SHORT).show();
        }
    };

}
