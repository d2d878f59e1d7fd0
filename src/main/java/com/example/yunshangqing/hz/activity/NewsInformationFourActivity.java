/*
 * Lists messages from the AppMessage-getMessageDetail endpoint requested with Ty=0, in pages of
 * twenty. onCreate inflates the layout, wires the views, sends the first request via initNet and
 * then shows the progress view. The refresh callback requests page 1 again and the load-more
 * callback requests the next page. The success listener decodes the JSON with Gson and either
 * starts a fresh adapter on page 1 or adds rows to infoTotal, and the error listener steps the
 * page back, so all of these share page, info, infoTotal and adapter.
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

public class NewsInformationFourActivity extends BaseActivity{
    private PullableListView lv_news_information_item;
    private PullToRefreshLayout pullLay;
    private NewsInformationAdapter adapter;
    /**
     * Holds only the most recent page: emptied in initNet before each request, then replaced by
     * the decoded data in onResponse.
     */
    private ArrayList<NewsInformationInfo> info;
    /**
     * Everything displayed so far. A page-1 response makes it the same list object as info, which
     * the adapter was built from, and later pages are added to that list.
     */
    private ArrayList<NewsInformationInfo> infoTotal = new ArrayList<>();
    private LinearLayout ll_title_go_back;
    private TextView tv_title_name;
    private ProgressView pv;
    private Gson gson;
    /**
     * Goes into the URL as Ty; it and the layout are what set this activity apart from its
     * siblings.
     */
    private String Ty = "0";
    /**
     * Page sent to the server, starting at 1: refresh resets it, load-more raises it and a failed
     * later page lowers it by one.
     */
    private int page = 1;             //第一页
    private LinearLayout ll_noShow;               //没有的话

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_information_four);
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
                // loadmoreFR precedes the reload; it pairs with the loadmoreF calls made when a
                // page is short or empty.
                pullLay.loadmoreFR();
                page = 1;
                initNet();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Without an adapter, page 1 never arrived, so load-more fetches page 1 rather
                // than moving on to page 2.
                page = adapter == null ? 1 : page + 1;
                initNet();
            }
        });
    }

    private void initAdapter(){
        // Built from info, which at this point is the freshly decoded first page.
        adapter = new NewsInformationAdapter(this,info);
        lv_news_information_item.setAdapter(adapter);
    }

    public void initNet(){
        info = new ArrayList<>();
        // Values go into the URL unencoded; for u_id 5 and page 2 it carries
        // ?u_id=5&Ty=0&page=2&pagesize=20.
        StringRequest request = new StringRequest(com.android.volley.Request.Method.GET, Config.url + "AppMessage-getMessageDetail"+"?u_id="+Config.u_id+"&Ty="+Ty+"&page="+page
                +"&pagesize=20", listener, errorListener){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                Log.e("params", Config.url + "AppMessage-getMessageDetail" + "?u_id=" + Config.u_id + "&Ty=" + Ty);
                Log.e("params", "" + params.toString());
                return params;
            }
        };
        AppApplication.getInstance().addToRequestQueue(request);
    }

    public void setDate(ArrayList<NewsInformationInfo> ArrayListInfo){
        // Requires adapter. Page only rises above 1 once an adapter exists, so appended pages
        // always find one here.
        adapter.setDate(ArrayListInfo);
        adapter.notifyDataSetChanged();
    }
    //接口请求的成功或者失败参数
    Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.v("text", response);
            // The pull indicator is ended before decoding, whatever the response says.
            pullLay.refreshFinish(0);
            gson = new Gson();
            NewsInformationResult result = gson.fromJson(response,NewsInformationResult.class);
            // Result 1 holds rows and 0 holds a message in msg; other codes cause nothing further.
            if (result.getResult() == 1){
                info = result.getData();
                if(info != null){
                    ll_noShow.setVisibility(View.GONE);
                    pullLay.setVisibility(View.VISIBLE);
                    // A page shorter than the requested 20, e.g. 12 rows, is the last one, so
                    // loadmoreF is called on the layout.
                    if(info.size()<20){
                        pullLay.loadmoreF();
                    }
                    // The first page discards earlier rows and builds a new adapter, so a refresh
                    // after 60 loaded rows shows only what page 1 returns.
                    if (page ==1){         // 如果为首页
                        infoTotal.clear();
                        infoTotal = info;
                        initAdapter();
                        pv.cancelProgress();
                        setDate(infoTotal);
                    }else{     //不是首页
                        // Further pages are appended: 40 rows shown plus a page of 20 gives 60.
                        infoTotal.addAll(info);
                        setDate(infoTotal);
                    }
                }else{
                    pv.cancelProgress();
                    // No data on the first page means an empty list, so the placeholder is shown
                    // instead; for later pages only load-more ends.
                    if(page == 1){
                        ll_noShow.setVisibility(View.VISIBLE);
                        pullLay.setVisibility(View.GONE);
                    }else{
                        pullLay.loadmoreF();
                    }

                }
            }else if (result.getResult() == 0){
                pv.cancelProgress();
                String msg = result.getMsg();
                Toast.makeText(NewsInformationFourActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    };

    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Errors dismiss the progress dialog and the pull indicator, with no message to the user,
            // and step back a load-more page so it is asked for again.
            pv.cancelProgress();
            pullLay.refreshFinish(0);
            if (page > 1) {
                page--;
            }
        }
    };
}
