/*
 * Shows a paged list of ColletionMeInfo records fetched from the goodForMe endpoint with ty=2,
 * twenty rows per page, in a pull-to-refresh list. onCreate shows a progress view and loads page
 * 1. A pull-down resets page to 1 and a pull-up advances it, both through initNet. The listener
 * parses the reply with Gson, replacing infoTotal and the adapter on page 1 and appending on later
 * pages, while errorListener steps page back. The back control and the back key post a ThreeEvent
 * and finish.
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
import com.example.yunshangqing.zx.result.IntentionalMeResult;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NewUserActivity extends BaseActivity {
    private Gson gson;
    private CustomerListAdapter adapter;
    /**
     * Latest page only, reset to an empty list before each request and replaced by the parsed
     * data, which may be null.
     */
    private ArrayList<ColletionMeInfo> info;
    /**
     * Accumulated rows shown by the adapter; after a page-1 reply it is the same object as info.
     */
    private ArrayList<ColletionMeInfo> infoTotal = new ArrayList<>();
    private LinearLayout ll_noShow, ll_title_go_back;

    private TextView tv_title_name, tv_tishi;
    private PullToRefreshLayout pullLay;
    private PullableListView lv_new_user_item;
    /**
     * One-based page number in the request URL, reset by refresh, advanced by load-more and
     * stepped back on a network error.
     */
    private int page = 1;
    private ProgressView pv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_user);
        pv = new ProgressView(this);
        // The progress view goes up before the first request and is dismissed by the reply paths
        // that finish loading.
        pv.showProgress("");
        initUi();
        initNet();
    }

    private void initUi() {
        ll_noShow = findViewById(R.id.ll_noShow);
        ll_title_go_back = findViewById(R.id.ll_title_go_back);
        ll_title_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same exit as onKeyDown: ThreeEvent("FirstEvent") is posted, then the activity
                // closes.
                EventBus.getDefault().post(new ThreeEvent("FirstEvent"));
                finish();
            }
        });
        tv_title_name = findViewById(R.id.tv_title_name);
        tv_title_name.setText("本月累计新客户");
        lv_new_user_item = findViewById(R.id.lv_new_user_item);
        tv_tishi = findViewById(R.id.tv_tishi);
        pullLay = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pullLay.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新

                pullLay.loadmoreFR();

                // Page 1 makes the listener replace infoTotal instead of appending.
                page = 1;

                initNet();

            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // 加载操作

                page = adapter == null ? 1 : page + 1;

                // Stays on page 1 until a page-1 reply has built the adapter, then moves one page
                // on.
                initNet();
            }

        });
    }

    public void initAdapter() {

        // info equals infoTotal here, since this runs only in the page-1 branch; no row click
        // handler is attached.
        adapter = new CustomerListAdapter(this, info);
        lv_new_user_item.setAdapter(adapter);
    }

    private void initNet() {
        info = new ArrayList<>();
        // The 20 in pagesize pairs with the size < 20 last-page test in the listener.
        StringRequest request = new StringRequest(Request.Method.GET, Config.url + "AppEmployer-goodForMe?u_id=" + Config.u_id + "&ty=2&page=" + page +
                "&pagesize=20", listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> map = new HashMap<String, String>();
                Log.e("Params", Config.url + "AppEmployer-goodForMe?u_id=" + Config.u_id + "?page=" + page);
                Log.e("Params", map.toString() + "");
                return map;
            }
        };
        AppApplication.getInstance().addToRequestQueue(request);
    }

    Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.v("text", response);
            pullLay.refreshFinish(0);
            gson = new Gson();
            IntentionalMeResult baseResult;
            // A body Gson cannot parse becomes null instead of throwing. The listener then
            // dismisses the progress view and returns, leaving the lists and page as they were.
            try {
                baseResult = gson.fromJson(response, IntentionalMeResult.class);
            } catch (JsonParseException e) {
                baseResult = null;
            }
            if (baseResult == null) {
                pv.cancelProgress();
                return;
            }
            int result = baseResult.getResult();
            // Result 1 reads data and result 0 toasts the server message; other values only end
            // the refresh above.
            if (result == 1) {
                info = baseResult.getData();
                if (info != null) {
                    ll_noShow.setVisibility(View.GONE);
                    pullLay.setVisibility(View.VISIBLE);
                    // Fewer than 20 rows, e.g. 12, marks the last page and calls loadmoreF.
                    if (info.size() < 20) {

                        pullLay.loadmoreF();
                    }
                    // Page 1 replaces the list and rebuilds the adapter; later pages append and
                    // refresh the adapter already set.
                    if (page == 1) {
                        infoTotal.clear();
                        infoTotal = info;
                        initAdapter();
                        pv.cancelProgress();
                        setDate(infoTotal);
                    } else {
                        infoTotal.addAll(info);
                        setDate(infoTotal);
                    }


                } else {
                    pv.cancelProgress();
                    // Null data on page 1 shows the empty view and hides the list; on later pages
                    // the loaded rows stay.
                    if (page == 1) {

                        ll_noShow.setVisibility(View.VISIBLE);
                        pullLay.setVisibility(View.GONE);
                    } else {
                        pullLay.loadmoreF();
                    }

                }
                Log.v("Params", baseResult.getMsg());
            } else if (result == 0) {
                pv.cancelProgress();
                String errmsg = baseResult.getMsg();
                Toast.makeText(NewUserActivity.this, errmsg, Toast.LENGTH_SHORT).show();
            }
        }
    };
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            pv.cancelProgress();
            pullLay.refreshFinish(0);
            // Undoes the load-more step so the next pull-up retries that page; page never goes
            // below 1.
            if (page > 1) {
                page--;
            }
            Toast.makeText(NewUserActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 设置数据
     */
    public void setDate(ArrayList<ColletionMeInfo> listresult) {
        // adapter exists by now, because a page above 1 is only reached after a page-1 reply
        // created it.
        adapter.setDate(listresult);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back key-down triggers the event and finish; the superclass still receives the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            EventBus.getDefault().post(new ThreeEvent("FirstEvent"));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
