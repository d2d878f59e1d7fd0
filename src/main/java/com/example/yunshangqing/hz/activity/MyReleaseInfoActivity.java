/*
 * Shows the current user's posted goods in a pull-to-refresh list, fetching 20 rows per page from
 * the server with Volley and Gson. Pull-down and load-more both set the page number and call
 * initNet; the shared listener parses the reply and either replaces the list (page 1) or appends
 * to it. The error listener rolls the page number back. The back button and the title back button
 * both post the same ThreeEvent before finishing.
 */
package com.example.yunshangqing.hz.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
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
import com.example.yunshangqing.hz.adapter.MyReleaseInfoAdapter;
import com.example.yunshangqing.hz.application.AppApplication;
import com.example.yunshangqing.hz.info.MyReleaseGoodsInfo;
import com.example.yunshangqing.hz.info.ThreeEvent;
import com.example.yunshangqing.hz.refresh.PullToRefreshLayout;
import com.example.yunshangqing.hz.refresh.PullableListView;
import com.example.yunshangqing.hz.result.MyReleaseGoodsResult;
import com.example.yunshangqing.hz.utils.Config;
import com.example.yunshangqing.hz.utils.ProgressView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 发布的货物 activity
 */
public class MyReleaseInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_more;
    private TextView tv_title_name;
    private PullableListView lv_my_release_info;
    private LinearLayout ll_noShow;
    private LinearLayout ll_title_go_back;
    private MyReleaseInfoAdapter adapter;
    /**
     * One Gson instance reused by every response callback.
     */
    private Gson gson = new Gson();
    /**
     * Holds only the latest page of results; initNet resets it and the listener overwrites it.
     */
    private ArrayList<MyReleaseGoodsInfo> info;
    /**
     * The 1-based page sent to the server; it is changed by refresh, load-more and the error
     * rollback.
     */
    private int page = 1;
    private PullToRefreshLayout pullLay;
    private ProgressView pv;
    /**
     * Accumulated rows across pages; this is what the adapter is refreshed with.
     */
    private ArrayList<MyReleaseGoodsInfo> infoTotal = new ArrayList<MyReleaseGoodsInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_release_info);
        initUi();
        initEvent();
        // The request is only queued here; its callbacks run later, after pv below has been
        // created.
        initNet();
        pv = new ProgressView(this);
        pv.showProgress("");
    }

    private void initEvent() {
        ll_title_go_back.setOnClickListener(this);
    }

    private void initUi() {
        ll_noShow = (LinearLayout) findViewById(R.id.ll_noShow);
        ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText("发布的货物情况");
        lv_my_release_info = (PullableListView) findViewById(R.id.lv_my_release_info);
        ll_noShow = (LinearLayout) findViewById(R.id.ll_noShow);
        tv_more = new TextView(MyReleaseInfoActivity.this);
        tv_more.setText("无更多数据");
        tv_more.setTextSize(14);
        tv_more.setGravity(Gravity.CENTER_HORIZONTAL);
        tv_more.setVisibility(View.GONE);
        // The "no more data" footer is added to the list but starts hidden.
        lv_my_release_info.addFooterView(tv_more);
        pullLay = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pullLay.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                pullLay.loadmoreFR();
                // A pull-down always restarts from the first page.
                page = 1;
                initNet();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Until the first page has loaded there is no adapter, so load-more asks for page
                // 1 again; otherwise, for example, page 2 becomes 3.
                page = adapter == null ? 1 : page + 1;
                initNet();
            }
        });
    }

    private void initAdapter() {
        adapter = new MyReleaseInfoAdapter(this, info);
        lv_my_release_info.setAdapter(adapter);
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.ll_title_go_back:
			// Posts the event before finishing so subscribers are notified as this screen closes.
			EventBus.getDefault().post(new ThreeEvent("FirstEvent"));
            finish();
			break;
		}
	}
    private void initNet() {
        // Cleared first so a failed or empty reply never leaves the previous page in info.
        info = new ArrayList<MyReleaseGoodsInfo>();
        // For page 2 this requests "...AppClient-getMyGoodsList?u_id=<id>&page=2&pagesize=20"; the
        // page size must match the 20 checked in the listener.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Config.url + "AppClient-getMyGoodsList" + "?u_id=" + Config.u_id + "&page=" + page
                + "&pagesize=20", listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                Log.e("Params", Config.url + "AppClient-getMyGoodsList" + "?u_id=" + Config.u_id + "?page=" + page);
                Log.e("Params", "" + params.toString());
                return params;
            }

        };
        AppApplication.getInstance().addToRequestQueue(stringRequest);
    }

    Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String arg0) {
            Log.v("text", arg0);
            pullLay.refreshFinish(0);
            Type type = new TypeToken<MyReleaseGoodsResult>() {
            }.getType();
            MyReleaseGoodsResult result = gson.fromJson(arg0, type);
            // Only result codes 1 and 0 are handled; any other code leaves the screen unchanged.
            if (result.getResult() == 1) {
                info = result.getData();
                if (info != null) {
                    ll_noShow.setVisibility(View.GONE);
                    pullLay.setVisibility(View.VISIBLE);
                    // A page shorter than the requested 20 rows is treated as the last one.
                    if (info.size() < 20) {
                        pullLay.loadmoreF();
                    } else {
                        tv_more.setVisibility(View.GONE);
                    }
                    // The first page replaces the list and builds a new adapter. Later pages are
                    // appended and the same adapter is refreshed.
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
                    // A success reply with null data means there are no rows. On page 1 the
                    // placeholder is shown instead of the list.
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
                Toast.makeText(MyReleaseInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    };

    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError arg0) {
            pv.cancelProgress();
            pullLay.refreshFinish(0);
            // The failed page number is undone so the next load-more asks for it again: a failure
            // on page 3 sets page to 2, and the retry requests page 3.
            if (page > 1) {
                page--;
            }
        }
    };

    /**
     * Requires adapter to exist, which only happens after a successful first page.
     */
    public void setDate(ArrayList<MyReleaseGoodsInfo> list) {
        adapter.setDate(list);
        adapter.notifyDataSetChanged();
    }

    //监听手机back按键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acts on the key press only. The event still goes to super, so default back handling also
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            EventBus.getDefault().post(new ThreeEvent("FirstEvent"));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
