/*
 * Android fragment for a customer tab with five tappable rows, each opening its own activity, and
 * five count labels filled from the server. When the view is created it finds the views, wires the
 * clicks, then queues three GET requests on the application-wide Volley queue. One request fetches
 * the tab counts, which are parsed with Gson and written into the labels. The other two differ
 * only in ty=1 and ty=2, and their responses are only logged. Posting a FirstEvent on EventBus
 * reruns all three requests, and the count request also reruns whenever the fragment becomes
 * visible to the user.
 */
package com.example.yunshangqing.zx.fragement;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.yunshangqing.R;
import com.example.yunshangqing.hz.application.AppApplication;
import com.example.yunshangqing.hz.info.FirstEvent;
import com.example.yunshangqing.hz.utils.Config;
import com.example.yunshangqing.zx.activity.CollectionMeActivity;
import com.example.yunshangqing.zx.activity.IntentionalMeActivity;
import com.example.yunshangqing.zx.activity.MyCollectionActivity;
import com.example.yunshangqing.zx.activity.NewUserActivity;
import com.example.yunshangqing.zx.activity.SearchMeActivity;
import com.example.yunshangqing.zx.info.ColletionMeInfo;
import com.example.yunshangqing.zx.info.CustomerInfo;
import com.example.yunshangqing.zx.result.CustomerResult;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The fragment is itself the click listener for the five rows, so a single onClick dispatches by
 * view id.
 */
public class CustomerFragment extends Fragment implements View.OnClickListener {

