/*
 * Shows the app's about screen. On creation it binds the title bar and text views, wires the two
 * feedback rows, then sends one GET request through the application-wide Volley queue. The reply
 * arrives in listener, which parses the JSON into a generic map, checks the result flag and passes
 * the six text fields under data to UpdateView. A parse failure or a missing flag leaves the
 * layout's default text in place. initUi must run before initNet, because the callback writes into
 * the views that initUi looks up.
 */
package com.example.yunshangqing.hz.activity;

import com.example.yunshangqing.hz.utils.Config;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.yunshangqing.R;
import com.example.yunshangqing.hz.application.AppApplication;
import com.example.yunshangqing.hz.info.AboutAPPInfo;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * 关于专线商情
 *
 */
public class AboutAPPActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout ll_title_go_back;
    private TextView tv_title_name;
    private LinearLayout ll_about_good;
    private LinearLayout ll_about_dissatisfaction;
    private TextView tv_about_version;
    private TextView tv_about_contact_wechat;
    private TextView tv_about_contact_mailbox;
    private TextView tv_about_cooperation_wechat;
    private TextView tv_shiming;
    private TextView tv_mudi;
    private AboutAPPInfo info;
    /**
     * Used by the response callback; when Gson parses into Map<String,Object>, every JSON number
     * becomes a Double, which is why the result check below tests for Double.
     */
    private Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app);

        // Views are looked up first, so initEvent and the network callback never touch unassigned
        // fields.
        initUi();
        initEvent();
        initNet();
    }

    private void initEvent() {
        ll_about_dissatisfaction.setOnClickListener(this);
        ll_about_good.setOnClickListener(this);
    }

    private void initUi() {
        ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
        ll_title_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText("关于专线商情");
        ll_about_good = (LinearLayout) findViewById(R.id.ll_about_good);
        ll_about_dissatisfaction = (LinearLayout) findViewById(R.id.ll_about_dissatisfaction);

        tv_about_version = (TextView) findViewById(R.id.tv_about_version);
        tv_about_contact_wechat = (TextView) findViewById(R.id.tv_about_contact_wechat);
        tv_about_contact_mailbox = (TextView) findViewById(R.id.tv_about_contact_mailbox);
        tv_about_cooperation_wechat = (TextView) findViewById(R.id.tv_about_cooperation_wechat);
        tv_shiming = (TextView) findViewById(R.id.tv_shiming);
        tv_mudi = (TextView) findViewById(R.id.tv_mudi);
    }
    //请求服务器后，回调，更新界面上TextView的数值
    private void UpdateView(String Ysq_vesion,String Ysq_mudi,String Ysq_shiming,String Ysq_lianxiweixin,
                            String Ysq_youxiang,String Ysq_hezuoweixin){

        // Each field is applied only when the server sent it, so a missing key keeps whatever text
        // the layout already shows; the three contact lines get a fixed label prefix, e.g. a
        // wechat value abc becomes 联系微信：abc.
        if (Ysq_vesion!=null){
            tv_about_version.setText(Ysq_vesion);
        }
        if (Ysq_shiming!=null){
            tv_shiming.setText(Ysq_shiming);
        }
        if (Ysq_mudi!=null){
            tv_mudi.setText(Ysq_mudi);
        }
        if (Ysq_lianxiweixin!=null){
            tv_about_contact_wechat.setText("联系微信："+Ysq_lianxiweixin);
        }
        if (Ysq_youxiang!=null){
            tv_about_contact_mailbox.setText("联系邮箱："+Ysq_youxiang);
        }
        if (Ysq_hezuoweixin!=null){
            tv_about_cooperation_wechat.setText("合作微信："+Ysq_hezuoweixin);
        }
    }
    @Override
    public void onClick(View v) {
        // Both feedback rows open the same OpinionFeedbackActivity, and the intent does not say
        // which row was tapped.
        switch (v.getId()){
            case R.id.ll_about_good:
                Intent intent = new Intent(this, OpinionFeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_about_dissatisfaction:
                Intent intent1 = new Intent(this, OpinionFeedbackActivity.class);
                startActivity(intent1);
                break;
        }
    }
    //获取版本信息后服务器的回调
    Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.v("text",response);

            HashMap<String, Object> map = new HashMap<>();
            HashMap<String, Object> databean = new HashMap<>();
            Map<String,Object> mapDate;
            try {
                // Malformed JSON ends the callback without any message, leaving the screen
                // unchanged.
                mapDate = gson.fromJson(response,new TypeToken<Map<String,Object>>() {}.getType());
            } catch (JsonParseException e) {
                return;
            }
            //通过数据请求后，返回的数据的结果中，有一个result字段，为1表示 请求数据成功
                if (mapDate == null || !(mapDate.get("result") instanceof Double)) {
                    return;
                }
                double isOk = (double)mapDate.get("result");
                // Only 1 counts as success: {"result":1,"data":{...}} arrives here as isOk 1.0.
                // Each data value is cast to String, so the server has to send these fields as
                // JSON strings.
                if (1==isOk){
                    Map<String,Object>mapValue = (Map<String,Object>)mapDate.get("data");
                    String Ysq_vesion =(String) mapValue.get("Ysq_vesion");
                    String Ysq_shiming =(String) mapValue.get("Ysq_shiming");
                    String Ysq_mudi =(String) mapValue.get("Ysq_mudi");
                    String Ysq_lianxiweixin =(String) mapValue.get("Ysq_lianxiweixin");
                    String Ysq_youxiang =(String) mapValue.get("Ysq_youxiang");
                    String Ysq_hezuoweixin =(String) mapValue.get("Ysq_hezuoweixin");

                    UpdateView(Ysq_vesion,Ysq_mudi,Ysq_shiming,Ysq_lianxiweixin,Ysq_youxiang,Ysq_hezuoweixin);
                }
        }
    };
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
        }
    };
// volley 连接网络的方法
    private void initNet(){
        // Plain GET with no query parameters; Volley reads getParams only when building a request
        // body, so the empty map adds nothing here.
        StringRequest  request  = new StringRequest(Request.Method.GET,
               Config.url + "AppLogin-getVesion",listener,errorListener){
            @Override
            protected Map<String,String> getParams() throws AuthFailureError{
                Map<String,String> params = new HashMap<>();
                return params;
            }
        };
        // 把这个请求的requst放进RequestQueue中，把连接网络交给RequestQueue处理
        AppApplication.getInstance().addToRequestQueue(request);
    }
}
