/*
 * Shows the lines collected for Config.u_id as a paged list with pull-to-refresh and load-more.
 * Each fetch goes through initNet, which queues a GET for the current page of 20 rows. The
 * listener then parses the reply into CollectionListResult and either rebuilds the adapter (page
 * 1) or appends to infoTotal (later pages), while the error listener rolls the page back. page is
 * the shared cursor: refresh and FirstEvent reset it to 1, and load-more increments it. Leaving
 * through the title back button or the back key posts ThreeEvent before finishing.
 */
package com.example.yunshangqing.zx.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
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
import com.example.yunshangqing.hz.activity.BaseActivity;
import com.example.yunshangqing.hz.activity.LineInformationActivity;
import com.example.yunshangqing.hz.adapter.CollectionAdapter;
import com.example.yunshangqing.hz.application.AppApplication;
import com.example.yunshangqing.hz.info.CollectionLineInfo;
import com.example.yunshangqing.hz.info.FirstEvent;
import com.example.yunshangqing.hz.info.ThreeEvent;
import com.example.yunshangqing.hz.refresh.PullToRefreshLayout;
import com.example.yunshangqing.hz.refresh.PullableListView;
import com.example.yunshangqing.hz.result.CollectionListResult;
import com.example.yunshangqing.hz.utils.Config;
import com.example.yunshangqing.hz.utils.ProgressView;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
*  我的收藏
*/
public class MyCollectionActivity extends BaseActivity {

    private PullToRefreshLayout pullLay;
    // 返回
    private LinearLayout ll_title_go_back;
    // 头部标题
    private TextView tv_title_name;
    // 拨打电话页面
    private android.app.AlertDialog alertDialog;
    private Button cancel, ok;
    private TextView tv_call_phone;
    // 收藏的线路list
    private PullableListView lv_collection_item;


    /**
     * Holds the most recent page from the server; initNet resets it to an empty list before each
     * request and the listener replaces it with the parsed data.
     */
    private ArrayList<CollectionLineInfo> info;

    /**
     * Created only when page 1 loads with data, so it stays null until then; onLoadMore reads that
     * null to fall back to page 1, and setDate needs it to exist.
     */
    private CollectionAdapter collectionAdapter;