    private LinearLayout ll_title_go_back;
    private TextView tv_title_name;
    private RelativeLayout rl_customer_my_collection;
    private RelativeLayout rl_customer_collection_my;
    private RelativeLayout rl_customer_search_me;
    private RelativeLayout rl_customer_business;
    private RelativeLayout rl_customer_new_user;
    private TextView tv_customer_my_collection;
    private TextView tv_customer_collection_my;
    private TextView tv_customer_search_me;
    private TextView tv_customer_business;
    private TextView tv_customer_new_user;
    /**
     * A fresh CustomerInfo is made on every initNet call, then replaced by the parsed data when
     * the count request returns result 1.
     */
    private CustomerInfo info;
    private Gson gson;
    /**
     * Reset to an empty list before each paged request; the shown code never adds to it.
     */
    private ArrayList<ColletionMeInfo> infos;
    /**
     * Sent as the page parameter of both paged requests, with a fixed pagesize of 20; the shown
     * code never changes it from 1.
     */
    private int page = 1;
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching here would add it twice.
        view = inflater.inflate(R.layout.fragment_customer_layout, container, false);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate rather than with the view means events reach this fragment from
        // creation until onDestroy, even if the view is rebuilt.
        EventBus.getDefault().register(this);
    }

    //接收消息
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventBackground(FirstEvent event) {
        initNet();
        initNetOne();
        initNetTwo();
    }

    private void initNetTwo() {
        infos = new ArrayList<ColletionMeInfo>();
        // With page 1 the query ends in "&ty=2&page=1&pagesize=20". Config.u_id is read when the
        // request is built, so a changed id takes effect on the next call.
        StringRequest request = new StringRequest(Request.Method.GET, Config.url + "AppEmployer-goodForMe?u_id=" + Config.u_id + "&ty=2&page=" + page+"&pagesize=20", listener2, errorListener2) {
            //重写父类的方法
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Map集合主要用来存放参数
                Map<String, String> params = new HashMap<String, String>();
                Log.e("Params", Config.url + "AppEmployer-goodForMe?u_id=" + Config.u_id +"?page="+page);
                Log.e("Params", params.toString() + "");
                return params;
            }
        };
        //将请求加入全局队列中
        AppApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Only logs the raw body of the ty=2 request; nothing is parsed or shown.
     */
    Response.Listener<String> listener2 = new Response.Listener<String>() {
        //请求成功时回调
        @Override
        public void onResponse(String response) {
            Log.v("text", response);
        }
    };
    //请求失败时回调
    Response.ErrorListener errorListener2 = new Response.ErrorListener() {

        // Errors of the ty=2 request are dropped without a log or user feedback.
        @Override
        public void onErrorResponse(VolleyError volleyError) {
        }
    };


    /**
     * Same request as initNetTwo except for ty=1, with its own listener pair so the two responses
     * arrive in separate callbacks.
     */
    private void initNetOne() {
        infos = new ArrayList<ColletionMeInfo>();
        StringRequest request = new StringRequest(Request.Method.GET, Config.url + "AppEmployer-goodForMe?u_id=" + Config.u_id + "&ty=1&page=" + page+"&pagesize=20", listener1, errorListener1) {
            //重写父类的方法
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Map集合主要用来存放参数
                Map<String, String> params = new HashMap<String, String>();
                Log.e("Params", Config.url + "AppEmployer-goodForMe?u_id=" + Config.u_id +"?page="+page);
                Log.e("Params", params.toString() + "");
                return params;
            }
        };
        //将请求加入全局队列中
        AppApplication.getInstance().addToRequestQueue(request);
    }

    Response.Listener<String> listener1 = new Response.Listener<String>() {
        //请求成功时回调
        @Override
        public void onResponse(String response) {
            // Only logs the raw body of the ty=1 request.
            Log.v("text", response);
        }
    };
    //请求失败时回调
    Response.ErrorListener errorListener1 = new Response.ErrorListener() {

        // Errors of the ty=1 request are dropped silently.
        @Override
        public void onErrorResponse(VolleyError volleyError) {
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the bus stops delivering FirstEvent and drops
        // its reference to this fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the count request reruns on becoming visible; the two paged requests run again only
        // on view creation or a FirstEvent.
        if (isVisibleToUser) {
            //相对于Fragment的onResume
            initNet();
            Log.e("asdf===", "onResume");
        } else {
            //相对于Fragment的onPause
            Log.e("asdf===", "onPause");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: initUi must fill the view fields before initEvent sets listeners on
        // them and before any response listener writes the counts into them.
        initUi(view);
        initEvent();
        initNet();
        initNetOne();
        initNetTwo();
    }

    private void initUi(View view) {
        ll_title_go_back = (LinearLayout) view.findViewById(R.id.ll_title_go_back);
        // The back control is hidden and the title is fixed for this tab page.
        ll_title_go_back.setVisibility(View.GONE);
        tv_title_name = (TextView) view.findViewById(R.id.tv_title_name);
        tv_title_name.setText("客户");
        rl_customer_my_collection = (RelativeLayout) view.findViewById(R.id.rl_customer_my_collection);
        rl_customer_collection_my = (RelativeLayout) view.findViewById(R.id.rl_customer_collection_my);
        rl_customer_search_me = (RelativeLayout) view.findViewById(R.id.rl_customer_search_me);
        rl_customer_business = (RelativeLayout) view.findViewById(R.id.rl_customer_business);
        rl_customer_new_user = (RelativeLayout) view.findViewById(R.id.rl_customer_new_user);
        tv_customer_my_collection = (TextView) view.findViewById(R.id.tv_customer_my_collection);
        tv_customer_collection_my = (TextView) view.findViewById(R.id.tv_customer_collection_my);
        tv_customer_search_me = (TextView) view.findViewById(R.id.tv_customer_search_me);
        tv_customer_business = (TextView) view.findViewById(R.id.tv_customer_business);
        tv_customer_new_user = (TextView) view.findViewById(R.id.tv_customer_new_user);
    }

    private void initEvent() {
        rl_customer_my_collection.setOnClickListener(this);
        rl_customer_collection_my.setOnClickListener(this);
        rl_customer_search_me.setOnClickListener(this);
        rl_customer_business.setOnClickListener(this);
        rl_customer_new_user.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each row id opens its own activity with no extras; a click from any other view matches
        // no case and does nothing.
        switch (v.getId()) {
            case R.id.rl_customer_my_collection://我收藏的会员
                Intent intent = new Intent(getActivity(), MyCollectionActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_customer_collection_my://收藏我的会员
                Intent intent1 = new Intent(getActivity(), CollectionMeActivity.class);
                startActivity(intent1);
                break;
            case R.id.rl_customer_search_me://搜索我的公司
                Intent intent2 = new Intent(getActivity(), SearchMeActivity.class);
                startActivity(intent2);
                break;
            case R.id.rl_customer_business://意向我的货
                Intent intent3 = new Intent(getActivity(), IntentionalMeActivity.class);
                startActivity(intent3);
                break;
            case R.id.rl_customer_new_user://新用户
                Intent intent4 = new Intent(getActivity(), NewUserActivity.class);
                startActivity(intent4);
                break;
        }
    }

    //获取会员数量统计信息
    public void initNet() {
        // Asks the server for the five counts of the current user; listener below handles the
        // reply and errorListener handles failures.
        info = new CustomerInfo();
        StringRequest request = new StringRequest(Request.Method.GET, Config.url + "AppFollow-getFollowTabCount?u_id=" + Config.u_id, listener, errorListener) {
            //重写父类的方法
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Map集合主要用来存放参数
                Map<String, String> params = new HashMap<String, String>();
                Log.e("loginParams", Config.url + "AppLogin-login");
                Log.e("loginParams", params.toString() + "");
                return params;
            }
        };
        //将请求加入全局队列中
        AppApplication.getInstance().addToRequestQueue(request);
    }

    Response.Listener<String> listener = new Response.Listener<String>() {
        //请求成功时回调
        @Override
        public void onResponse(String response) {
            Log.v("text", response);
            gson = new Gson();
            // Gson maps the JSON to CustomerResult, and result selects the branch: 1 writes the
            // counts, 0 shows the server's message, and any other value leaves the screen
            // unchanged.
            CustomerResult result = gson.fromJson(response, CustomerResult.class);
            if (result.getResult() == 1) {
                info = result.getData();
                final String one = info.getA1();
                final String two = info.getA2();
                final String three = info.getA3();
                final String four = info.getA4();
                final String five = info.getA5();
                // Counts map in order: a1 to my collection, a2 to collection me, a3 to search me,
                // a4 to business, and a5 to new user. For example, an a3 of "7" shows 7 on the
                // search-me row.
                tv_customer_my_collection.setText(one);
                tv_customer_collection_my.setText(two);
                tv_customer_search_me.setText(three);
                tv_customer_business.setText(four);
                tv_customer_new_user.setText(five);

            } else if (result.getResult() == 0) {
                final String msg = result.getMsg();
                // The reply can arrive after the fragment has left its activity, when getActivity
                // returns null and there is no context for the toast.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // Unlike the two paged requests, a failure here is logged with its throwable, and the
            // labels keep whatever text they had.
            Log.e("initNet", "getFollowTabCount failed", volleyError);
        }
    };


}
