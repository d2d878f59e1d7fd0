/*
 * Lets the signed-in user change the password: three fields are checked locally, then posted to
 * the server, and on success the new password is stored in memory and in the userInfo preferences.
 * The button handler validates and calls initOk, which queues a Volley POST whose form fields are
 * read from the fields when Volley asks for the body. The listener parses the reply as
 * RegisterResult and finishes the activity on success.
 */
package com.example.yunshangqing.hz.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import com.example.yunshangqing.hz.utils.ActivityCollector;
import com.example.yunshangqing.hz.utils.Config;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class ChangePwdActivity extends Activity {
    private Button btn_change_ok;
    private TextView tv_title_name;
    private EditText et_old_password,et_new_password,et_repeat_password;
    private LinearLayout ll_title_go_back;
    private Gson gson;
    /**
     * Opened in onCreate on the userInfo preferences file; the listener writes the new password
     * here under the key PASSWORD.
     */
    private SharedPreferences sp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        ActivityCollector.addActivity(this);
        sp=getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        initUi();
    }

    private void initUi() {
        tv_title_name = (TextView)findViewById(R.id.tv_title_name);
        tv_title_name.setText("修改密码");
        ll_title_go_back =(LinearLayout)findViewById(R.id.ll_title_go_back);
        ll_title_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        et_old_password =(EditText)findViewById(R.id.et_old_password);
        et_new_password =(EditText)findViewById(R.id.et_new_password);
        et_repeat_password =(EditText)findViewById(R.id.et_repeat_password);
        btn_change_ok =(Button)findViewById(R.id.btn_change_ok);
        btn_change_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: empty old, empty new, empty
                // repeat, then mismatch; e.g. new abc with repeat abd shows the mismatch toast and
                // sends nothing.
                if ("".equals(et_old_password.getText().toString())){
                    Toast.makeText(ChangePwdActivity.this,"请输入密码",Toast.LENGTH_SHORT).show();
                }else if ("".equals(et_new_password.getText().toString())){
                    Toast.makeText(ChangePwdActivity.this,"请输入新密码",Toast.LENGTH_SHORT).show();
                }else if ("".equals(et_repeat_password.getText().toString())){
                    Toast.makeText(ChangePwdActivity.this,"请重复新密码",Toast.LENGTH_SHORT).show();
                }else if (!et_new_password.getText().toString().equals(et_repeat_password.getText().toString())){
                    Toast.makeText(ChangePwdActivity.this,"两次密码不一致",Toast.LENGTH_SHORT).show();
                }else {
                    initOk();
                }
            }
        });
    }
    private void initOk(){
        //上传数据
        StringRequest stringRequest = new StringRequest(Request.Method.POST,Config.url + "AppRegister-setPwd", listener, errorListener){
            @Override
            protected Map<String,String> getParams() throws AuthFailureError {
                // Values are read from the fields when Volley builds the request body, not when
                // initOk runs; repwd is sent even though equality was already checked locally.
                Map<String, String> map = new HashMap<String, String>();
                map.put("u_id",Config.u_id);
                map.put("old_pwd",et_old_password.getText().toString());
                map.put("pwd",et_new_password.getText().toString());
                map.put("repwd",et_repeat_password.getText().toString());
                Log.e("Params",Config.url + "AppRegister-register");
                // Only the key names are logged, not the password values.
                Log.e("Params",map.keySet().toString()+"");
                return map;
            }
        };
        AppApplication.getInstance().addToRequestQueue(stringRequest);
    }
    Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String s) {
            Log.e("text", s);
            gson = new Gson();
            // Parsed with the register reply type; result 1 means success, 0 means failure with a
            // message, and any other code shows nothing.
            RegisterResult result = gson.fromJson(s, RegisterResult.class );
            if (result.getResult() == 1) {
                String msg = result.getMsg();
                Toast.makeText(ChangePwdActivity.this,msg,Toast.LENGTH_SHORT).show();
                // The new password is read again from the field, so an edit between sending and
                // the reply would be what gets saved; Config.pwd and the stored copy are updated
                // together.
                Config.pwd = et_new_password.getText().toString();
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("PASSWORD",et_new_password.getText().toString());
                // commit writes synchronously on the main thread, so the preference is saved
                // before the activity finishes.
                editor.commit();
                finish();
            }else if (result.getResult() == 0){
                String msg = result.getMsg();
                Toast.makeText(ChangePwdActivity.this,msg,Toast.LENGTH_SHORT).show();
            }
        }
    };
    Response.ErrorListener errorListener =new Response.ErrorListener(){
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // A network or HTTP error only shows a toast; the fields keep their text so the user
            // can retry.
            Toast.makeText(ChangePwdActivity.this,"修改失败，请检查网络",Toast.LENGTH_SHORT).show();
        }
    };
}
