package com.example.yunshangqing.zx.fragement;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.yunshangqing.R;
import com.example.yunshangqing.hz.activity.FollowLineListActivity;
import com.example.yunshangqing.hz.application.AppApplication;
import com.example.yunshangqing.hz.info.FollowLineInfo;
import com.example.yunshangqing.hz.info.ThreeEvent;
import com.example.yunshangqing.hz.result.FollowLineResult;
import com.example.yunshangqing.hz.utils.Config;
import com.example.yunshangqing.zx.activity.ExtensionActivity;
import com.example.yunshangqing.zx.activity.OperateActivity;
import com.example.yunshangqing.zx.activity.ReleaseActivity;
import com.example.yunshangqing.zx.activity.ReleaseNewLineActivity;
import com.example.yunshangqing.zx.activity.ReleasePriceActivity;
import com.example.yunshangqing.zx.activity.ReleaseStrengthActivity;
import com.example.yunshangqing.zx.activity.ReleaseTimeActivity;
import com.example.yunshangqing.zx.result.YsqResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ReleaseFragment extends Fragment implements View.OnClickListener {


    private LinearLayout ll_title_go_back;
    private TextView tv_title_name;
    private LinearLayout ll_release_car_circle;
    private LinearLayout ll_release_extension;
    private LinearLayout ll_release_release;
    private LinearLayout ll_release_time;
    private LinearLayout ll_release_price;
    private LinearLayout ll_release_strength;
    private LinearLayout ll_release_new_line;
    private ImageView iv_release_yuandian;
    private View view;
    private int follow = 0;
    private boolean isFollow = false;
    private ArrayList<FollowLineInfo> info;
    private Gson gson;
    private AlertDialog alertDialog;
    private TextView tv_call_phone;
    private Button ok;
    private Button cancel;
    private TextView tv_content;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_release_layout, container, false);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    //接收消息
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventBackground(ThreeEvent event) {
        initNet();
        initYSQ();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initEvent();
        initNet();
        initYSQ();

    }

    private void initView(View view) {
        tv_title_name = (TextView) view.findViewById(R.id.tv_title_name);
        tv_title_name.setText("发布会");
        ll_title_go_back = (LinearLayout) view.findViewById(R.id.ll_title_go_back);
        ll_title_go_back.setVisibility(View.GONE);
        ll_release_car_circle = (LinearLayout) view.findViewById(R.id.ll_release_car_circle);
        ll_release_extension = (LinearLayout) view.findViewById(R.id.ll_release_extension);
        ll_release_release = (LinearLayout) view.findViewById(R.id.ll_release_release);
        ll_release_time = (LinearLayout) view.findViewById(R.id.ll_release_time);
        ll_release_price = (LinearLayout) view.findViewById(R.id.ll_release_price);
        ll_release_strength = (LinearLayout) view.findViewById(R.id.ll_release_strength);
        ll_release_new_line = (LinearLayout) view.findViewById(R.id.ll_release_new_line);
        iv_release_yuandian = (ImageView) view.findViewById(R.id.iv_release_yuandian);
    }

    private void initEvent() {
        ll_release_car_circle.setOnClickListener(this);
        ll_release_extension.setOnClickListener(this);
        ll_release_release.setOnClickListener(this);
        ll_release_time.setOnClickListener(this);
        ll_release_price.setOnClickListener(this);
        ll_release_strength.setOnClickListener(this);
        ll_release_new_line.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_release_car_circle:
                if (isFollow) {
                    Log.e("isFollow===", isFollow + "");
                    intent = new Intent(getActivity(), OperateActivity.class);
                    startActivity(intent);
                } else {
                    Log.e("isFollow===", isFollow + "");
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    View view = View.inflate(getActivity(), R.layout.dialog_call_phone, null);
                    tv_content = (TextView) view.findViewById(R.id.tv_content);
                    tv_content.setText("专线端请先去关注一条线路");
                    tv_call_phone = (TextView) view.findViewById(R.id.tv_call_phone);
                    tv_call_phone.setVisibility(View.GONE);
                    ok = (Button) view.findViewById(R.id.ok);
                    cancel = (Button) view.findViewById(R.id.cancel);
                    cancel.setVisibility(View.GONE);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), FollowLineListActivity.class);
                            startActivity(intent);
                            alertDialog.dismiss();
                        }
                    });
                    builder.setCancelable(false);
                    builder.setView(view);
                    alertDialog = builder.show();
                }
                break;
            case R.id.ll_release_extension:
                intent = new Intent(getActivity(), ExtensionActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_release_release:
                intent = new Intent(getActivity(), ReleaseActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_release_strength:
                intent = new Intent(getActivity(), ReleaseStrengthActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_release_time:
                intent = new Intent(getActivity(), ReleaseTimeActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_release_price:
                intent = new Intent(getActivity(), ReleasePriceActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_release_new_line:
                intent = new Intent(getActivity(), ReleaseNewLineActivity.class);
                startActivity(intent);
                break;
        }
    }

    //我关注的线路
    private void initNet() {
        info = new ArrayList<FollowLineInfo>();
        StringRequest request = new StringRequest(Request.Method.GET, Config.url + "AppClient-getMyFocusLine?u_id=" + Config.u_id, listener, errorListener) {
            //重写父类的方法
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Map集合主要用来存放参数
                Map<String, String> params = new HashMap<String, String>();
                Log.e("Params", Config.url + "AppClient-getMyFocusLine?u_id=" + Config.u_id);
                Log.e("Params", params.toString() + "");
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
            Type type = new TypeToken<FollowLineResult>() {
            }.getType();
            FollowLineResult result = gson.fromJson(response, type);
            if (result.getResult() == 1) {
                info = result.getData();
                if (info != null) {
                    follow = 1;
                    isFollow = true;
                } else {
                    isFollow = false;
                }
                Log.v("Params", result.getMsg());
            }
        }
    };
    //请求失败时回调
    Response.ErrorListener errorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError volleyError) {
        }
    };

    Response.Listener<String> listener3 = new Response.Listener<String>() {
        //请求成功时回调
        @Override
        public void onResponse(String response) {
            Log.v("text", response);
            gson = new Gson();
            YsqResult result = gson.fromJson(response, YsqResult.class);
            if (result.getResult() == 1) {
                if (result.getCount() != 0) {
                    iv_release_yuandian.setVisibility(View.VISIBLE);
                } else {
                    iv_release_yuandian.setVisibility(View.GONE);
                }
                Log.v("Params", result.getMsg());
            } else if (result.getResult() == 0) {
                initYSQ();
            }
        }
    };
    Response.ErrorListener errorListener3 = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError volleyError) {
        }
    };

    //获取订单发布是否有未读信息（首页未读消息）
    private void initYSQ() {
        StringRequest request = new StringRequest(Request.Method.GET, Config.url + "AppPublish-noRead?u_id=" + Config.u_id, listener3, errorListener3) {
            //重写父类的方法
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Map集合主要用来存放参数
                Map<String, String> params = new HashMap<String, String>();
                Log.e("loginParams", Config.url + "AppPublish-noRead?u_id=" + Config.u_id);
                Log.e("loginParams", params.toString() + "");
                return params;
            }
        };
        //将请求加入全局队列中
        AppApplication.getInstance().addToRequestQueue(request);
    }
}
