/*
 * Shows the current user's same-day search list page by page, twenty rows per request. onCreate
 * shows a progress view and asks for page 1. Pull-to-refresh resets page to 1 and load-more
 * advances it, and both then call initNet, which queues a Volley GET with u_id, page and pagesize
 * in the URL. The shared listener parses the JSON reply and either replaces infoTotal under a new
 * adapter (page 1) or appends to it, while the error listener undoes the page step. The title back
 * button and the back key both post a ThreeEvent before finishing.
 */
package com.example.yunshangqing.zx.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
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
import com.example.yunshangqing.hz.activity.BaseActivity;
import com.example.yunshangqing.hz.application.AppApplication;
import com.example.yunshangqing.hz.info.ThreeEvent;
import com.example.yunshangqing.hz.refresh.PullToRefreshLayout;
import com.example.yunshangqing.hz.refresh.PullableListView;
import com.example.yunshangqing.hz.utils.Config;
import com.example.yunshangqing.hz.utils.ProgressView;
import com.example.yunshangqing.zx.adapter.CustomerListAdapter;
import com.example.yunshangqing.zx.info.ColletionMeInfo;
import com.example.yunshangqing.zx.result.SearchMeResult;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述：当天搜索我的
 */

public class SearchMeActivity extends BaseActivity {

    private LinearLayout ll_title_go_back, ll_noShow;
    private TextView tv_title_name, tv_tishi;
    private ProgressView pv;
    private Gson gson;
    /**
     * Rows from the latest reply. On page 1 it becomes the same list object as infoTotal and the
     * adapter's data.
     */
    private ArrayList<ColletionMeInfo> info;
    private PullableListView lv_search_me_item;
    private CustomerListAdapter adapter;
    private PullToRefreshLayout pullLay;
    /**
     * Rows of all pages loaded so far, handed to the adapter through setDate.
     */
    private ArrayList<ColletionMeInfo> infoTotal = new ArrayList<>();
    /**
     * Page to request next, counted from 1. Load-more raises it and a failed request lowers it
     * again.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_me);
        // The progress view stays up until a listener handles the first reply.
        pv = new ProgressView(this);
        pv.showProgress("");
        initUi();
        initNet();
    }

    private void initUi() {
        ll_noShow = (LinearLayout) findViewById(R.id.ll_noShow);
//        通用
        ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
        ll_title_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ThreeEvent("FirstEvent"));
                finish();
            }
        });
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText("当天搜索我的");
        lv_search_me_item = (PullableListView) findViewById(R.id.lv_search_me_item);
        tv_tishi = (TextView) findViewById(R.id.tv_tishi);
        pullLay = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
        pullLay.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                pullLay.loadmoreFR();
                page = 1;
                initNet();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Until a first page has produced an adapter, load-more asks for page 1 instead of
                // advancing. For example, after page 1 has loaded, page becomes 2.
                page = adapter == null ? 1 : page + 1;
                initNet();
            }
        });

    }


    /**
     * Builds a fresh adapter over info and attaches it. It is called only for page 1, so a refresh
     * replaces the old adapter.
     */
    public void initAdapter() {
        adapter = new CustomerListAdapter(this, info);
        lv_search_me_item.setAdapter(adapter);
    }

    Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.v("text", response);
            // Ends the pull-to-refresh state on every parsed reply, whatever its result code.
            pullLay.refreshFinish(0);
            gson = new Gson();
            SearchMeResult result = gson.fromJson(response, SearchMeResult.class);
            if (result.getResult() == 1) {
                info = result.getData();
                if (info != null) {
                    ll_noShow.setVisibility(View.GONE);
                    pullLay.setVisibility(View.VISIBLE);
                    // A page shorter than the page size of 20 is reported to the layout through
                    // loadmoreF, for example 13 rows on page 3.
                    if (info.size() < 20) {
                        pullLay.loadmoreF();
                    }
                    if (page == 1) {
                        // Page 1 replaces the accumulated rows: infoTotal then refers to the
                        // reply's list, and later pages are appended to that same list.
                        infoTotal.clear();
                        infoTotal = info;
                        initAdapter();
                        pv.cancelProgress();
                        setDate(infoTotal);
                    } else {
                        // Later pages append, and the adapter gets the whole list, for example 20
                        // + 20 + 5 = 45 rows after page 3.
                        infoTotal.addAll(info);
                        setDate(infoTotal);
                    }
                } else {
                    pv.cancelProgress();
                    // Null data on page 1 means there is nothing to show, so the empty view
                    // replaces the list. On a later page it only calls loadmoreF.
                    if (page == 1) {
                        ll_noShow.setVisibility(View.VISIBLE);
                        pullLay.setVisibility(View.GONE);
                    } else {
                        pullLay.loadmoreF();
                    }
                }
                Log.v("Params", result.getMsg());
            } else if (result.getResult() == 0) {
                pv.cancelProgress();
                String msg = result.getMsg();
                Toast.makeText(SearchMeActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

        }
    };
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            pv.cancelProgress();
            pullLay.refreshFinish(0);
            // Undoes the step taken by load-more, so the next load-more asks for the same page
            // again. For example, a failed page 3 leaves page at 2. Page 1 is never lowered.
            if (page > 1) {
                page--;
            }
            Toast.makeText(SearchMeActivity.this, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    };


    private void initNet() {
        info = new ArrayList<>();
        // Query values go in the URL because Volley sends getParams only as a body for POST and
        // PUT requests, not for this GET.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Config.url + "AppSearch-getDaySearchList?u_id=" + Config.u_id + "&page=" + page + "&pagesize=20", listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                Log.e("Params", Config.url + "AppSearch-getDaySearchList?u_id=" + Config.u_id + "?page=" + page);
                Log.e("Params", "" + params.toString());
                return params;
            }
        };
        AppApplication.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Points the adapter at the given list and redraws it. The adapter must exist, and the page-1
     * reply creates it before any later page reaches here.
     */
    public void setDate(ArrayList<ColletionMeInfo> list) {
        adapter.setDate(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * 返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press posts the same ThreeEvent as the title back button and finishes, then still
        // passes the key on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            EventBus.getDefault().post(new ThreeEvent("FirstEvent"));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
