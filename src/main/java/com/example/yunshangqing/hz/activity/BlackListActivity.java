/*
 * Lists the user's blacklisted companies in a pull-to-refresh list, fetching them from the server
 * twenty at a time. initNet sends a GET for the current page; the listener parses the JSON into
 * BlackListResult, replaces the accumulated list on page 1 or appends to it on later pages, and
 * pushes it to the adapter through setDate. Pull-down resets page to 1, pull-up increments it, and
 * the error listener undoes that increment so the same page is retried. Leaving by the title back
 * area or the back key posts a ThreeEvent on the default EventBus before finishing.
 */
package com.example.yunshangqing.hz.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.yunshangqing.R;
import com.example.yunshangqing.hz.adapter.CompanyBlackListAdapter;
import com.example.yunshangqing.hz.application.AppApplication;
import com.example.yunshangqing.hz.info.SearchCompanyListInfo;
import com.example.yunshangqing.hz.info.ThreeEvent;
import com.example.yunshangqing.hz.refresh.PullToRefreshLayout;
import com.example.yunshangqing.hz.refresh.PullableListView;
import com.example.yunshangqing.hz.result.BlackListResult;
import com.example.yunshangqing.hz.utils.Config;
import com.example.yunshangqing.hz.utils.ProgressView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BlackListActivity extends BaseActivity {
    private PullableListView lv_black_list_item;
    private LinearLayout ll_title_go_back,ll_noShow;
    private TextView tv_call_phone, tv_title_name,tv_more;
    private ArrayList<SearchCompanyListInfo> info;
    /**
     * Rows shown so far across all loaded pages; a page 1 response replaces it and later pages
     * append to it.
     */
    private ArrayList<SearchCompanyListInfo> infoTotal = new ArrayList<SearchCompanyListInfo>();
    private CompanyBlackListAdapter adapter;
    private PullToRefreshLayout pullLay;
    private ProgressView pv;
    private Gson gson = new Gson();
    /**
     * One-based page index sent in the query; changed by the refresh callbacks and restored by
     * errorListener when a load-more fails.
     */
    private int page = 1;
    private Button cancel, ok;
    private AlertDialog alertDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_list);
        initUi();
        initNet();
        // Created after initNet is queued; Volley delivers responses later on the main thread, so
        // pv exists by the time the listeners cancel it.
        pv = new ProgressView(this);
        pv.showProgress("");
    }

    private void initUi() {
        ll_noShow = (LinearLayout)findViewById(R.id.ll_noShow);
        ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
        ll_title_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				EventBus.getDefault().post(new ThreeEvent("FirstEvent"));
                finish();
            }
        });
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText("黑名单");
        lv_black_list_item = (PullableListView) findViewById(R.id.lv_black_list_item);
        pullLay = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pullLay.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                pullLay.loadmoreFR();
                page = 1;
                initNet();

            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                page++;
                initNet();

            }
        });
        tv_more = new TextView(this);
        tv_more.setText("无更多数据");
        tv_more.setTextSize(14);
        tv_more.setGravity(Gravity.CENTER_HORIZONTAL);
        // The footer starts hidden, and the listener only ever hides it again when a full page
        // arrives.
        tv_more.setVisibility(View.GONE);
        lv_black_list_item.addFooterView(tv_more);
    }
    private void initAdapter() {
        // The adapter is built on the current page list, which in the page 1 branch is the same
        // object infoTotal points to.
        adapter = new CompanyBlackListAdapter(this, info);
        lv_black_list_item.setAdapter(adapter);
    }

    private void initNet() {
        info = new ArrayList<SearchCompanyListInfo>();
        // User id, page and a fixed page size of 20 all travel in the URL, e.g. page=2&pagesize=20
        // for the first load-more.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Config.url + "AppBlacklist-getBlacklistList?u_id=" +Config.u_id+"&page="+page+"&pagesize=20", listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                Log.e("Params",Config.url + "AppBlacklist-getBlacklistList?u_id=" +Config.u_id+"&page="+page+"&+pagesize=10");
                Log.e("Params", map.toString() + "");
                return map;
            }
        };
        AppApplication.getInstance().addToRequestQueue(stringRequest);

    }

    Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String s) {
            Log.v("text", s);
            // Stops the refresh indicator first, whatever result code the reply carries.
            pullLay.refreshFinish(0);
            Type type = new TypeToken<BlackListResult>() {
            }.getType();
            BlackListResult result = gson.fromJson(s, type);
            if (result.getResult() == 1) {
                info = result.getData();
                if(info!=null){
                    ll_noShow.setVisibility(View.GONE);
                    pullLay.setVisibility(View.VISIBLE);
                    // A page shorter than 20 rows is taken as the last one: 7 rows on page 3 ends
                    // load-more, while exactly 20 leaves it enabled.
                    if (info.size() < 20) {
                        pullLay.loadmoreF();
                    }else{
                        tv_more.setVisibility(View.GONE);
                    }
                    if (page == 1) {
                        infoTotal.clear();
                        // infoTotal now refers to the page list itself, so later addAll calls grow
                        // the same list the adapter was built with.
                        infoTotal = info;
                        initAdapter();
                        pv.cancelProgress();
                        setDate(infoTotal);
                    } else {
                        infoTotal.addAll(info);
                        setDate(infoTotal);
                    }
                    Log.v("Params", result.getMsg());
                }else{
                    // A null data field on page 1 shows the empty placeholder; on a later page it
                    // only ends load-more and keeps the rows already shown.
                    pv.cancelProgress();
                    if(page == 1){
                        ll_noShow.setVisibility(View.VISIBLE);
                        pullLay.setVisibility(View.GONE);
                    }else{
                        pullLay.loadmoreF();
                    }

                }

            } else if (result.getResult() == 0) {
                pv.cancelProgress();
                String msg = result.getMsg();
                Toast.makeText(BlackListActivity.this, msg, Toast.LENGTH_SHORT).show();

            }
        }
    };
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            pv.cancelProgress();
            pullLay.refreshFinish(0);
            // Only a load-more increment is undone: failing at page 4 sets page back to 3, so the
            // next pull-up asks for 4 again, while page 1 stays 1.
            if (page > 1) {
                page--;
            }
            Toast.makeText(BlackListActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * The adapter is only created in the page 1 branch, so this relies on a successful page 1
     * response having arrived first.
     */
    public void setDate(ArrayList<SearchCompanyListInfo> list) {
        adapter.setDate(list);
        adapter.notifyDataSetChanged();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key press posts the same event as the title back area and finishes, then still
        // passes the key on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            EventBus.getDefault().post(new ThreeEvent("FirstEvent"));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
