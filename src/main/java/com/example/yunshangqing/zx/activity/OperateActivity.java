package com.example.yunshangqing.zx.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.yunshangqing.R;
import com.example.yunshangqing.hz.activity.BaseActivity;
import com.example.yunshangqing.hz.activity.MyReleaseInfoActivity;
import com.example.yunshangqing.hz.adapter.OperateAdapter;
import com.example.yunshangqing.hz.adapter.OperateAdapterTwo;
import com.example.yunshangqing.hz.application.AppApplication;
import com.example.yunshangqing.hz.info.CommentInfo;
import com.example.yunshangqing.hz.info.OperateInfo;
import com.example.yunshangqing.hz.info.ThreeEvent;
import com.example.yunshangqing.hz.refresh.PullToRefreshLayout;
import com.example.yunshangqing.hz.refresh.PullableListView;
import com.example.yunshangqing.hz.result.DianZanResult;
import com.example.yunshangqing.hz.result.OperateResult;
import com.example.yunshangqing.hz.result.SendCommentResult;
import com.example.yunshangqing.hz.utils.Config;
import com.example.yunshangqing.hz.utils.DensityUtils;
import com.example.yunshangqing.hz.utils.LogUtils;
import com.example.yunshangqing.hz.utils.ProgressView;
import com.example.yunshangqing.zx.result.YsqResult;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 云商圈
 */
