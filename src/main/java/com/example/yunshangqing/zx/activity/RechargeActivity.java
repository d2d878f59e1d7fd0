/*
 * Shows the user's coin balance and a list of recharge packages, and opens GoRechargeActivity for
 * the package tapped. onCreate registers with EventBus; initMoney then loads the balance into
 * tv_recharge_money and balance, while initNet loads two parallel price arrays that listener1
 * pairs into RechargeMoneyInfo rows for RechargeAdapter. A FirstEvent on the bus reloads the
 * balance, and both back paths post a ThreeEvent before finishing. The right title button hands
 * the last loaded balance to ConsumptionRecordActivity.
 */
package com.example.yunshangqing.zx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.yunshangqing.R;
import com.example.yunshangqing.hz.activity.BaseActivity;
import com.example.yunshangqing.hz.application.AppApplication;
import com.example.yunshangqing.hz.info.FirstEvent;
import com.example.yunshangqing.hz.info.ThreeEvent;
import com.example.yunshangqing.hz.utils.Config;
import com.example.yunshangqing.hz.utils.ProgressView;
import com.example.yunshangqing.zx.adapter.RechargeAdapter;
import com.example.yunshangqing.zx.info.RechargeMoneyInfo;
import com.example.yunshangqing.zx.result.RechargeMoneyResult;
import com.example.yunshangqing.zx.result.YunbiBalanceResult;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

public class RechargeActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_title_go_back;
    private TextView tv_title_name;

    private LinearLayout ll_right_title;

    private TextView tv_recharge_money;

    private String[] placeholders = new String[]{"", "", "", "", "", ""};
    private ListView lv_recharge_item;
    private RechargeAdapter adapter;
    private Gson gson;

    private ProgressView pv;


    private String[] RMB;
    private String[] Yunbi;
    private ArrayList<RechargeMoneyInfo> info;
    /**
     * Last balance text from the server; null until the first successful reply, and that null is
     * what ll_right_title passes on if tapped earlier.
     */
    private String balance;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        // Paired with unregister in onDestroy, so FirstEvent reaches this activity only while it
        // exists.
        EventBus.getDefault().register(this);
        initUi();
        initEvent();
        initMoney();
        initNet();
        // pv is assigned after both requests are queued; this works because Volley delivers
        // responses on the main thread, which cannot run them until onCreate returns.
        pv = new ProgressView(this);
        pv.showProgress("");

    }

    private void initEvent() {
        ll_right_title.setOnClickListener(this);


    }

    /**
     * Each FirstEvent posted while this activity is registered queues a fresh balance request.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventBackground(FirstEvent event) {
        initMoney();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    private void initUi() {
        ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
        ll_title_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts a ThreeEvent before finishing, the same steps onKeyDown takes for the
                // hardware back key.
                EventBus.getDefault().post(new ThreeEvent("FirstEvent"));
                finish();
            }
        });

        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText("充值");

        ll_right_title = (LinearLayout) findViewById(R.id.ll_right_title);

        tv_recharge_money = (TextView) findViewById(R.id.tv_recharge_money);
        tv_recharge_money.getPaint().setFakeBoldText(true);

        lv_recharge_item = (ListView) findViewById(R.id.lv_recharge_item);



    }

    private void initAdapter() {
        // position indexes info, which listener1 filled in the same order as the server arrays, so
        // the extras carry that row's yunbi and rmb strings.
        adapter = new RechargeAdapter(this, info, new RechargeAdapter.BtnGoRecharge() {
            @Override
            public void onClick(View v, int position) {
                Intent intent = new Intent(RechargeActivity.this, GoRechargeActivity.class);
                RechargeMoneyInfo ri = info.get(position);
                info.size();
                String Yunbi = ri.getYunbi();

                String RMB = ri.getRMB();

                intent.putExtra("yunbi", Yunbi);
                intent.putExtra("rmb", RMB);
                startActivity(intent);

            }
        });
        lv_recharge_item.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_right_title:
                Intent intent = new Intent(this, ConsumptionRecordActivity.class);
                intent.putExtra("balance", balance);
                startActivity(intent);

                break;
        }
    }



    private void initMoney() {
        // u_id travels in the query string; no request body is sent.
        StringRequest request = new StringRequest(Request.Method.GET, Config.url + "AppPay-getRestMoney?u_id=" + Config.u_id, listener, errorListener) {
        };
        AppApplication.getInstance().addToRequestQueue(request);
    }

    Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            gson = new Gson();
            Log.v("text", response);
            YunbiBalanceResult result = gson.fromJson(response, YunbiBalanceResult.class);
            // A result other than 1 leaves the previous balance text and value in place.
            if (result.getResult() == 1) {
                balance = result.getData();
                tv_recharge_money.setText(balance);
                Log.i("ddd", "sss");
            }
        }
    };

    /**
     * A failed balance request is ignored, leaving the shown balance unchanged.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {

        }
    };


    private void initNet() {
        // Reset to an empty list; listener1 replaces it with a new list on success.
        info = new ArrayList<>();
        StringRequest request = new StringRequest(Request.Method.GET, Config.url + "AppRegister-rechargePriceList", listener1, errorListener1) {
        };
        AppApplication.getInstance().addToRequestQueue(request);
    }

    Response.Listener<String> listener1 = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            gson = new Gson();
            Log.v("text", response);
            RechargeMoneyResult result = gson.fromJson(response, RechargeMoneyResult.class);
            if (result.getResult() == 1) {
                RMB = result.getData1();
                Yunbi = result.getData2();
                info = new ArrayList<RechargeMoneyInfo>();
                // Entry i pairs the i-th RMB with the i-th Yunbi; for example data1 {"10","50"}
                // and data2 {"100","500"} give two rows, 10 paired with 100 and 50 with 500.
                for (int i = 0; i < Yunbi.length; i++) {
                    RechargeMoneyInfo ri = new RechargeMoneyInfo();
                    ri.setRMB(RMB[i]);
                    ri.setYunbi(Yunbi[i]);
                    info.add(ri);
                }
                // The adapter is built only after the rows exist, and each successful reply builds
                // a new one.
                initAdapter();
                // The progress view is cancelled here on success and in errorListener1 on failure.
                pv.cancelProgress();
                Log.i("ddd", "sss");
            }


        }
    };

    Response.ErrorListener errorListener1 = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            pv.cancelProgress();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back key down, posts a ThreeEvent and finishes, matching the title back button.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            EventBus.getDefault().post(new ThreeEvent("FirstEvent"));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
