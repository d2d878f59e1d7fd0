/*
 * Lets the user type feedback and post it to the server. Tapping submit with an empty box only
 * shows a toast; otherwise it calls initNet, which queues a POST with the user id and the text.
 * The reply is parsed into OpinionResult, and its message is shown as a toast, with the screen
 * closing only when the result code is 1.
 */
package com.example.yunshangqing.hz.activity;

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
import com.example.yunshangqing.hz.result.OpinionResult;
import com.example.yunshangqing.hz.utils.Config;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class OpinionFeedbackActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout ll_title_go_back;
    private TextView tv_title_name;
    private Button btn_submit;
    private EditText et_opinion;
    /**
     * A single instance reused for parsing every reply the listener receives.
     */
    private Gson gson=new Gson();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opinion_feedback);
        initUi();
        initEvent();
    }
    private void initEvent(){
        btn_submit.setOnClickListener(this);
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
        tv_title_name.setText("意见反馈");
        btn_submit = (Button) findViewById(R.id.btn_submit);
        et_opinion = (EditText) findViewById(R.id.et_opinion);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_submit:
                // Only the exact empty string is rejected, so text made only of spaces still
                // passes and is sent.
                if(!et_opinion.getText().toString().equals("")){
                    initNet();
                }else Toast.makeText(this,"请输入反馈意见",Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
    Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.v("text", response);

            //把json数据转换成具体的bean类型
            Type type = new TypeToken<OpinionResult>(){}.getType();
            OpinionResult result = gson.fromJson(response, type);
            // A result code other than 0 or 1 shows no message and keeps the screen open.
            if (result.getResult() == 1) {
                String msg = result.getMsg();
                Toast.makeText(OpinionFeedbackActivity.this,msg,Toast.LENGTH_SHORT).show();
                // The screen closes only on success, so when the server reports failure with code
                // 0 the typed text stays on screen and can be sent again.
                finish();
            } else if (result.getResult() == 0) {
                String msg = result.getMsg();
                Toast.makeText(OpinionFeedbackActivity.this, msg, Toast.LENGTH_SHORT).show();

            }
        }
    };

    // 设置返回信息监听器
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // A network or server error leaves the screen and the typed text in place for another
            // attempt.
            Toast.makeText(OpinionFeedbackActivity.this, "提交失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
        }
    };

    public void initNet() {
        StringRequest request = new StringRequest(Request.Method.POST, Config.url + "AppMessage-addMessage", listener, errorListener) {
            //Post方式传参数
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the POST body, so content holds what the
                // box contains at that moment rather than at the tap; u_id comes from Config.
                Map<String, String> params = new HashMap<String, String>();
                params.put("u_id", Config.u_id);
                params.put("content", et_opinion.getText().toString());
                Log.e("loginParams",Config.url + "AppMessage-addMessage");
                Log.e("loginParams",""+params.toString());
                return params;
            }
        };
        AppApplication.getInstance().addToRequestQueue(request);
    }

}
