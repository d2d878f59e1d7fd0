/*
 * Shows a paged list of messages from the server, where pulling down reloads from the first page
 * and pulling up appends the next page. initNet builds a GET request from the current page and the
 * fixed Ty value. The two Volley listeners handle the reply on the main thread: page 1 creates the
 * adapter over the reply, and later pages are appended to infoTotal and pushed to the adapter
 * through setDate. The page field is shared by the refresh callbacks, initNet and both listeners,
 * and the error listener rolls it back after a failed load-more.
 */
package com.example.yunshangqing.hz.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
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

public class NewsInformationTwoActivity extends BaseActivity {
    private LinearLayout ll_title_go_back;
    private TextView tv_title_name;
    private PullableListView lv_news_information_item;
    private NewsInformationAdapter adapter;
    private Gson gson ;
    private ArrayList<NewsInformationInfo> info;
    /**
     * Holds the list the adapter shows: a page-1 reply replaces it with the reply's list, and
     * later pages are appended to it.
     */
    private ArrayList<NewsInformationInfo> infoTotal = new ArrayList<>();
    private LinearLayout ll_noShow;

    private String Ty = "2";
    /**
     * The 1-based page number placed in the next request's URL, next to Ty, which is sent
     * unchanged as the Ty query parameter.
     */
    private int page=1;
    private PullToRefreshLayout pullLay;
    private ProgressView pv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_information_two);
        initUi();
        initNet();
        // initNet only queues the request, and Volley delivers the reply on the main thread after
        // onCreate returns, so pv is assigned before either listener calls cancelProgress.
        pv = new ProgressView(this);
        pv.showProgress("");
    }

    private void initUi(){
        ll_noShow = (LinearLayout) findViewById(R.id.ll_noShow);
        ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
        ll_title_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText("消息列表");
        lv_news_information_item = (PullableListView) findViewById(R.id.lv_news_information_item);
        pullLay = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pullLay.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                pullLay.loadmoreFR();
                // A reload starts again from page 1, so its reply goes through the page-1 branch
                // that rebuilds the adapter.
                page=1;
                initNet();
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // 加载操作
                page = adapter == null ? 1 : page + 1;
                initNet();
            }
        });
    }

    private void initAdapter(){
        adapter = new NewsInformationAdapter(this,info);
        lv_news_information_item.setAdapter(adapter);
    }


    Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.v("text", response);
            pullLay.refreshFinish(0);
            gson = new Gson();
            NewsInformationResult result = gson.fromJson(response, NewsInformationResult.class);
            if (result.getResult() == 1) {
                info = result.getData();
                if(info!=null){
                    ll_noShow.setVisibility(View.GONE);
                    pullLay.setVisibility(View.VISIBLE);
                    // A reply shorter than the page size of 20 sent in the URL is taken as the
                    // last page; for example, 7 items on page 3 makes this call loadmoreF.
                    if(info.size()<20)
                    {
                        pullLay.loadmoreF();
                    }
                    // Only a first-page reply creates a fresh adapter, and later pages reuse it,
                    // so setDate on page 2 or later relies on an earlier page-1 reply having run
                    // initAdapter.
                    if(page==1){
                        infoTotal.clear();
                        infoTotal=info;
                        initAdapter();
                        pv.cancelProgress();
                        setDate(infoTotal);
                    }else{
                        infoTotal.addAll(info);
                        setDate(infoTotal);
                    }
                }else{
                    pv.cancelProgress();
                    // Null data on page 1 swaps the list for the empty-state view, while on a
                    // later page it only means there is nothing more to load.
                    if(page==1){
                        ll_noShow.setVisibility(View.VISIBLE);
                        pullLay.setVisibility(View.GONE);
                    }else{
                        pullLay.loadmoreF();
                    }
                }
            } else if (result.getResult() == 0) {
                // A result of 0 shows the server's message, and any other code besides 1 leaves
                // the views and the progress indicator as they are.
                pv.cancelProgress();
                String msg = result.getMsg();
                Toast.makeText(NewsInformationTwoActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    };
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            pv.cancelProgress();
            pullLay.refreshFinish(0);
            // Undoes the increment from onLoadMore so the next pull retries the same page: a
            // failed request for page 3 sets page back to 2, and the next load-more asks for 3
            // again.
            if (page > 1) {
                page--;
            }
        }
    };


    public void initNet() {
        info = new ArrayList<NewsInformationInfo>();
        // Every query value, including pagesize 20, is written into the URL when the request is
        // built, so a later change to page has no effect on a request already queued.
        StringRequest request = new StringRequest(Request.Method.GET, Config.url + "AppMessage-getMessageDetail" + "?u_id=" + Config.u_id + "&Ty="+Ty+"&page="+page+"&pagesize="+20, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                Log.e("params",Config.url + "AppMessage-getMessageDetail" + "?u_id=" + Config.u_id + "&Ty="+Ty);
                Log.e("params",""+params.toString());
                return params;
            }
        };
        AppApplication.getInstance().addToRequestQueue(request);
    }


    public void setDate(ArrayList<NewsInformationInfo> info){
        adapter.setDate(info);
        adapter.notifyDataSetChanged();
    }

}
