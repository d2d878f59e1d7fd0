/*
 * Shows the user's lines in a pull-to-refresh list, loaded from the server twenty rows per page
 * with a Volley GET built in initNet. The first load in onCreate, a pull-down and a TwoEvent bus
 * event all set page to 1 before calling initNet, and pull-up advances page. The shared listener
 * parses the reply with Gson: page 1 replaces infoTotal and rebuilds the adapter, later pages
 * append to infoTotal, and a failed request steps page back. Tapping a row opens MyLineActivity
 * with that row's Id and the loaded count. Both ways out post a ThreeEvent before finishing.
 */
package com.example.yunshangqing.zx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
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
import com.example.yunshangqing.hz.info.TwoEvent;
import com.example.yunshangqing.hz.refresh.PullToRefreshLayout;
import com.example.yunshangqing.hz.refresh.PullableListView;
import com.example.yunshangqing.hz.utils.Config;
import com.example.yunshangqing.hz.utils.ProgressView;
import com.example.yunshangqing.zx.adapter.MyLineListAdapter;
import com.example.yunshangqing.zx.info.MyLineListInfo;
import com.example.yunshangqing.zx.result.MyLineListResult;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyLineListActivity extends BaseActivity implements View.OnClickListener {
    private Gson gson;
    private PullableListView lv_line_list_item;

    private MyLineListAdapter adapter;
    private LinearLayout ll_title_go_back, ll_right_title, ll_noShow;
    private PullToRefreshLayout pullLay;
    private TextView tv_title_name, tv_right_name;
    /**
     * Holds only the latest page: initNet replaces it with an empty list before each request, and
     * the listener then replaces it with the parsed data, which may be null.
     */
    private ArrayList<MyLineListInfo> info;
    /**
     * Accumulated rows behind the adapter and the row clicks; after a page-1 response it is the
     * very same list object as info.
     */
    private ArrayList<MyLineListInfo> infoTotal = new ArrayList<>();
    /**
     * One-based page number sent in the request URL: refresh sets it to 1, load-more adds one, and
     * a network error takes one off while it is above 1.
     */
    private int page = 1;
    private ProgressView pv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_line_list);
        initUi();
        initEvent();
        initNet();
        // Registration lets onEventBackground receive TwoEvent posts; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Volley delivers the reply on the main thread after onCreate returns, so pv is set by the
        // time the listener uses it even though it is created after initNet.
        pv = new ProgressView(this);
        pv.showProgress("");
    }

    public void initUi() {
        ll_noShow = findViewById(R.id.ll_noShow);
        ll_title_go_back = findViewById(R.id.ll_title_go_back);
        ll_right_title = findViewById(R.id.ll_right_title);
        tv_title_name = findViewById(R.id.tv_title_name);
        tv_title_name.setText("我的专线");
        tv_right_name = findViewById(R.id.tv_right_name);
        tv_right_name.setText("添加");
        lv_line_list_item = findViewById(R.id.lv_line_list_item);
        pullLay = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pullLay.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新

                pullLay.loadmoreFR();
                // Restarting at page 1 makes the listener replace infoTotal instead of appending
                // to it.
                page = 1;

                initNet();

            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // 加载操作

                page = adapter == null ? 1 : page + 1;

                // Until a page-1 reply has built the adapter, load-more stays on page 1; after
                // that page rises by one, e.g. 2 becomes 3.
                initNet();
            }

        });
    }

    public void initEvent() {
        ll_title_go_back.setOnClickListener(this);
        ll_right_title.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title_go_back:
                // Same exit as onKeyDown: subscribers get ThreeEvent("FirstEvent") before the
                // activity closes.
                EventBus.getDefault().post(new ThreeEvent("FirstEvent"));
                finish();
                break;
            case R.id.ll_right_title:
                if (info != null) {
                    Log.e("ssss==", info.size() + "");
                    // The limit counts infoTotal, the rows loaded so far: two loaded lines still
                    // open the form, three show the toast. While info is null the check is skipped
                    // and the form opens.
                    if (infoTotal.size() < 3) {
                        Intent intent = new Intent(this, ApplicationNewLineActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(this, "只能添加3条线路", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Intent intent = new Intent(this, ApplicationNewLineActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Despite its name, it runs on the main thread; a TwoEvent reloads the list from page 1 just
     * as a pull-down does.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventBackground(TwoEvent event) {
        page = 1;
        pullLay.loadmoreFR();
        initNet();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void initAdapter() {

        // info here is the same list as infoTotal, because initAdapter is only called from the
        // page-1 branch after that assignment.
        adapter = new MyLineListAdapter(this, info);
        lv_line_list_item.setAdapter(adapter);
        lv_line_list_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes infoTotal, so the adapter's rows must keep the order of
                // infoTotal. The count goes out as a string extra next to the row's Id.
                int number = infoTotal.size();
                String Id = infoTotal.get(position).getId();
                Log.e("number==", number + "");
                Intent intent = new Intent(MyLineListActivity.this, MyLineActivity.class);
                intent.putExtra("number", number + "");
                intent.putExtra("Id", Id);
                startActivity(intent);
            }
        });
    }

    public void initNet() {
        // Because of this reset, the add button's null check finds info non-null once any request
        // has been made.
        info = new ArrayList<MyLineListInfo>();
        // pagesize 20 here pairs with the size < 20 test in the listener that detects the last
        // page.
        StringRequest request = new StringRequest(Request.Method.GET, Config.url + "AppEmployer-getMyLineList?u_id=" + Config.u_id + "&page=" + page +
                "&pagesize=20", listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> map = new HashMap<String, String>();
                Log.e("Params", Config.url + "AppEmployer-getMyLineList?u_id=" + Config.u_id + "&page=" + page + "+pagesize=10");
                Log.e("Params", map.toString() + "");
                return map;
            }
        };
        AppApplication.getInstance().addToRequestQueue(request);
    }

    Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.e("text", response);
            Log.e("text", Config.url + "AppEmployer-getMyLineList?u_id=" + Config.u_id + "&page=" + page + "&pagesize=20");
            // The refresh state ends before the body is parsed, so it also ends when result is
            // neither 1 nor 0.
            pullLay.refreshFinish(0);

            gson = new Gson();
            // Result 1 reads the data list and result 0 shows the server message as a toast. Any
            // other value changes nothing beyond the refresh finish above.
            MyLineListResult baseResult = gson.fromJson(response, MyLineListResult.class);
            int result = baseResult.getResult();
            if (result == 1) {

                info = baseResult.getData();
                if (info != null) {
                    ll_noShow.setVisibility(View.GONE);
                    pullLay.setVisibility(View.VISIBLE);
                    // A short page, e.g. 7 rows, is taken as the last one and loadmoreF is called.
                    if (info.size() < 20) {

                        pullLay.loadmoreF();

                    }
                    // Page 1 replaces the list, rebuilds the adapter and dismisses the progress
                    // view; later pages append to infoTotal and refresh the existing adapter.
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
                    // With no data, page 1 shows the empty view and hides the list; a later page
                    // only calls loadmoreF and keeps the rows already shown.
                    pv.cancelProgress();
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
                Toast.makeText(MyLineListActivity.this, errmsg, Toast.LENGTH_SHORT).show();
            }
        }
    };
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            pv.cancelProgress();
            pullLay.refreshFinish(0);
            // Undoes the increment from onLoadMore so the next pull-up asks for the same page
            // again, e.g. a failed page 3 leaves page at 2.
            if (page > 1) {
                page--;
            }
            Toast.makeText(MyLineListActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 设置数据
     */
    public void setDate(ArrayList<MyLineListInfo> listresult) {
        // adapter must already exist. A page above 1 is only reached after initAdapter has run,
        // since load-more stays on page 1 while adapter is null.
        adapter.setDate(listresult);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key-down posts the event and finishes; the event is still passed on to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            EventBus.getDefault().post(new ThreeEvent("FirstEvent"));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
