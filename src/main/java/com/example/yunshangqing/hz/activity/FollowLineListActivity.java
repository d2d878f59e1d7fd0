/*
 * Shows the current user's followed lines, fetched from the server with Config.u_id, and opens
 * AddNewLineActivity to add another while fewer than three are listed. The activity is registered
 * with EventBus from onCreate to onDestroy, and each FirstEvent it receives triggers a refetch.
 * Leaving through the title back button or the hardware back key posts a ThreeEvent before
 * finishing.
 */
package com.example.yunshangqing.hz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.yunshangqing.R;
import com.example.yunshangqing.hz.adapter.FollowLineAdapter;
import com.example.yunshangqing.hz.application.AppApplication;
import com.example.yunshangqing.hz.info.FirstEvent;
import com.example.yunshangqing.hz.info.FollowLineInfo;
import com.example.yunshangqing.hz.info.ThreeEvent;
import com.example.yunshangqing.hz.result.FollowLineResult;
import com.example.yunshangqing.hz.utils.Config;
import com.example.yunshangqing.hz.utils.ProgressView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FollowLineListActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_title_go_back;
    private TextView tv_title_name;
    private   ListView lv_follow_line_item;
    private ImageView iv_follow_add;
    private ArrayList<FollowLineInfo> info;
    private FollowLineAdapter adapter;
    private String[] str = {"",""};
    private ProgressView pv;
    private TextView tv_tishi;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_line);

        initUi();
        initEvent();
        // initNet only queues the request. Volley delivers the response on the main thread after
        // onCreate returns, so pv already exists and is showing by the time a listener cancels it.
        initNet();
        EventBus.getDefault().register(this);
        pv = new ProgressView(this);
        pv.showProgress("");
    }

    private void initEvent() {
        iv_follow_add.setOnClickListener(this);
    }

    private void initAdapter (){
        // A new adapter is built over the current info on every successful load.
        adapter = new FollowLineAdapter(this,info);
        lv_follow_line_item.setAdapter(adapter);

    }

    private void initUi() {
        ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
        ll_title_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new ThreeEvent("FirstEvent"));
                finish();
            }
        });
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText("我关注的线路");
        lv_follow_line_item = (ListView) findViewById(R.id.lv_follow_line_item);
        iv_follow_add = (ImageView) findViewById(R.id.iv_follow_add);
        tv_tishi = (TextView) findViewById(R.id.tv_tishi);


    }



    /**
     * 在主线程中操作
     * @param user
     */

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventBackground(FirstEvent user){
        initNet();

    }

    //取消事件订阅
    @Override
    public void onDestroy(){
        super.onDestroy();
        // Unregistering pairs with the register in onCreate, so events posted after destruction no
        // longer reach this activity.
        EventBus.getDefault().unregister(this);
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.iv_follow_add:
                // info is null only after a successful response with null data, and adding is then
                // allowed. At exactly three entries a toast refuses; any other count opens the add
                // screen.
                if(info != null){
                    if(info.size()==3){
                        Toast.makeText(FollowLineListActivity.this,"只能添加三条线路",Toast.LENGTH_SHORT).show();
                    }else{
                        Intent intent = new Intent(FollowLineListActivity.this,AddNewLineActivity.class);
                        startActivity(intent);
                    }
                }else {
                    Intent intent = new Intent(FollowLineListActivity.this,AddNewLineActivity.class);
                    startActivity(intent);
                }



                break;

        }

    }


    private void initNet() {
        // info is emptied before the request, so until the response arrives the add button sees
        // zero lines.
        info = new ArrayList<FollowLineInfo>();
        // u_id travels in the URL query, since Volley ignores getParams on a GET.
        StringRequest sRequest = new StringRequest(Request.Method.GET, Config.url + "AppClient-getMyFocusLine?u_id="+ Config.u_id, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                Log.e("Params", Config.url + "AppClient-getMyFocusLine?u_id="+Config.u_id);
                Log.e("Params", map.toString());
                return map;
            }
        };
        AppApplication.getInstance().addToRequestQueue(sRequest);

    }

    Response.Listener<String> listener = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {
            Log.v("text",response);
            Type type = new TypeToken<FollowLineResult>(){}.getType();
            Gson gson = new Gson();
            FollowLineResult result = gson.fromJson(response,type);
            // A result of 1 with data shows the list and hides tv_tishi, while 1 with null data
            // shows tv_tishi instead. A result of 0 toasts the server's message. Other codes leave
            // the progress view running.
            if(result.getResult() == 1){
                info = result.getData();
                if(result.getData() != null){
                    tv_tishi.setVisibility(View.GONE);
                    lv_follow_line_item.setVisibility(View.VISIBLE);
                    initAdapter();
                    pv.cancelProgress();
                }else {
                    pv.cancelProgress();
                    tv_tishi.setVisibility(View.VISIBLE);
                    lv_follow_line_item.setVisibility(View.GONE);
                }

                Log.v("Params", result.getMsg());
            } else if (result.getResult() == 0) {
                pv.cancelProgress();
                String msg = result.getMsg();
                Toast.makeText(FollowLineListActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

        }
    };

    Response.ErrorListener errorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            // Any Volley failure clears the progress view and leaves the list views as they were.
            pv.cancelProgress();
            Toast.makeText(FollowLineListActivity.this, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){

        // Only the key press, not the release, posts ThreeEvent and finishes, and the event is
        // still passed to super afterwards.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            EventBus.getDefault().post(new ThreeEvent("FirstEvent"));
            finish();
        }
        return super.onKeyDown(keyCode, event);

    }


}
