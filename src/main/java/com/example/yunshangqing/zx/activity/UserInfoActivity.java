/*
 * Lets the user view and edit the contact name, company and address of their employer profile.
 * onCreate wires the views and the submit button, queues a GET for the current values and shows a
 * progress view. listener1 passes the three values to UpdataView, which fills the fields or shows
 * hints. Submit checks that all three fields hold text, and initOk then POSTs them with u_id and
 * pwd. listener handles that reply and, on success, posts a FirstEvent and finishes. Leaving
 * through the title button or the back key posts a ThreeEvent instead.
 */
package com.example.yunshangqing.zx.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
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
import com.example.yunshangqing.hz.activity.BaseActivity;
import com.example.yunshangqing.hz.application.AppApplication;
import com.example.yunshangqing.hz.info.FirstEvent;
import com.example.yunshangqing.hz.info.ThreeEvent;
import com.example.yunshangqing.hz.utils.Config;
import com.example.yunshangqing.hz.utils.ProgressView;
import com.example.yunshangqing.zx.info.LogisticsBusinessInfo;
import com.example.yunshangqing.zx.result.LogisticsBusinessResult;
import com.example.yunshangqing.zx.result.UserInfoUpdateResult;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改用户信息
 */

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_title_go_back;
    private TextView tv_title_name;
    private EditText et_name, et_company, et_address;
    private Button btn_submit;
    private Gson gson;
    private ProgressView pv;
    /**
     * Profile from the load reply. listener1 replaces it before reading, so the placeholder set in
     * initNet is never read.
     */
    private LogisticsBusinessInfo info;
    /**
     * Values copied from info by listener1 and passed to UpdataView.
     */
    private String name, company, address;
    private String Truename, Company, Address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        initUi();
        initEvent();
        initNet();
        // Creating pv after initNet still works because Volley calls the listeners on the main
        // thread after onCreate returns.
        pv = new ProgressView(this);
        pv.showProgress("");
    }

    private void initUi() {
//      通用
        ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
        ll_title_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ThreeEvent("FirstEvent"));
                finish();
            }
        });
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText("个人信息");
        et_name = (EditText) findViewById(R.id.et_name);
        et_company = (EditText) findViewById(R.id.et_company);
        et_address = (EditText) findViewById(R.id.et_address);
        btn_submit = (Button) findViewById(R.id.btn_submit);
    }

    private void initEvent() {
        btn_submit.setOnClickListener(this);
    }







    /**
     * Fills each field from its argument when it is neither null nor empty, otherwise leaves the
     * field blank with a hint. For example, a null address shows the 未填写地址 hint.
     */
    public void UpdataView(String s,String string,String dz) {
        if (s!=null &&!s.equals("")) {
            et_name.setText(s);
        } else {
            et_name.setHint("未填写联系人");
        }
        // When Config.status is "1" the company field is locked, whether or not a company value
        // came back. Name and address stay editable.
        if (Config.status.equals("1")) {
            et_company.setEnabled(false);
        }
        if (string!=null &&!string.equals("")) {
            et_company.setText(string);
            // The text color is set only when a company value is present; a hint keeps its default
            // color.
            et_company.setTextColor(Color.parseColor("#323232"));
        } else {
            et_company.setHint("未填写公司");
        }
        if (dz!=null &&!dz.equals("")) {
            et_address.setText(dz);
        } else {
            et_address.setHint("未填写地址");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // Checks run in field order and only the first empty one is reported. For example,
                // an empty company and address give only the company toast. Text is not trimmed,
                // so a single space passes.
                if (et_name.getText().toString().equals("")) {
                    Toast.makeText(this, "请输入联系人名", Toast.LENGTH_SHORT).show();
                } else if (et_company.getText().toString().equals("")) {
                    Toast.makeText(this, "请输入公司名称", Toast.LENGTH_SHORT).show();
                } else if (et_address.getText().toString().equals("")) {
                    Toast.makeText(this, "请输入公司地址！", Toast.LENGTH_SHORT).show();
                } else {
                    initOk();
                }
                break;
        }
    }

    Response.Listener<String> listener1 = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            gson = new Gson();
            Log.v("text", response);
            LogisticsBusinessResult result = gson.fromJson(response, LogisticsBusinessResult.class);
            // Result 1 fills the fields and closes the progress view. Result 0 closes it and
            // toasts the server's message.
            if (result.getResult() == 1) {
                info = result.getData();
                name = info.getU_truename();
                company = info.getU_company();
                address = info.getU_address();
                UpdataView(name,company,address);
                pv.cancelProgress();
                Log.v("Params", result.getMsg());
            } else if (result.getResult() == 0) {
                pv.cancelProgress();
                String msg = result.getMsg();
                Toast.makeText(UserInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * A failed load closes the progress view and leaves the fields empty but still editable.
     */
    Response.ErrorListener errorListener1 = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            pv.cancelProgress();
            Toast.makeText(UserInfoActivity.this, "加载失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
        }
    };

    public void initNet() {
        info = new LogisticsBusinessInfo();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Config.url + "AppEmployer-getEmployerInfo?u_id=" + Config.u_id, listener1, errorListener1) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                Log.e("Params", Config.url + "AppEmployer-getEmployerInfo?u_id=" + Config.u_id);
                Log.e("Params", "" + params.toString());
                return params;
            }
        };

        AppApplication.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Handles the submit reply. Unlike the load listeners it never touches the progress view.
     */
    Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.v("text", response);
            gson = new Gson();
            UserInfoUpdateResult result = gson.fromJson(response, UserInfoUpdateResult.class);
            if (result.getResult() == 1) {
                // Success posts FirstEvent, not the ThreeEvent used when leaving without saving,
                // and calls finish before the server message is toasted.
                EventBus.getDefault().post(new FirstEvent("FirstEvent"));
                finish();
                String msg = result.getMsg();
                Toast.makeText(UserInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
            } else if (result.getResult() == 0) {
                String msg = result.getMsg();
                Toast.makeText(UserInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

        }
    };
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // A failed submit only shows a toast. The fields keep their text, so the user can
            // submit again.
            Toast.makeText(UserInfoActivity.this, "提交失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
        }
    };

    private void initOk() {
        // Unlike the GETs, this POST sends its values in the request body, which Volley builds
        // from getParams.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.url + "AppClient-editEmployerInfo", listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // u_id and pwd come from the shared Config. The other three keys take the current
                // field text and are sent exactly as written here.
                params.put("u_id", Config.u_id);
                params.put("pwd",Config.pwd);
                params.put("Truename", et_name.getText().toString());
                params.put("Company", et_company.getText().toString());
                params.put("Address", et_address.getText().toString());
                Log.e("loginParams", Config.url + "AppLogin-login");

                return params;
            }
        };
        AppApplication.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * 返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press posts a ThreeEvent and finishes without saving, then passes the key on to
        // the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            EventBus.getDefault().post(new ThreeEvent("FirstEvent"));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