    private Gson gson = new Gson();
    // 异常情况提示
    private LinearLayout ll_noShow;
    // 查询页码
    private int page = 1;
    // 总的查询数据集合
    private ArrayList<CollectionLineInfo> infoTotal = new ArrayList<>();
    // 网络加载显示条
    private ProgressView pv;
    // 网络请求获取返回的结果
    Response.Listener<String> listener = new Response.Listener<String>() {

        @Override
        public void onResponse(String arg0) {
            Log.i("text", arg0);
            Log.e("text", Config.url + "AppFollow-getFollow?u_id=" + Config.u_id+"&page="+page+"&pagesize=20");

            // Ends the pull indicator before parsing, so it stops whether the page has rows, has
            // no data or comes back with result 0.
            pullLay.refreshFinish(0);

            CollectionListResult result = gson.fromJson(arg0,
                    CollectionListResult.class);
            // Result 1 is success and 0 shows the server message; any other value does nothing
            // beyond the refresh stop above.
            if (result.getResult() == 1) {
                info = result.getData();
                // A short page calls loadmoreF: 20 rows leave it uncalled, 7 rows call it. A null
                // data list on page 1 swaps the list for the ll_noShow view; on a later page it
                // only calls loadmoreF.
                if (info != null) {
                    // pageSize个以下即没有下一页
                    if (info.size() < 20) {
                        pullLay.loadmoreF();
                    }
                    if (page == 1) {
                        // 刷新操作，清空数据，并添加数据到数据源
                        infoTotal.clear();
                        // After this line infoTotal and info are the same list, and initAdapter
                        // hands that list to the adapter, so later addAll calls on infoTotal also
                        // grow the adapter's list. The clear above empties the previous total
                        // before it is replaced.
                        infoTotal = info;
                        //首次加载
                        initAdapter();
                        pv.cancelProgress();
                        setDate(infoTotal);
                    } else {
                        // 加载操作，添加数据到数据源
                        infoTotal.addAll(info);
                        // Passes the grown total back so the adapter redraws with the appended
                        // page.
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
                Toast.makeText(
                        MyCollectionActivity.this,
                        msg, Toast.LENGTH_SHORT).show();
            }
        }
    };
    // 网络获取失败
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError arg0) {
            pv.cancelProgress();
            pullLay.refreshFinish(0);
            // Undoes the load-more increment so the next pull-up asks for the same page again. If
            // page 3 fails, page goes back to 2 and the next load-more requests 3. Page 1 is left
            // as is.
            if (page > 1) {
                page--;
            }
            Toast.makeText(
                    MyCollectionActivity.this,
                    "网络请求失败", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        pv = new ProgressView(this);
        // The progress view stays up until a page-1 reply, a result of 0 or a network error
        // cancels it.
        pv.showProgress("");
        initUi();

        initNet();
        // Subscribes for FirstEvent after the first request is queued; the registration is removed
        // in onDestroy.
        EventBus.getDefault().register(this);
    }


    /**
     * 控件引用
     */
    private void initUi() {

        ll_noShow = (LinearLayout) findViewById(R.id.ll_noShow);

        ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
        ll_title_go_back.setOnClickListener(new View.OnClickListener() {
            //点击返回回到首页
            @Override
            public void onClick(View v) {
                // Posts ThreeEvent carrying "FirstEvent" before closing; onKeyDown does the same
                // for the back key.
                EventBus.getDefault().post(new ThreeEvent("FirstEvent"));
                finish();
            }
        });
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText("我收藏的");

        //刷新,收藏列表
        lv_collection_item = (PullableListView) findViewById(R.id.lv_collection_item);

        pullLay = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pullLay.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                pullLay.loadmoreFR();
                // Resetting to 1 makes the listener take the page-1 branch, which clears the total
                // and rebuilds the adapter.
                page = 1;
                initNet();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // With no adapter, no page 1 has loaded yet, so load-more fetches page 1 instead
                // of page 2.
                page = collectionAdapter == null ? 1 : page + 1;
                initNet();
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventBackground(FirstEvent firstEvent) {
        page = 1;
        pullLay.loadmoreFR();
        initNet();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 取消注册
        EventBus.getDefault().unregister(this);
    }
    private void initEvent() {


        lv_collection_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyCollectionActivity.this
                        , LineInformationActivity.class);
                // 线路信息
                CollectionLineInfo lineInfo = infoTotal.get(position);
                int id1 = lineInfo.getTid();


                // 线路ID
                intent.putExtra("Id", id1 + "");
                startActivity(intent);
            }
        });

    }

    /**
     * 初始化线路货运列表
     *
     * @return void 返回类型
     */
    private void initAdapter() {
        // Binds info, which at this point is the same list as infoTotal.
        collectionAdapter = new CollectionAdapter(this, info);
        lv_collection_item.setAdapter(collectionAdapter);

    }

    /**
     * 线路查询网络请求
     *
     * @return void 返回类型
     */
    private void initNet() {
        info = new ArrayList<CollectionLineInfo>();
        // Page and a fixed page size of 20 go in the query string; the 20 must match the size
        // check in the listener.
        StringRequest getRequest = new StringRequest(Request.Method.GET, Config.url + "AppFollow-getFollow?u_id=" + Config.u_id+"&page="+page+"&pagesize=20", listener,
                errorListener) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                Log.e("Params", Config.url + "AppFollow-getFollow?u_id=" + Config.u_id);

                Log.e("Params", "" + params.toString());
                return params;
            }
        };
        // Uses the application-wide queue; Volley delivers listener and errorListener on the main
        // thread, so they can touch views.
        AppApplication.getInstance().addToRequestQueue(getRequest);
    }
    /**
     * 添加或刷新数据
     *
     * @param infoNew
     */
    public void setDate(ArrayList<CollectionLineInfo> infoNew) {
        collectionAdapter.setDate(infoNew);
        collectionAdapter.notifyDataSetChanged();

    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down action of the back key posts the event and finishes; super still runs
        // for every key, so default handling follows.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            EventBus.getDefault().post(new ThreeEvent("FirstEvent"));
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }



}
