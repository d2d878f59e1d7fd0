/*
 * Shows the user agreement. onCreate builds the title bar, queues a request for the agreement and
 * shows a progress view, and the response listener renders the returned HTML in a WebView.
 * Success, result code 0 with its toast, and a network error each close the progress view. pv is
 * created after initNet queues the request. Volley delivers callbacks on the main thread, so the
 * listener runs only after onCreate has returned and pv is set.
 */
package com.example.yunshangqing.hz.activity;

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
import com.example.yunshangqing.hz.application.AppApplication;
import com.example.yunshangqing.hz.info.UserAgreementInfo;
import com.example.yunshangqing.hz.result.UserAgreementResult;
import com.example.yunshangqing.hz.utils.ProgressView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class UserAgreementActivity extends BaseActivity {

    private TextView tv_title_name;
    private LinearLayout ll_title_go_back;
    private TextView tv_user_agreement;
    private WebView web_view;
    private Gson gson;
    private UserAgreementInfo info;
    private ProgressView pv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
        //初始化ui
        initUi();
        //初始化数据
        initNet();
        pv = new ProgressView(this);
        pv.showProgress("");
    }

    private void initUi() {
        ll_title_go_back = (LinearLayout) this.findViewById(R.id.ll_title_go_back);
        ll_title_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only finishes the screen; unlike the settings screen, no event is posted.
                UserAgreementActivity.this.finish();
            }
        });
        tv_title_name = (TextView) this.findViewById(R.id.tv_title_name);
        tv_title_name.setText("用户协议");
        web_view = (WebView) this.findViewById(R.id.web_view);
    }

    private void initNet() {
        info = new UserAgreementInfo();
        // A GET with an empty parameter map; nothing in the request identifies the user.
        StringRequest request = new StringRequest(Request.Method.GET, Config.url + "AppAd-getAgreement", listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        AppApplication.getInstance().addToRequestQueue(request);
    }

    Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String arg0) {
            Log.v("text", arg0);
            gson = new Gson();
            UserAgreementResult result = gson.fromJson(arg0, UserAgreementResult.class);
            if (result.getResult() == 1) {
                info = result.getData();
                if (info != null) {
                    // The content is HTML. With a null base URL, relative links in it have no base
                    // to resolve against, and utf-8 is declared as the text encoding.
                    web_view.loadDataWithBaseURL(null, info.getContent(), "text/html", "utf-8", null);
                    pv.cancelProgress();
                } else {
                    // A result of 1 with no data leaves the WebView empty but still closes the
                    // progress view.
                    pv.cancelProgress();
                }
            } else if (result.getResult() == 0) {
                String msg = result.getMsg();
                // Result 0 carries a message from the server, which is shown as a toast.
                Toast.makeText(UserAgreementActivity.this, msg, Toast.LENGTH_SHORT).show();
                pv.cancelProgress();
            }
        }
    };

    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError arg0) {
            // Errors only close the progress view, and the WebView stays blank.
            pv.cancelProgress();

        }
    };

}
