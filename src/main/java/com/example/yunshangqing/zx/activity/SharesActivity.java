/*
 * Shows the rules page as HTML fetched from the server. onCreate finds the views, queues a Volley
 * GET to the AppPay-showJygInfo endpoint, then shows a progress view. The listener parses the
 * reply as a UserAgreementResult and loads its content into the WebView. The error listener and
 * the result codes 1 and 0 cancel the progress view.
 */
package com.example.yunshangqing.zx.activity;

import com.example.yunshangqing.hz.utils.Config;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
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
import com.example.yunshangqing.hz.info.UserAgreementInfo;
import com.example.yunshangqing.hz.result.UserAgreementResult;
import com.example.yunshangqing.hz.utils.ProgressView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 积运股规则
 */

public class SharesActivity extends BaseActivity {
    private LinearLayout ll_title_go_back;
    private TextView tv_title_name;
    private WebView web_view;
    private ProgressView pv;
    private Gson gson = new Gson();
    /**
     * Data from the last successful reply; its content field holds HTML text.
     */
    private UserAgreementInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shares);
        initUi();
        initNet();
        // Creating pv after the request is queued still works. Volley delivers replies on the main
        // thread, which runs them only after onCreate returns.
        pv = new ProgressView(this);
        pv.showProgress("");

    }

    private void initUi() {

//        通用
        ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
        ll_title_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText("积运股规则");
        web_view = (WebView) findViewById(R.id.web_view);

    }

    Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.v("text", response);
            gson = new Gson();
            UserAgreementResult result = gson.fromJson(response, UserAgreementResult.class);
            // Result 1 with data shows the page. Result 0 toasts the server's message instead.
            if (result.getResult() == 1) {
                info = result.getData();
                if (info != null) {
                    // With a null base URL the WebView uses about:blank, so relative links in the
                    // content resolve against nothing. The content is passed as UTF-8 HTML.
                    web_view.loadDataWithBaseURL(null, info.getContent(), "text/html", "utf-8", null);
                    pv.cancelProgress();
                } else {
                    pv.cancelProgress();
                }
            } else if (result.getResult() == 0) {
                String msg = result.getMsg();
                Toast.makeText(SharesActivity.this, msg, Toast.LENGTH_SHORT).show();
                pv.cancelProgress();
            }
        }
    };
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // On a network or HTTP failure the progress view is closed and a toast is shown, and
            // the WebView stays blank.
            pv.cancelProgress();
            Toast.makeText(SharesActivity.this, "网络连接失败，请返回后重试", Toast.LENGTH_SHORT).show();

        }
    };

    private void initNet() {
        // The endpoint takes no parameters, and the empty getParams map adds nothing to this GET.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Config.url + "AppPay-showJygInfo", listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        AppApplication.getInstance().addToRequestQueue(stringRequest);
    }
}
