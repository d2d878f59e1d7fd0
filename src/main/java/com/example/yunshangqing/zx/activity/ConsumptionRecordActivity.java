/*
 * Lists the user's consumption records page by page, 20 per request, with pull-to-refresh and
 * load-more. initNet issues a GET for the current page. listener merges the reply into infoTotal,
 * which backs the adapter, and errorListener undoes a page step. The balance passed in the
 * starting intent is copied onto every loaded record before display. A progress view shows from
 * creation until the first reply or failure is handled.
 */
package com.example.yunshangqing.zx.activity;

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
import com.example.yunshangqing.hz.activity.BaseActivity;
import com.example.yunshangqing.hz.application.AppApplication;
import com.example.yunshangqing.hz.refresh.PullToRefreshLayout;
import com.example.yunshangqing.hz.refresh.PullableListView;
import com.example.yunshangqing.hz.utils.Config;
import com.example.yunshangqing.hz.utils.ProgressView;
import com.example.yunshangqing.zx.adapter.ConsumptionRecordAdapter;
import com.example.yunshangqing.zx.info.ConsumptionInfo;
import com.example.yunshangqing.zx.result.ConsumptionResult;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 消费记录
 */
public class ConsumptionRecordActivity extends BaseActivity {

    private LinearLayout ll_title_go_back;
    private TextView tv_title_name;
    private PullableListView lv_consumption_record_item;
    private Gson gson;
    private ConsumptionRecordAdapter adapter;
    private ArrayList<ConsumptionInfo> info;
    private LinearLayout ll_noShow;
    private String balance;
    private PullToRefreshLayout pullLay;
    /**
     * Accumulated records shown in the list. It is reassigned to the first page's list and
     * appended to for later pages.
     */
    private ArrayList<ConsumptionInfo> infoTotal = new ArrayList<>();
    /**
     * Page number sent to the server, starting at 1. Refresh, load-more and the error rollback all
     * change it.
     */
    private int page = 1;
    private ProgressView pv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_record);
        balance = getIntent().getStringExtra("balance");
        initUi();
        initNet();
        // Created after initNet queues the request. This works because Volley delivers the reply
        // on the main thread only after onCreate has returned.
        pv = new ProgressView(this);
        pv.showProgress("");
    }

    private void initUi() {
        ll_noShow = (LinearLayout) findViewById(R.id.ll_noShow);
        ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
        ll_title_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText("消费记录");
        lv_consumption_record_item = (PullableListView) findViewById(R.id.lv_consumption_record_item);
        pullLay = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pullLay.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // A refresh always restarts from page 1, which makes listener replace infoTotal
                // rather than append to it.
                pullLay.loadmoreFR();
                page = 1;
                initNet();
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // Without an adapter no first page has been shown yet, so load-more asks for page
                // 1 instead of advancing. For example, after pages 1 and 2 have loaded, page
                // becomes 3.
                page = adapter == null ? 1 : page + 1;
                initNet();
            }
        });
    }

    /**
     * Builds a new adapter around the current reply list. It runs only for page 1, and later pages
     * reuse it through setDate.
     */
    private void initAdapter() {

        adapter = new ConsumptionRecordAdapter(this, info);
        lv_consumption_record_item.setAdapter(adapter);
    }

    private void initNet() {
        // A fresh list for each request, which listener replaces with the parsed data.
        info = new ArrayList<>();
        // The page and a fixed page size of 20 go in the query string, and listener compares the
        // reply size with the same 20.
        StringRequest request = new StringRequest(Request.Method.GET, Config.url + "AppPay-getMyConsumeList?u_id=" + Config.u_id + "&page=" + page + "&pagesize=" + "20", listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                Log.e("Params", Config.url + "AppPay-getMyConsumeList?u_id=" + Config.u_id);
                Log.e("Params", params.toString() + "");
                return params;
            }
        };

        AppApplication.getInstance().addToRequestQueue(request);
    }

    Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.v("text", response);
            // Ends the refresh or load-more animation before parsing, for every reply that
            // arrives.
            pullLay.refreshFinish(0);
            gson = new Gson();
            ConsumptionResult result = gson.fromJson(response, ConsumptionResult.class);
            if (result.getResult() == 1) {
                info = result.getData();
                if (info != null) {
                    ll_noShow.setVisibility(View.GONE);
                    pullLay.setVisibility(View.VISIBLE);
                    for (int i = 0; i < info.size(); i++) {
                        info.get(i).setmMoney(balance);
                    }
                    // A page with fewer than 20 records is treated as the last one, so loadmoreF
                    // is called, as it also is for null data on a later page.
                    if (info.size() < 20) {
                        pullLay.loadmoreF();
                    }
                    if (page == 1) {
                        // After clear, infoTotal points at the new page's list, so the adapter and
                        // infoTotal share one list that later pages extend.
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
                Toast.makeText(ConsumptionRecordActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    };
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            pv.cancelProgress();
            pullLay.refreshFinish(0);
            // Rolls back the step made by load-more so the next attempt asks for the same page
            // again. For example, a failed page 3 leaves page at 2, and the retry asks for 3.
            if (page > 1) {
                page--;
            }
            Toast.makeText(ConsumptionRecordActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * Hands the full list to the adapter and redraws it. This needs initAdapter to have run first,
     * which the page 1 path always does before calling it.
     */
    public void setDate(ArrayList<ConsumptionInfo> info) {
        adapter.setDate(info);
        adapter.notifyDataSetChanged();

    }
}
