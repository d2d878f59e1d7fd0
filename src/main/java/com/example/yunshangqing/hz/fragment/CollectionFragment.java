/*
 * Shows the user's followed lines in a pull-to-refresh list, fetched page by page with pagesize 20
 * through the shared Volley queue and parsed by Gson into CollectionListResult. A pull-down,
 * onResume and any FirstEvent posted on EventBus each reset page to 1 and reload; a pull-up
 * increments page and requests the next one. The response listener either replaces the list and
 * rebuilds the adapter on page 1, or appends to infoTotal on later pages. initUi must run before
 * any initNet, because both listeners use pullLay. The spinner created in onCreate is cancelled by
 * whichever callback finishes the request.
 */
package com.example.yunshangqing.hz.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.example.yunshangqing.hz.activity.LineInformationActivity;
import com.example.yunshangqing.hz.adapter.CollectionAdapter;
import com.example.yunshangqing.hz.application.AppApplication;
import com.example.yunshangqing.hz.info.CollectionLineInfo;
import com.example.yunshangqing.hz.info.FirstEvent;
import com.example.yunshangqing.hz.refresh.PullToRefreshLayout;
import com.example.yunshangqing.hz.refresh.PullableListView;
import com.example.yunshangqing.hz.result.CollectionListResult;
import com.example.yunshangqing.hz.utils.Config;
import com.example.yunshangqing.hz.utils.ProgressView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CollectionFragment extends Fragment {

    private View view;
    private PullableListView lv_collection_item;
    private LinearLayout ll_noShow;
    private TextView tv_tishi;
    private TextView tv_call_phone;
    private Gson gson = new Gson();
    private PullToRefreshLayout pullLay;
    private CollectionAdapter collectionAdapter;
    /**
     * Rows from the most recent response; initNet resets it to an empty list before each request.
     */
    private ArrayList<CollectionLineInfo> info;
    /**
     * Accumulated rows across all loaded pages; this is the list handed to the adapter.
     */
    private ArrayList<CollectionLineInfo> infoTotal = new ArrayList<>();
    private int page = 1;//上拉加载刷新的
    private ProgressView pv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_collection_layout, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUi(view);
        initNet();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //注册事件接收
        EventBus.getDefault().register(this);

        // The spinner is shown before the view exists and stays up until a response or error
        // cancels it.
        pv = new ProgressView(getActivity());
        pv.showProgress("");
    }

    private void initUi(View view) {
        ll_noShow = (LinearLayout) view.findViewById(R.id.ll_noShow);
        tv_tishi = (TextView) view.findViewById(R.id.tv_tishi);

        lv_collection_item = (PullableListView) view.findViewById(R.id.lv_collection_item);
        pullLay = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        pullLay.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                //下拉刷新
                page = 1;
                // loadmoreFR is called on every reset to page 1: here, in the FirstEvent handler
                // and in onResume.
                pullLay.loadmoreFR();
                initNet();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                //上拉加载数据
                page++;
                initNet();
            }
        });

    }

    /**
     * Despite its name, this handler runs on the main thread, so it can touch pullLay and start a
     * request directly.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventBackground(FirstEvent event) {
        //刷新收藏列表
        page = 1;
        pullLay.loadmoreFR();
        initNet();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register in onCreate, so no FirstEvent reaches the
        // fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 适配事件
     */
    private void initEvent() {
        lv_collection_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                //进入线路详情
                Intent intent = new Intent(getActivity(), LineInformationActivity.class);
                // The position indexes info, the list held by the field at the time of the tap.
                CollectionLineInfo lineInfo = info.get(position);
                int Tid = lineInfo.getTid();
                intent.putExtra("Id", "" + Tid);
                startActivity(intent);
            }
        });
    }

    /**
     * 设置适配器
     */
    private void initAdapter() {
        collectionAdapter = new CollectionAdapter(getActivity(), info);
        lv_collection_item.setAdapter(collectionAdapter);
    }

    /**
     * 网络请求 加载
     */
    private void initNet() {
        info = new ArrayList<>();
        // Paging is carried entirely in the query string, for example page=2&pagesize=20 for the
        // second pull-up batch.
        String url = Config.url + "AppFollow-getFollow?u_id=" + Config.u_id + "&page=" + page + "&pagesize=20";
        StringRequest request = new StringRequest(Request.Method.GET, url, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                Log.e("Params", Config.url + "AppFollow-getFollow?u_id=" + Config.u_id);
                Log.e("Params", "" + params.toString());
                return params;
            }


        };
        AppApplication.getInstance().addToRequestQueue(request);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the fragment reloads from the first page.
        page = 1;
        pullLay.loadmoreFR();
        initNet();
    }

    Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String s) {

            Log.i("text", s);
            // The refresh indicator is finished before parsing, so it stops whatever the result
            // code turns out to be.
            pullLay.refreshFinish(0);
            Type type = new TypeToken<CollectionListResult>() {
            }.getType();
            CollectionListResult info1 = gson.fromJson(s, type);
            // A result of 1 is success and 0 shows the server's message in a toast; any other
            // value is ignored apart from the refresh finish above.
            if (info1.getResult() == 1) {
                info = info1.getData();
                if (info != null) {
                    ll_noShow.setVisibility(View.GONE);
                    pullLay.setVisibility(View.VISIBLE);
                    // A page with fewer than 20 rows, such as 7, is treated as the last one and
                    // triggers loadmoreF.
                    if (info.size() < 20) {
                        pullLay.loadmoreF();
                    }
                    if (page == 1) {
                        infoTotal.clear();
                        // After clearing the old list, infoTotal takes over this page's list
                        // object, so later pages append into it.
                        infoTotal = info;
                        // The adapter is created only here, on a successful page-1 response with
                        // data, and setDate needs it to exist.
                        initAdapter();
                        pv.cancelProgress();
                        setDate(infoTotal);
                    } else {
                        infoTotal.addAll(info);
                        setDate(infoTotal);
                    }
                } else {
                    pv.cancelProgress();
                    // A null data set on page 1 swaps the list for the empty-state layout; on
                    // later pages it only calls loadmoreF.
                    if (page == 1) {
                        ll_noShow.setVisibility(View.VISIBLE);
                        pullLay.setVisibility(View.GONE);
                    } else {
                        pullLay.loadmoreF();
                    }
                }
                Log.v("Params", info1.getMsg());
            } else if (info1.getResult() == 0) {
                pv.cancelProgress();
                String msg = info1.getMsg();
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        }
    };


    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {

            pv.cancelProgress();
            pullLay.refreshFinish(0);
            // This undoes the increment from onLoadMore. For example, if page 3 fails, page
            // returns to 2 and never drops below 1.
            if (page > 1) {
                page--;
            }
        }
    };
    private AlertDialog alertDialog;
    private Button ok, cancel;


    /**
     * Passes the accumulated list to the adapter and redraws. It relies on collectionAdapter
     * having been created by a page-1 response.
     */
    public void setDate(ArrayList<CollectionLineInfo> list) {
        collectionAdapter.setDate(list);
        collectionAdapter.notifyDataSetChanged();
    }
}