public class OperateActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_operate_content;
    private ImageView iv_operate_release;
    //组件
    private LinearLayout ll_zan, ll_pinglun;
    //接收数据
    private ArrayList<OperateInfo> info;
    private OperateAdapter operateAdapter;

    private OperateAdapterTwo adapterTwo;
    private boolean isadadapter;
    //赞
    private TextView tv_zan;
    //评论输入区域
    private RelativeLayout rl_operate_content;
    //评论
    private int c_id;
    private int commentId;
    //赞
    private int posit;
    //刷新
    private PullToRefreshLayout pullLay;
    private PullableListView ll_operate_item;
    //加载效果
    private ProgressView pv;
    //无数据时显示
    private LinearLayout ll_noShow;
    //评论发送框
    private TextView tv_operate_send;
    private LinearLayout ll_title_go_back;
    private Gson gson;
    //未读消息
    private LinearLayout ll_operate_news;
    private RelativeLayout rl_number;
    private TextView tv_number;
    //评论
    private int positionComm;
    //加载更多
    private RelativeLayout laodamore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transpot_crirclet);
        initUi();
        initEvent();
        initNet();
        initYSQ();
        EventBus.getDefault().register(this);
        //加载效果
        pv = new ProgressView(this);
        pv.showProgress("");
    }

    private void initUi() {
        ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
        ll_title_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ThreeEvent("FirstEvent"));
                finish();
            }
        });
        ll_operate_item = (PullableListView) findViewById(R.id.ll_operate_item);
        iv_operate_release = (ImageView) findViewById(R.id.iv_operate_release);
        rl_operate_content = (RelativeLayout) findViewById(R.id.rl_operate_content);
        et_operate_content = (EditText) findViewById(R.id.et_operate_content);
        tv_operate_send = (TextView) findViewById(R.id.tv_operate_send);
        pullLay = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pullLay.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                pullLay.loadmoreFR();
                //下来刷新
                page = 1;
                //重新加载数据
                initNet();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                //上拉加载更多
                page++;
                initNet();
            }
        });

        ll_noShow = (LinearLayout) findViewById(R.id.ll_noShow);
        //加载更多
        laodamore = (RelativeLayout) findViewById(R.id.loadmore);
        //未读消息
        ll_operate_news = (LinearLayout) findViewById(R.id.ll_operate_news);
        rl_number = (RelativeLayout) findViewById(R.id.rl_number);
        tv_number = (TextView) findViewById(R.id.tv_number);
    }

    //收到事件时，刷新数据
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventBackground(ThreeEvent even) {
        page = 1;
        initNet();
        initYSQ();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initEvent() {
        iv_operate_release.setOnClickListener(this);
        tv_operate_send.setOnClickListener(this);
        et_operate_content.addTextChangedListener(textWatcher);
        rl_number.setOnClickListener(this);
    }

    private void Adapter() {
        operateAdapter = new OperateAdapter(this, info);
        ll_operate_item.setAdapter(operateAdapter);
    }

    //popwindow
    private PopupWindow popupWindow;
    ArrayList<OperateInfo> infoTotal = new ArrayList<>();
    private int page = 1;


    private void initAdapter() {
        adapterTwo = new OperateAdapterTwo(this, info, new OperateAdapterTwo.BtnPopup() {
            @Override
            public void onClick(View v, final int position) {

                OperateInfo operateInfo = infoTotal.get(position);
                final int id = operateInfo.getId();
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    return;
                } else {

                    View view = LayoutInflater.from(OperateActivity.this).inflate(R.layout.popupwindow_zan_item, null);
                    ll_zan = (LinearLayout) view.findViewById(R.id.ll_zan);
                    ll_pinglun = (LinearLayout) view.findViewById(R.id.ll_pinglun);
                    tv_zan = (TextView) view.findViewById(R.id.tv_zan);
                    String zan = infoTotal.get(position).getZan();
                    if (zan == null) {
                        tv_zan.setText("赞");
                    } else {
                        //包含
                        if (zan.contains(Config.u_id)) {
                            tv_zan.setText("取消");
                        } else {
                            tv_zan.setText("赞");
                        }
                    }

                    //赞
                    ll_zan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String zanOrCancel = tv_zan.getText().toString();
                            if ("赞".equals(zanOrCancel)) {
                                initZan(id, position);
                            } else {
                                initCancel(id, position);
                            }
                        }
                    });
                    //评论
                    ll_pinglun.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            commentId = id;
                            //标记点击的位置
                            positionComm = position;
                            rl_operate_content.setVisibility(View.VISIBLE);
                            et_operate_content.requestFocus();
                            //显示键盘
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(et_operate_content, InputMethodManager.SHOW_FORCED);
                            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                            dismissPopupWindow();

                        }
                    });

                    popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    popupWindow.setTouchable(true);
                    popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                    int[] compat = new int[2];
                    v.getLocationInWindow(compat);
                    int i = DensityUtils.px2dip(OperateActivity.this, 200);
                    popupWindow.showAtLocation(v, Gravity.TOP | Gravity.RIGHT, i, compat[1]);
                    //点击弹窗内容时关闭弹窗
                    view.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (popupWindow != null && popupWindow.isShowing()) {
                                popupWindow.dismiss();
                                popupWindow = null;
                            }
                            return false;
                        }
                    });
                }
            }
        });
        ll_operate_item.setAdapter(adapterTwo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_operate_release:
                Intent intent = new Intent(OperateActivity.this, MyReleaseInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_operate_send:
                if (et_operate_content.getText().toString().trim().equals("")) {
                    Toast.makeText(this, "请输入评论内容", Toast.LENGTH_SHORT).show();
                } else if (et_operate_content.getText().toString().trim().length() > 100) {
                    //评论字数限制
                    Toast.makeText(this, "评论内容不能超过100个字", Toast.LENGTH_SHORT).show();
                } else {
                    initSend(commentId);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_operate_content.getWindowToken(), 0); //隐藏键盘
                }
                break;
            case R.id.rl_number:
                Intent intent1 = new Intent(OperateActivity.this, YsqNewListActivity.class);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    //************************网络请求*****************************************************
    Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String s) {
            Log.v("text", s);
            pullLay.refreshFinish(0);
            Log.e("text==", Config.url + "AppPublish-index?u_id=" + Config.u_id + "&page=" + page + "&pagesize=20");
            gson = new Gson();
            OperateResult result = gson.fromJson(s, OperateResult.class);
            if (result.getResult() == 1) {
                info = result.getData();
                if (info != null) {
                    ll_noShow.setVisibility(View.GONE);
                    pullLay.setVisibility(View.VISIBLE);
                    //加载更多小于50时
                    if (info.size() < 50) {
                        pullLay.loadmoreF();
                    }
                    if (page == 1) {
                        if (!isadadapter) {
                            infoTotal.clear();
                            infoTotal = info;
                            isadadapter = true;
                            initAdapter();
                            pv.cancelProgress();
                        }
                        infoTotal = info;
                        setDate(result.getData());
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
                String error = result.getMsg();
                Toast.makeText(OperateActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        }
    };
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            pv.cancelProgress();
            pullLay.refreshFinish(0);
            if (page > 1) {
                page--;
            }
        }
    };


    //最新消息
    Response.Listener<String> listener5 = new Response.Listener<String>() {
        @Override
        public void onResponse(String s) {
            Log.v("text", s);
            gson = new Gson();
            YsqResult result = gson.fromJson(s, YsqResult.class);
            if (result.getResult() == 1) {
                //未读消息
                if (result.getCount() != 0) {
                    ll_operate_news.setVisibility(View.VISIBLE);
                    tv_number.setText(result.getCount() + "条新消息");
                } else {
                    ll_operate_news.setVisibility(View.GONE);
                }
                Log.v("Params", result.getMsg());
            } else if (result.getResult() == 0) {
                String error = result.getMsg();
                Toast.makeText(OperateActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        }
    };
    Response.ErrorListener errorListener5 = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {

        }
    };

    private void initNet() {
        info = new ArrayList<>();
        StringRequest request = new StringRequest(Request.Method.GET, Config.url + "AppPublish-index?u_id=" + Config.u_id + "&page=" + page + "&pagesize=50", listener, errorListener) {

        };
        AppApplication.getInstance().addToRequestQueue(request);
    }

    private void dismissPopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    //************************赞*****************************************************************************
    public void initZan(int id, int position) {
        c_id = id;
        posit = position;
        StringRequest request = new StringRequest(Request.Method.POST, Config.url + "AppPublish-addZan", listener1, errorListener1) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("u_id", Config.u_id);
                params.put("c_id", c_id + "");
                Log.e("Params", Config.url + "AppPublish-addZan");
                Log.e("Params", params.toString() + "");
                return params;
            }
        };
        AppApplication.getInstance().addToRequestQueue(request);
    }

    Response.Listener<String> listener1 = new Response.Listener<String>() {
        @Override
        public void onResponse(String s) {
            LogUtils.e("11111111111:" + s);
            Gson gson = new Gson();
            DianZanResult result = gson.fromJson(s, DianZanResult.class);
            if (result.getResult() == 1) {
                Log.v("Params", result.getMsg());
                page = 1;
                initNet();
                dismissPopupWindow();

            } else if (result.getResult() == 0) {
                String error = result.getMsg();
                Toast.makeText(OperateActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        }

    };
    Response.ErrorListener errorListener1 = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {

        }
    };

    //取消 minusZan
    public void initCancel(int id, int position) {
        c_id = id;
        posit = position;
        StringRequest request = new StringRequest(Request.Method.POST, Config.url + "AppPublish-minusZan", listener3, errorListener3) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("u_id", Config.u_id);
                params.put("c_id", c_id + "");
                Log.e("Params", Config.url + "AppPublish-minusZan");
                Log.e("Params", params.toString() + "");
                return params;
            }
        };
        AppApplication.getInstance().addToRequestQueue(request);
    }

    Response.Listener<String> listener3 = new Response.Listener<String>() {
        @Override
        public void onResponse(String s) {
            LogUtils.e("11111111111:" + s);
            Gson gson = new Gson();
            DianZanResult result = gson.fromJson(s, DianZanResult.class);
            if (result.getResult() == 1) {
                Log.v("Params", result.getMsg());
                dismissPopupWindow();
                //刷新数据
                page = 1;
                initNet();
            } else if (result.getResult() == 0) {
                String error = result.getMsg();
                Toast.makeText(OperateActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        }

    };
    Response.ErrorListener errorListener3 = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {

        }
    };

//*************************************评论****************************************************************************

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (et_operate_content.getText().toString().trim().length() > 0) {
                tv_operate_send.setBackgroundColor(Color.parseColor("#31F60E"));
            } else {
                tv_operate_send.setBackgroundColor(Color.parseColor("#d6d7dc"));
            }

        }

    };

    //评论
    public void initSend(int id) {
        c_id = id;
        StringRequest request = new StringRequest(Request.Method.POST, Config.url + "AppPublish-addPublishComment", listener2, errorListener2) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("u_id", Config.u_id);
                params.put("c_id", c_id + "");
                params.put("Content", et_operate_content.getText().toString());
                Log.e("Params", Config.url + "AppPublish-addZan=");
                Log.e("Params", params.toString() + "");
                return params;
            }
        };
        AppApplication.getInstance().addToRequestQueue(request);
    }

    Response.Listener<String> listener2 = new Response.Listener<String>() {
        @Override
        public void onResponse(String s) {
            LogUtils.e("11111111111:" + s);
            Gson gson = new Gson();
            SendCommentResult result = gson.fromJson(s, SendCommentResult.class);
            if (result.getResult() == 1) {
                Log.v("Params", result.getMsg());
                //刷新pinlun
                ArrayList<CommentInfo> fatherCom;
                if (infoTotal.get(positionComm).getC_id() == null) {
                    fatherCom = new ArrayList<>();
                } else {
                    fatherCom = infoTotal.get(positionComm).getC_id();
                }
                CommentInfo commentInfo = new CommentInfo();
                commentInfo.setCid(c_id);
                commentInfo.setComment_company(Config.u_company);
                commentInfo.setContent(et_operate_content.getText().toString());
                fatherCom.add(commentInfo);
                infoTotal.get(positionComm).setC_id(fatherCom);
                adapterTwo.notifyDataSetChanged();
                et_operate_content.getText().clear();
                rl_operate_content.setVisibility(View.GONE);

            } else if (result.getResult() == 0) {
                String error = result.getMsg();
                Toast.makeText(OperateActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        }

    };
    Response.ErrorListener errorListener2 = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {

        }
    };

    public void setDate(ArrayList<OperateInfo> date) {
        adapterTwo.setDate(date);
        adapterTwo.notifyDataSetChanged();
    }

    //最新消息
    private void initYSQ() {
        StringRequest request = new StringRequest(
                Request.Method.GET, Config.url + "AppPublish-noRead?u_id=" + Config.u_id, listener5, errorListener5) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                Log.e("loginParams", Config.url + "AppPublish-noRead?u_id=" + Config.u_id);
                Log.e("loginParams", params.toString() + "");
                return params;
            }
        };

        AppApplication.getInstance().addToRequestQueue(request);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            EventBus.getDefault().post(new ThreeEvent("FirstEvent"));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
