/*
 * Loads the signed-in user's contact name, company and address from the server, shows them in
 * three edit fields, and posts any edits back. onCreate binds the views, wires the submit button,
 * then sends a GET whose listener fills the fields through UpdataView. Submit posts the field text
 * with the stored user id and password, and on a result of 1 posts a FirstEvent on the default
 * EventBus before closing. Leaving through the title back area or the hardware back key posts a
 * ThreeEvent instead, so subscribers can tell a close after a save from a close without one.
 */
package com.example.yunshangqing.hz.activity;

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
import com.example.yunshangqing.hz.application.AppApplication;
import com.example.yunshangqing.hz.info.FirstEvent;
import com.example.yunshangqing.hz.info.ThreeEvent;
import com.example.yunshangqing.hz.utils.Config;
import com.example.yunshangqing.zx.info.LogisticsBusinessInfo;
import com.example.yunshangqing.zx.result.LogisticsBusinessResult;
import com.example.yunshangqing.zx.result.UserInfoUpdateResult;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class UserInfoTwoActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_title_go_back;
    private TextView tv_title_name;
    private EditText et_name;
    private EditText et_company;
    private EditText et_address;
    private Button btn_submit;
    /**
     * Starts as an empty LogisticsBusinessInfo and is replaced by the server's data object once
     * the info request returns result 1.
     */
    private LogisticsBusinessInfo info;
    private Gson gson;
    /**
     * These three hold the values from the last successful load and feed only UpdataView; a save
     * reads the edit fields directly, not these.
     */
    private String name;
    private String company;
    private String address;
    private String Truename;
    private String Company;
    private String Address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_two);
        // Order matters: initUi must bind the views before initEvent attaches the submit listener
        // and before the response from initNet can reach UpdataView.
        initUi();
        initEvent();
        initNet();
    }

    private void initUi() {
        ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
        ll_title_go_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Posts ThreeEvent rather than the FirstEvent used after a save, telling
                // subscribers the screen was left without saving; onKeyDown does the same for the
                // back key.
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
     * Each value is handled on its own: non-empty text goes into its field, while null or ""
     * leaves the field's text as it is and sets a placeholder hint. For example, name "A", company
     * null and address "" give a filled name field and hints in the other two.
     */
    public void UpdataView(String name, String company, String address) {
        if (name != null && !name.equals("")) {
            et_name.setText(name);
        } else {
            et_name.setHint("未填写联系人");
        }
        if (company != null && !company.equals("")) {
            et_company.setText(company);
        } else {
            et_company.setHint("未填写公司");
        }
        if (address != null && !address.equals("")) {
            et_address.setText(address);
        } else {
            et_address.setHint("未填写地址");
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // Only all three fields empty blocks the save with a toast; one filled field is
                // enough. Text is not trimmed, so a field holding only spaces counts as filled.
                if (et_name.getText().toString().equals("") && et_company.getText().toString().equals("") && et_address.getText().toString().equals("")) {
                    Toast.makeText(UserInfoTwoActivity.this, "请至少填写一项", Toast.LENGTH_SHORT).show();

                } else {
                    initOk();
                }
                break;

        }

    }

    public void initNet() {
        info = new LogisticsBusinessInfo();

        // Reads the current user's info with a GET that puts u_id in the query string, so
        // Config.url and Config.u_id must be set before this screen opens.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Config.url + "AppClient-getClientInfo?u_id=" + Config.u_id, listener1, errorListener1) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                Log.e("Params", Config.url + "AppEmployer-getEmployerInfo?u_id=" + Config.u_id);
                Log.e("Params", "" + params.toString());
                return params;
            }
        };

        // The request runs on the app-wide queue, and Volley calls the listeners back on the main
        // thread, so they can update views directly.
        AppApplication.getInstance().addToRequestQueue(stringRequest);

    }

    Response.Listener<String> listener1 = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {
            gson = new Gson();
            Log.e("ClientInfo", response);
            LogisticsBusinessResult result = gson.fromJson(response, LogisticsBusinessResult.class);
            // A result of 1 fills the fields from getData(), a result of 0 shows the server
            // message, and any other code is ignored without feedback.
            if (result.getResult() == 1) {
                info = result.getData();
                name = info.getU_truename();
                company = info.getU_company();
                address = info.getU_address();
                //接收联系人、公司和地址的值
                UpdataView(name, company, address);
                Log.v("Params", result.getMsg());
            } else if (result.getResult() == 0) {
                String string = result.getMsg();
                Toast.makeText(UserInfoTwoActivity.this, string, Toast.LENGTH_SHORT).show();
            }
        }
    };
    Response.ErrorListener errorListener1 = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(UserInfoTwoActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();

        }
    };


    private void initOk() {
        // Saves the edits as a form POST. Volley calls getParams when it builds the body, so the
        // fields' text is read at send time rather than at the moment of the tap.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.url + "AppClient-editClientInfo", listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The stored id and password go with every save, and all three fields are always
                // sent, empty ones included, so a cleared field is sent as "".
                params.put("u_id", Config.u_id);
                params.put("pwd", Config.pwd);

                params.put("Truename", et_name.getText().toString());
                params.put("Company", et_company.getText().toString());
                params.put("Address", et_address.getText().toString());

                Log.e("loginParams", Config.url + "AppLogin-login");
                return params;
            }

        };
        AppApplication.getInstance().addToRequestQueue(stringRequest);


    }

    Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.e("usreinfo==", response);
            gson = new Gson();
            UserInfoUpdateResult result = gson.fromJson(response, UserInfoUpdateResult.class);
            // On success, FirstEvent tells subscribers the data changed, then the activity closes
            // and the server's message is shown.
            if (result.getResult() == 1) {
                EventBus.getDefault().post(new FirstEvent("FirstEvent"));
                finish();
                String string = result.getMsg();
                Toast.makeText(UserInfoTwoActivity.this, string, Toast.LENGTH_SHORT).show();
            } else if (result.getResult() == 0) {
                String string = result.getMsg();
                Toast.makeText(UserInfoTwoActivity.this, string, Toast.LENGTH_SHORT).show();
            }
        }
    };
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // A failed save shows a fixed retry message, while a failed load shows the Volley
            // error text instead.
            Toast.makeText(UserInfoTwoActivity.this, "保存失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                //监听到返回按钮点击事件
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    EventBus.getDefault().post(new ThreeEvent("FirstEvent"));
                    finish();
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
