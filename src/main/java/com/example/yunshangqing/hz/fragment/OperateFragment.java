/*
 * Shows a paged feed from the AppPublish-index endpoint, 20 items a page, in a pull-to-refresh
 * list. The first request goes out once the view exists. A pull down resets page to 1, a pull up
 * increments it, and both send the same request. One listener handles every reply: page 1 replaces
 * the list and builds a new adapter, while later pages append to the accumulated list and notify
 * the existing adapter.
 */
package com.example.yunshangqing.hz.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.yunshangqing.R;
import com.example.yunshangqing.hz.adapter.OperateAdapter;
import com.example.yunshangqing.hz.application.AppApplication;
import com.example.yunshangqing.hz.info.OperateInfo;
import com.example.yunshangqing.hz.refresh.PullToRefreshLayout;
import com.example.yunshangqing.hz.refresh.PullableListView;
import com.example.yunshangqing.hz.result.OperateResult;
import com.example.yunshangqing.hz.utils.Config;
import com.example.yunshangqing.hz.utils.ProgressView;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 货主端“商圈”：AppPublish-index 的动态列表，点赞、评论、删除、看图由 OperateAdapter 自己处理
 */
public class OperateFragment extends Fragment {

    private View view;
    private PullableListView lv_operate_item;
    private PullToRefreshLayout pullLay;
    private TextView tv_noShow;
    private OperateAdapter operateAdapter;
    private ArrayList<OperateInfo> info;
    /**
     * Every item loaded so far; on page 1 it becomes the reply's own list, and later pages are
     * appended to it.
     */
    private ArrayList<OperateInfo> infoTotal = new ArrayList<>();
    private int page = 1;//上拉加载的页码
    private ProgressView pv;
    private Gson gson = new Gson();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_operate_layout, container, false);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pv = new ProgressView(getActivity());
        // Shown before the view exists and closed by either listener, so it stays up until the
        // first reply or error.
        pv.showProgress("");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUi(view);
        initNet();
    }

    private void initUi(View view) {
        tv_noShow = (TextView) view.findViewById(R.id.tv_noShow);
        lv_operate_item = (PullableListView) view.findViewById(R.id.lv_operate_item);
        pullLay = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        pullLay.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                //下拉刷新
                page = 1;
                // A refresh re-enables load more, which a short earlier page may have turned off.
                pullLay.loadmoreFR();
                initNet();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                //上拉加载更多
                page++;
                // If this load fails, the error listener steps page back so the next pull asks for
                // it again.
                initNet();
            }
        });
    }

    /**
     * 网络请求 商圈动态
     */
    private void initNet() {
        info = new ArrayList<>();
        String url = Config.url + "AppPublish-index?u_id=" + Config.u_id + "&page=" + page + "&pagesize=20";
        Log.e("Params", url);
        StringRequest request = new StringRequest(Request.Method.GET, url, listener, errorListener);
        AppApplication.getInstance().addToRequestQueue(request);
    }

    Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String s) {
            Log.v("text", s);
            // Returns the layout to idle before parsing, so the refreshing or loading tip is
            // cleared whatever the result.
            pullLay.refreshFinish(0);
            OperateResult result = gson.fromJson(s, OperateResult.class);
            if (result.getResult() == 1) {
                info = result.getData();
                if (info != null) {
                    tv_noShow.setVisibility(View.GONE);
                    pullLay.setVisibility(View.VISIBLE);
                    // Fewer than 20 items marks the last page: 13 items on page 2 turns off
                    // pulling up and shows the end tip.
                    if (info.size() < 20) {
                        pullLay.loadmoreF();
                    }
                    if (page == 1) {
                        // The new adapter is built on the accumulated list, which later pages
                        // extend in place.
                        infoTotal = info;
                        operateAdapter = new OperateAdapter(getActivity(), infoTotal);
                        lv_operate_item.setAdapter(operateAdapter);
                    } else {
                        infoTotal.addAll(info);
                        operateAdapter.setDate(infoTotal);
                        operateAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Null data on page 1 hides the list and shows the empty tip; on a later page
                    // it only marks the end.
                    if (page == 1) {
                        tv_noShow.setVisibility(View.VISIBLE);
                        pullLay.setVisibility(View.GONE);
                    } else {
                        pullLay.loadmoreF();
                    }
                }
            } else if (result.getResult() == 0) {
                // Result 0 shows the server message; any other code shows nothing.
                Toast.makeText(getActivity(), result.getMsg(), Toast.LENGTH_SHORT).show();
            }
            pv.cancelProgress();
        }
    };

    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // Undoes the increment of a failed load more; page 1 stays as it is.
            if (page > 1) {
                page--;
            }
            pullLay.refreshFinish(0);
            pv.cancelProgress();
        }
    };
}
