/*
 * Shows a paged list of ColletionMeInfo entries fetched for the logged-in Config.u_id, 20 per
 * request. initNet issues a Volley GET for the current page. The listener parses the JSON with
 * Gson, rebuilds the adapter on page 1 and appends to infoTotal on later pages. Pull to refresh
 * resets page to 1, load more advances it, and the error listener steps it back. Leaving by the
 * title back button or the back key posts ThreeEvent("FirstEvent") on EventBus before finishing.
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
import com.example.yunshangqing.zx.result.ColletionMeResult;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CollectionMeActivity extends BaseActivity {

    private LinearLayout ll_title_go_back, ll_noShow;
    private TextView tv_title_name;
    private PullableListView lv_collection_me_item;
    private ArrayList<ColletionMeInfo> info;
    private CustomerListAdapter adapter;
    private Gson gson;
    private PullToRefreshLayout pullLay;
    private ProgressView pv;
    /**
     * Rows shown so far across pages; on page 1 it becomes the same list object as info.
     */
    private ArrayList<ColletionMeInfo> infoTotal = new ArrayList<ColletionMeInfo>();
    /**
     * One-based page number put into the next request URL.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_me);
        initUi();
        // The response arrives later on the main thread, after onCreate returns, so pv is already
        // set when the listeners use it.
        initNet();
        pv=new ProgressView(this);
        pv.showProgress("");
    }

    private void initUi() {
        ll_noShow=(LinearLayout)findViewById(R.id.ll_noShow);
        ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
        ll_title_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ThreeEvent("FirstEvent"));
                CollectionMeActivity.this.finish();
            }
        });
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText("收藏我的");
        lv_collection_me_item = (PullableListView) findViewById(R.id.lv_collection_me_item);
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
                // Without an adapter no first page has loaded yet, so load more asks for page 1
                // instead of 2. Because of this, page only exceeds 1 once an adapter exists.
                page = adapter == null ? 1 : page + 1;
                initNet();
            }
        });
    }

    public void initAdapter() {
        adapter = new CustomerListAdapter(CollectionMeActivity.this, info);
        lv_collection_me_item.setAdapter(adapter);
    }


    private void initNet() {
        info = new ArrayList<ColletionMeInfo>();
        // Parameters ride in the query string; for page 3 the URL carries "&page=3&pagesize=20".
        // The 20 must match the size check in the listener.
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                Config.url + "AppFollow-followMeList?u_id=" + Config.u_id + "&page=" + page + "&pagesize=" + 20, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {


                Map<String, String> map = new HashMap<String, String>();
                Log.e("Params", Config.url + "AppFollow-followMeList?u_id=" + Config.u_id + "?page=" + page);
                Log.e("Params", "" + map.toString());
                return map;
            }
        };
        // 添加网络请求
        AppApplication.getInstance().addToRequestQueue(stringRequest);
    }

    Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String arg0) {
            Log.v("text", arg0);
            // Runs before parsing, so the refresh indicator stops on every successful reply,
            // whatever the result code.
            pullLay.refreshFinish(0);
            gson = new Gson();
            ColletionMeResult cl = gson.fromJson(arg0, ColletionMeResult.class);
            // Only result codes 1 and 0 are handled; any other code leaves the list and the
            // progress view as they are.
            if (cl.getResult() == 1) {

                info = cl.getData();
                if (info != null) {
                    ll_noShow.setVisibility(View.GONE);
                    pullLay.setVisibility(View.VISIBLE);
                    // A short page marks the end: 13 rows on page 2 calls loadmoreF, while 20 rows
                    // leave load more enabled.
                    if (info.size() < 20) {
                        pullLay.loadmoreF();
                    }
                    if (page == 1) {
                        // Clearing empties the previous list object. infoTotal is then pointed at
                        // the new info, which initAdapter also hands to the new adapter.
                        infoTotal.clear();
                        infoTotal = info;
                        initAdapter();
                        pv.cancelProgress();
                        setDate(infoTotal);
                    } else {
                        // Later pages add to the accumulated list and rebind it. The adapter is
                        // never null here, because page exceeds 1 only after an adapter has been
                        // made.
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
                Log.v("Params", cl.getMsg());
            } else if (cl.getResult() == 0) {
                pv.cancelProgress();
                String msg = cl.getMsg();
                Toast.makeText(CollectionMeActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    };

    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError arg0) {
            pv.cancelProgress();
            pullLay.refreshFinish(0);
            // Rolls the page back so the next load more asks again for the failed page: a failure
            // on page 3 leaves page at 2, and load more then requests page 3.
            if (page > 1) {
                page--;
            }
        }
    };

    /**
     * Hands the list to the adapter and redraws; callers reach it only after initAdapter has run.
     */
    public void setDate(ArrayList<ColletionMeInfo> list) {
        adapter.setDate(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * On back key down it posts the same event as the title button and finishes, then still passes
     * the key on to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            EventBus.getDefault().post(new ThreeEvent("FirstEvent"));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
