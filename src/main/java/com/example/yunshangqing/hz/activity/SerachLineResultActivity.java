/*
 * Shows the bus lines found between two stops and loads them from the server twenty at a time into
 * a pull-to-refresh list. The first stop id, the last stop id and the user id come from the
 * launching Intent and are reused for every request. The shared state is the page counter: refresh
 * resets it to 1, load-more increments it, and the error listener steps it back. initNet queues a
 * GET for the current page. The response listener either replaces the list (page 1) or appends to
 * it, then passes it to the adapter through setDate.
 */
package com.example.yunshangqing.hz.activity;

import com.example.yunshangqing.hz.utils.Config;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.yunshangqing.R;
import com.example.yunshangqing.hz.adapter.TransportAdapterTwo;
import com.example.yunshangqing.hz.application.AppApplication;
import com.example.yunshangqing.hz.fragment.SerachLineFragment;
import com.example.yunshangqing.hz.info.FirstEvent;
import com.example.yunshangqing.hz.info.TransportLineInfoTwo;
import com.example.yunshangqing.hz.refresh.PullToRefreshLayout;
import com.example.yunshangqing.hz.refresh.PullableListView;
import com.example.yunshangqing.hz.result.SerachLineResult;
import com.example.yunshangqing.hz.utils.LogUtils;
import com.example.yunshangqing.hz.utils.ProgressView;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class SerachLineResultActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout ll_result_return;
    private TextView tv_result_search;
    private PullableListView lv_result_item;
    private LinearLayout ll_transport_collection;
    private LinearLayout ll_transport_no_collection;
    private TransportAdapterTwo transportAdapter;
    private boolean isCheck=false;
    /**
     * Rows from the latest response. initNet resets it before each request, and the listener
     * replaces it with the parsed data.
     */
    private ArrayList<TransportLineInfoTwo>info;
    private PullToRefreshLayout pullLay;
    private ProgressView pv;
    private LinearLayout ll_noShow;
    /**
     * Every row loaded so far, in list order. Item clicks index into it by position, so it must
     * stay in step with what the adapter shows.
     */
    private ArrayList<TransportLineInfoTwo>infoTotal=new ArrayList<>();
    private Gson gson=new Gson();
    private String u_id;
    /**
     * 1-based page sent with each request. Page 1 makes the listener rebuild the list; higher
     * pages are appended.
     */
    private int page=1;
    private String first_id;
    private String end_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serach_line_result);
        Intent intent=getIntent();
        // Read once here and reused unchanged in the query string of every page request.
        first_id = intent.getStringExtra("first_id");
        end_id = intent.getStringExtra("end_id");
        u_id = intent.getStringExtra("u_id");
        initUi();
        initEvent();
        initNet();
        // The progress view stays up until the listener or the error listener cancels it.
        pv = new ProgressView(this);
        pv.showProgress("");
    }

    private void initUi() {
        ll_noShow = (LinearLayout) this.findViewById(R.id.ll_noShow);
        ll_transport_collection = (LinearLayout) this.findViewById(R.id.ll_transport_collection);
        ll_transport_no_collection = (LinearLayout) this.findViewById(R.id.ll_transport_no_collection);
        ll_result_return = (LinearLayout) this.findViewById(R.id.ll_result_return);
        tv_result_search = (TextView) this.findViewById(R.id.tv_result_search);
        lv_result_item = (PullableListView) this.findViewById(R.id.lv_result_item);
        pullLay = (PullToRefreshLayout) this.findViewById(R.id.refresh_view);
        pullLay.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                pullLay.loadmoreFR();
                // Refresh starts over from page 1, so the listener clears the list and builds a
                // new adapter.
                page = 1;
                initNet();
            }
            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The page is advanced before the request. If the request fails, the error
                // listener decrements it; for example, a failed page 3 returns the counter to 2,
                // so the next load-more asks for page 3 again.
                page++;
                initNet();
            }
        });
    }

    private void initEvent() {
        ll_result_return.setOnClickListener(SerachLineResultActivity.this);
        tv_result_search.setOnClickListener(SerachLineResultActivity.this);

        lv_result_item.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(SerachLineResultActivity.this,LineInformationActivity.class);
                //添加参数传递
                TransportLineInfoTwo info_=infoTotal.get(position);
                int id1 = info_.getId();
                intent.putExtra("Id",""+id1);
                startActivity(intent);
            }
        });

    }

    //任意按键都通知搜索页面并取消
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is still passed to the default handling afterwards, so back also closes the
        // screen.
        EventBus.getDefault().post(new FirstEvent("FirstEvent"));
        SerachLineFragment.cancel();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_result_return:
                EventBus.getDefault().post(new FirstEvent("FirstEvent"));
                SerachLineFragment.cancel();
                SerachLineResultActivity.this.finish();
                break;
            case R.id.tv_result_search:
                EventBus.getDefault().post(new FirstEvent("FirstEvent"));
                SerachLineFragment.cancel();
                Intent intent = new Intent(SerachLineResultActivity.this, SearchActivity.class);
                startActivity(intent);
                break;
        }
    }

    Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String arg0) {
            LogUtils.e("arg0=" + arg0);
            // Called before parsing, so the refresh indicator is released even when the body fails
            // to parse.
            pullLay.refreshFinish(0);
            SerachLineResult result;
            try {
                // Malformed JSON is treated like a null result: the progress view closes and
                // nothing else changes.
                result = gson.fromJson(arg0, SerachLineResult.class);
            } catch (JsonParseException e) {
                result = null;
            }
            if (result == null) {
                pv.cancelProgress();
                return;
            }
            if(result.getResult()==1){
                info = result.getData();
                if (info != null) {
                    ll_noShow.setVisibility(View.GONE);
                    pullLay.setVisibility(View.VISIBLE);
                    lv_result_item.setVisibility(View.VISIBLE);
                    // A page shorter than the page size of 20 sent in initNet, for example 13
                    // rows, is taken as the last one, and loadmoreF is called on the layout.
                    if (info.size() < 20) {
                        pullLay.loadmoreF();
                    }
                    if (page == 1) {
                        infoTotal.clear();
                        // After this assignment infoTotal and info are the same list object.
                        // initAdapter then hands that list to a new adapter, so later appends go
                        // into the list the adapter holds.
                        infoTotal = info;
                        initAdapter();
                        pv.cancelProgress();
                        setDate(infoTotal);
                    } else {
                        // Later pages are appended to the accumulated list, and the existing
                        // adapter is reused rather than rebuilt.
                        infoTotal.addAll(info);
                        setDate(infoTotal);
                    }
                }else{
                    pv.cancelProgress();
                    // No data on page 1 means there are no results at all, so the empty view
                    // replaces the list. On later pages only paging is stopped.
                    if (page == 1) {
                        pullLay.loadmoreF();
                        lv_result_item.setVisibility(View.GONE);
                        ll_noShow.setVisibility(View.VISIBLE);
                    }else{
                        pullLay.loadmoreF();
                    }
                }
            }else if(result.getResult()==0){
                pv.cancelProgress();
                String msg = result.getMsg();
                Toast.makeText(SerachLineResultActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

        }
    };

    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError arg0) {
            pv.cancelProgress();
            pullLay.refreshFinish(0);
            // Undoes the increment made by onLoadMore so that the same page is requested next
            // time. Page 1 is never lowered.
            if (page > 1) {
                page--;
            }
        }
    };

    private void initAdapter() {
        // Built from info, which a page-1 response has just made the same object as infoTotal.
        transportAdapter = new TransportAdapterTwo(SerachLineResultActivity.this,info);
        lv_result_item.setAdapter(transportAdapter);
    }

    private void initNet() {
        // Replaced with an empty list before each request; the listener overwrites it with the
        // response data.
        info = new ArrayList<TransportLineInfoTwo>();
        // The pagesize of 20 here must match the short-page check in the listener.
        StringRequest request = new StringRequest(Request.Method.GET, Config.url + "AppLine-searchLineList?first_id=" + first_id + "&end_id=" + end_id + "&u_id=" + u_id + "&page=" + page + "&pagesize=20", listener, errorListener) {
        };
        // The logged URL leaves out the page and pagesize parameters.
        LogUtils.e(Config.url + "AppLine-searchLineList?first_id=" + first_id + "&end_id=" + end_id + "&u_id=" + u_id);
        AppApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * transportAdapter is created only by initAdapter on a page-1 response, so this method relies
     * on that having happened first.
     */
    public void setDate(ArrayList<TransportLineInfoTwo> list) {
        transportAdapter.setDate(list);
        transportAdapter.notifyDataSetChanged();
    }
}
