package com.example.yunshangqing.zx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.example.yunshangqing.hz.info.ThreeEvent;
import com.example.yunshangqing.hz.utils.Config;
import com.example.yunshangqing.zx.adapter.YsqNewsListAdapter;
import com.example.yunshangqing.zx.info.YsqInfo;
import com.example.yunshangqing.zx.result.ReadResult;
import com.example.yunshangqing.zx.result.YsqResult;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class YsqNewListActivity extends Activity {
    private TextView tv_title_name;
    private LinearLayout ll_noShow,ll_title_go_back;
    private ListView ll_list;
    private ArrayList<YsqInfo> infos;
    private YsqNewsListAdapter adapter;
    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ysq_new_list);
        initUi();
        initNet();
        EventBus.getDefault().register(this);
    }

    private void initUi() {
        ll_noShow = (LinearLayout) findViewById(R.id.ll_noShow);
        ll_title_go_back= (LinearLayout) findViewById(R.id.ll_title_go_back);
        ll_title_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText("消息列表");
        ll_list = (ListView) findViewById(R.id.ll_list);
        ll_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String c_id = infos.get(i).getCid();
                initRead(c_id);
                Intent intent = new Intent(YsqNewListActivity.this, YsqInformationActivity.class);
                intent.putExtra("c_id", c_id);
                startActivity(intent);
            }
        });
    }

    Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String s) {
            Log.v("text", s);
            gson = new Gson();
            YsqResult result = gson.fromJson(s, YsqResult.class);
            if (result.getResult() == 1) {
                infos = result.getData();
                if (infos != null) {
                    ll_noShow.setVisibility(View.GONE);
                    ll_list.setVisibility(View.VISIBLE);
                    initAdapter();
                } else {
                    ll_noShow.setVisibility(View.VISIBLE);
                    ll_list.setVisibility(View.GONE);
                }
            } else if (result.getResult() == 0) {
                String msg = result.getMsg();
                Toast.makeText(YsqNewListActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    };
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
        }
    };

    Response.Listener<String> listener4 = new Response.Listener<String>() {
        @Override
        public void onResponse(String s) {
            Log.v("text", s);
            gson = new Gson();
            ReadResult result = gson.fromJson(s, ReadResult.class);
            if (result.getResult() == 1) {
                EventBus.getDefault().post(new FirstEvent("FirstEvent"));
                Log.v("Params",result.getMsg());

            } else if (result.getResult() == 0) {
                String msg = result.getMsg();
                Toast.makeText(YsqNewListActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    };
    Response.ErrorListener errorListener4 = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
        }
    };

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventBackground(ThreeEvent event) {
        initNet();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initAdapter() {
        adapter = new YsqNewsListAdapter(this, infos);
        ll_list.setAdapter(adapter);
    }

    private void initNet() {
        infos = new ArrayList<YsqInfo>();
        StringRequest request = new StringRequest(Request.Method.GET, Config.url + "AppPublish-noRead?u_id=" + Config.u_id, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                Log.e("loginParams", Config.url + "AppPublish-noRead?u_id=" + Config.u_id);
                Log.e("loginParams==", "" + params.toString());
                return params;
            }
        };
        AppApplication.getInstance().addToRequestQueue(request);
    }

    private void initRead(final String c_id) {
        StringRequest request = new StringRequest(Request.Method.GET, Config.url + "AppPublish-read?u_id=" + Config.u_id
                + "&c_id=" + c_id, listener4, errorListener4) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                Log.e("loginParams", Config.url + "AppPublish-noRead?u_id=" + Config.u_id);
                Log.e("loginParams", "" + params.toString());
                return params;
            }
        };
        AppApplication.getInstance().addToRequestQueue(request);
    }
}
