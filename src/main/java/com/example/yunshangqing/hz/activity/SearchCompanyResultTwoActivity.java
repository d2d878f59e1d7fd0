/*
 * Shows a company search's transport lines with the same paging scheme as
 * SearchCompanyResultActivity. It POSTs name, u_id, page and a page size of 20 to
 * AppLine-searchCompanyList. Refresh resets to page 1, load-more advances the page, and the
 * response listener replaces or appends rows in infoTotal. Unlike that screen, the return button
 * only finishes, and no EventBus event or fragment cancel is sent.
 */
package com.example.yunshangqing.hz.activity;

import com.example.yunshangqing.hz.utils.Config;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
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
import com.example.yunshangqing.hz.adapter.TransportAdapterTwo;
import com.example.yunshangqing.hz.application.AppApplication;
import com.example.yunshangqing.hz.info.TransportLineInfoTwo;
import com.example.yunshangqing.hz.refresh.PullToRefreshLayout;
import com.example.yunshangqing.hz.refresh.PullableListView;
import com.example.yunshangqing.hz.result.SerachLineResult;
import com.example.yunshangqing.hz.utils.ProgressView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 搜索公司查询结果二
 */
public class SearchCompanyResultTwoActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_result_company_search;
    private PullableListView lv_result_company_item;
    private LinearLayout ll_noShow;
    private TextView tv_more;
    private PullToRefreshLayout pullLay;//上下拉动
    private TransportAdapterTwo transportAdapter;

    private String name;
    private String u_id;

    private ArrayList<TransportLineInfoTwo> info;
    private int page = 1;
    private ProgressView pv;//加载动画
    private ArrayList<TransportLineInfoTwo> infoTotal = new ArrayList<>();
    /**
     * gson starts null and is created in onResponse before each parse, so it is only used inside
     * the listener.
     */
    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_company_result_two);
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        u_id = intent.getStringExtra("u_id");
        initUi();
        initEvent();
        // The first request for page 1 is sent as soon as the views and listeners are set up.
        initNet();
        pv = new ProgressView(this);
        pv.showProgress("");//调用加载转圈圈

    }

    /**
     * 初始化控件
     */
    private void initUi() {
        tv_result_company_search = (TextView) findViewById(R.id.tv_result_company_search);
        lv_result_company_item = (PullableListView) findViewById(R.id.lv_result_company_item);
        ll_noShow = (LinearLayout) findViewById(R.id.ll_noShow);
        /**
         * 无更多数据提示
         */
        tv_more = new TextView(this);
        tv_more.setText("无更多数据");
        tv_more.setTextSize(14);
        tv_more.setGravity(Gravity.CENTER_HORIZONTAL);
        tv_more.setVisibility(View.GONE);
        lv_result_company_item.addFooterView(tv_more);//默认添加

        pullLay = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pullLay.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Refresh starts over at page 1, so the listener discards the rows gathered so far
                // and builds a new adapter.
                pullLay.loadmoreFR();//刷新时头部消失
                page = 1;
                initNet();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The page is advanced before sending, and errorListener steps it back if the
                // request fails.
                page = page + 1;
                initNet();
            }
        });
    }

    private void initEvent() {

        tv_result_company_search.setOnClickListener(this);

    }

    /**
     * 设置适配器
     */
    private void initAdapter() {
        transportAdapter = new TransportAdapterTwo(this, info);
        lv_result_company_item.setAdapter(transportAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_result_company_search:
                // The return button here only closes the screen; it posts no event.
                finish();
                break;

        }
    }

    /**
     * 接收网络数据
     */
    Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String arg0) {
            Log.v("text", arg0);
            // A new Gson is made for every response before refreshFinish and parsing run.
            gson = new Gson();
            pullLay.refreshFinish(0);
            try {
                SerachLineResult result = gson.fromJson(arg0, SerachLineResult.class);
                //result 为 1表示 获取成功
                if (result.getResult() == 1) {

                    info = result.getData();
                    /**
                     * 加载数据
                     */
                    if (info != null && !"".equals(info)) {
                        ll_noShow.setVisibility(View.GONE);
                        pullLay.setVisibility(View.VISIBLE);
                        // Fewer than 20 rows means the last page. For example, 7 rows calls
                        // loadmoreF(), so no further pull-up load is offered.
                        if (info.size() < 20) {
                            pullLay.loadmoreF();//上拉刷新 底部消失 没有更多数据显示
                        }
                        // Page 1 replaces the displayed list and rebuilds the adapter over it;
                        // later pages append to infoTotal. For example, pages 1 and 2 of 20 rows
                        // each give 40 rows.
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
                        /**
                         * 无数据时
                         */
                        pv.cancelProgress();
                        if (page == 1) {
                            ll_noShow.setVisibility(View.VISIBLE);
                            pullLay.loadmoreF();
                        } else {
                            pullLay.loadmoreF();
                        }
                    }
                } else if (result.getResult() == 0) {
                    pv.cancelProgress();
                    String msg = result.getMsg();
                    Toast.makeText(SearchCompanyResultTwoActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // A response that cannot be parsed hides the spinner and shows the no-data view.
                pv.cancelProgress();
                ll_noShow.setVisibility(View.VISIBLE);
            }
        }
    };

    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError arg0) {
            pv.cancelProgress();
            pullLay.refreshFinish(0);
            // If load-more from page 2 to 3 fails, the page drops back to 2, so the next pull-up
            // asks for page 3 again; page 1 is never lowered.
            if (page > 1) {
                page = page - 1;
            }

        }
    };
    /**
     * 网络的链接
     */
    private void initNet() {
        info = new ArrayList<>();
        StringRequest request = new StringRequest(Request.Method.POST, Config.url + "AppLine-searchCompanyList", listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("name", name);
                params.put("u_id", u_id);
                params.put("page", page + "");
                // The page size of 20 must match the size < 20 last-page check in the listener.
                params.put("pagesize", "20");
                Log.e("Params", Config.url + "AppLine-searchCompanyList" + "?page=" + page + "&pagesize=" + "20");
                Log.e("Params", params.toString() + "");
                return params;
            }
        };
        AppApplication.getInstance().addToRequestQueue(request);
    }

    public void setDate(ArrayList<TransportLineInfoTwo> info) {
        // The adapter receives the accumulated list and is told to redraw; initAdapter must have
        // run on a first page before this is reached.
        transportAdapter.setDate(info);
        transportAdapter.notifyDataSetChanged();
    }

}
