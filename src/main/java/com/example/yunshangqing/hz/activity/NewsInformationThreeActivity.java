/*
 * Displays messages from the AppMessage-getMessageDetail endpoint with Ty=3, twenty per page, with
 * pull-down refresh and pull-up paging. onCreate sets up the views, queues the first GET with
 * initNet and opens the progress view. Each pull resets or advances page before calling initNet.
 * Responses reach the listener, which uses Gson to decode them and either rebuilds the adapter for
 * page 1 or extends infoTotal for later pages; errorListener winds page back, so page, info,
 * infoTotal and adapter are shared by all these callbacks.
 */
package com.example.yunshangqing.hz.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.yunshangqing.R;
import com.example.yunshangqing.hz.adapter.NewsInformationAdapter;
import com.example.yunshangqing.hz.application.AppApplication;
import com.example.yunshangqing.hz.info.NewsInformationInfo;
import com.example.yunshangqing.hz.refresh.PullToRefreshLayout;
import com.example.yunshangqing.hz.refresh.PullableListView;
import com.example.yunshangqing.hz.result.NewsInformationResult;
import com.example.yunshangqing.hz.utils.Config;
import com.example.yunshangqing.hz.utils.ProgressView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NewsInformationThreeActivity extends BaseActivity{
    private PullableListView lv_news_information_item;
    private PullToRefreshLayout pullLay;
    private NewsInformationAdapter adapter;
    /**
     * Latest page only: initNet sets a new empty list before each request and onResponse
     * overwrites it with the decoded rows.
     */
    private ArrayList<NewsInformationInfo> info;
    /**
     * All rows on screen. After page 1 it refers to the same list object as info and the adapter's
     * data, and later pages grow that list.
     */
    private ArrayList<NewsInformationInfo> infoTotal = new ArrayList<>();
    private LinearLayout ll_title_go_back;
    private TextView tv_title_name,tv_tishi;
    private ProgressView pv;
    private Gson gson;
    /**
     * Passed as the Ty query value; with the layout, it is what distinguishes this activity from
     * the other message lists.
     */
    private String Ty = "3";
    /**
     * 1-based page in the URL: a refresh sets it to 1, load-more increases it and a failed later
     * request reduces it again.
     */
    private int page = 1;             //第一页
    private LinearLayout ll_noShow;               //没有的话

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_information_three);
        initUi();
        initNet();
        pv = new ProgressView(this);
        pv.showProgress("");
    }

    private void initUi(){
        ll_noShow = (LinearLayout)findViewById(R.id.ll_noShow);

        ll_title_go_back = (LinearLayout)findViewById(R.id.ll_title_go_back);
        ll_title_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title_name = (TextView)findViewById(R.id.tv_title_name);
        tv_title_name.setText("消息列表");
        lv_news_information_item = (PullableListView) findViewById(R.id.lv_news_information_item);
        pullLay = (PullToRefreshLayout)findViewById(R.id.refresh_view);
        pullLay.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // loadmoreFR runs before the reload, the opposite step to the loadmoreF calls on
                // short or empty pages.
                pullLay.loadmoreFR();
                page = 1;
                initNet();

            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // A missing adapter means page 1 never loaded, so load-more requests page 1
                // instead of page 2.
                page = adapter == null ? 1 : page + 1;
                initNet();
            }
        });
    }

    private void initAdapter(){
        // Built from info, which now holds the page-1 rows just decoded.
        adapter = new NewsInformationAdapter(this,info);
        lv_news_information_item.setAdapter(adapter);
    }

    public void initNet(){
        info = new ArrayList<>();
        // Parameters are joined into the URL directly; requesting page 4 ends it with
        // &page=4&pagesize=20.
        StringRequest request = new StringRequest(com.android.volley.Request.Method.GET, Config.url + "AppMessage-getMessageDetail"+"?u_id="+Config.u_id+"&Ty="+Ty+"&page="+page
                +"&pagesize=20", listener, errorListener){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                Log.e("params", Config.url + "AppMessage-getMessageDetail" + "?u_id=" + Config.u_id + "&Ty=" + Ty );
                Log.e("params", "" + params.toString());
                return params;
            }
        };
        AppApplication.getInstance().addToRequestQueue(request);
    }

    public void setDate(ArrayList<NewsInformationInfo> ArrayListInfo){
        // adapter must exist; page only goes past 1 after an adapter has been built, so appended
        // pages always find one.
        adapter.setDate(ArrayListInfo);
        adapter.notifyDataSetChanged();
    }
    //接口请求的成功或者失败参数
    Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.v("text", response);
            // The pull indicator is stopped before decoding, so it ends for any result code.
            pullLay.refreshFinish(0);
            gson = new Gson();
            NewsInformationResult result = gson.fromJson(response,NewsInformationResult.class);
            // Result 1 carries rows and 0 a message in msg; any other code leaves things as they
            // are.
            if (result.getResult() == 1){
                info = result.getData();
                if(info != null){
                    ll_noShow.setVisibility(View.GONE);
                    pullLay.setVisibility(View.VISIBLE);
                    // Fewer than the 20 rows asked for, for instance 3, means no more pages
                    // follow, so loadmoreF is called on the layout.
                    if(info.size()<20){
                        pullLay.loadmoreF();
                    }
                    // Page 1 replaces every earlier row and makes a new adapter; a refresh after
                    // 40 rows leaves just what page 1 returns.
                    if (page ==1){         // 如果为首页
                        infoTotal.clear();
                        infoTotal = info;
                        initAdapter();
                        pv.cancelProgress();
                        setDate(infoTotal);
                    }else{     //不是首页
                        // Other pages are added on: 20 rows shown plus a full page gives 40.
                        infoTotal.addAll(info);
                        setDate(infoTotal);
                    }
                }else{
                    pv.cancelProgress();
                    // With no data on page 1 the placeholder is shown and the list hidden; on a
                    // later page only load-more is ended.
                    if(page == 1){
                        pv.cancelProgress();
                        ll_noShow.setVisibility(View.VISIBLE);
                        pullLay.setVisibility(View.GONE);
                    }else{
                        pullLay.loadmoreF();
                    }

                }

            }else if (result.getResult() == 0){
                pv.cancelProgress();
                String msg = result.getMsg();
                Toast.makeText(NewsInformationThreeActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    };

    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Errors close the progress dialog and the pull indicator, and step back a load-more
            // page; the user gets no message.
            pv.cancelProgress();
            pullLay.refreshFinish(0);
            if (page > 1) {
                page--;
            }
        }
    };
}
