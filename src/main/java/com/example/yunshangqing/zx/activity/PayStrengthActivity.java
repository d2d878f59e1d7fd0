/*
 * Shows a payment screen for one publish request. onCreate reads the request fields from the
 * launching Intent, builds the views, wires the clicks and fetches a price list with Volley. The
 * price-list response fills eight labels and eight Ty/T_money pairs from list entries 24 to 31,
 * and it preselects the first pair as the current Ty and T_money. Tapping one of the eight option
 * rows moves the xuanzhong image to that row and copies that row's pair into Ty and T_money. The
 * pay button opens a confirm dialog chosen by Ty. On OK it posts the request fields plus Ty and
 * T_money to a day or a month payment endpoint and reports the outcome in a toast.
 */
package com.example.yunshangqing.zx.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.example.yunshangqing.hz.utils.Config;
import com.example.yunshangqing.zx.result.PayListResult;
import com.example.yunshangqing.zx.result.PayStrengthDayResult;
import com.example.yunshangqing.zx.result.PayStrengthMonthResult;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 增值发布付款界面
 **/
public class PayStrengthActivity extends BaseActivity implements View.OnClickListener {
    // 标题
    private LinearLayout ll_title_go_back;
    private TextView tv_title_name;
    private Button btn_pay;
    /**
     * Selection images, one per option row. After any row click exactly one of them shows
     * xuanzhong and the other seven show weixuanzhong.
     */
    private ImageView iv_pay_day_one, iv_pay_yue_one, iv_pay_day_two, iv_pay_yue_two,
            iv_pay_day_three, iv_pay_yue_three, iv_pay_day_four, iv_pay_yue_four;
    /**
     * Clickable option rows. Day and yue rows alternate in the price list, so day_one maps to
     * entry 24, yue_one to 25, day_two to 26, and so on up to yue_four at 31.
     */
    private LinearLayout ll_release_pay_day_one, ll_release_pay_day_two, ll_release_pay_day_three, ll_release_pay_day_four,
            ll_release_pay_yue_one, ll_release_pay_yue_two, ll_release_pay_yue_three, ll_release_pay_yue_four;
    // 金额查看
    private TextView tv_name1, tv_name2, tv_name3, tv_name4, tv_name5, tv_name6, tv_name7, tv_name8;
    /**
     * Holds the most recently shown confirm dialog. The OK and Cancel handlers dismiss through
     * this field, so each press of the pay button replaces the reference.
     */
    private AlertDialog alertDialog;
    private TextView tv_content, tv_call_phone;
    private Button ok, cancel;

    /**
     * A new Gson is created in every response listener before parsing, and nothing reads this
     * field between responses.
     */
    private Gson gson;

    /**
     * The seven request fields are copied from the Intent in onCreate and sent unchanged by both
     * payment requests. T_money and Ty hold the current selection and stay null until the price
     * list arrives or a row is tapped.
     */
    private String First_location, End_location, Year, Car, House, Month_car, Intro, T_money, Ty;
    /**
     * Price and type for each option row, filled by the price-list response. TyN and T_moneyN come
     * from list entry 23 + N; for example, Ty3 and T_money3 come from entry 26.
     */
    private String Ty1, T_money1, Ty2, T_money2, Ty3, T_money3, Ty4, T_money4, Ty5, T_money5,
            Ty6, T_money6, Ty7, T_money7, Ty8, T_money8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_strength);
        // getStringExtra yields null for any key the caller did not put, and that null is later
        // passed into the POST parameters.
        Intent intent = getIntent();
        First_location = intent.getStringExtra("First_location");
        End_location = intent.getStringExtra("End_location");
        Year = intent.getStringExtra("Year");
        Car = intent.getStringExtra("Car");
        House = intent.getStringExtra("House");
        Month_car = intent.getStringExtra("Month_car");
        Intro = intent.getStringExtra("Intro");
        // Order matters here. initUi must run before initEvent, which attaches listeners to the
        // views it found. It must also run before initPay, whose response writes into tv_name1 to
        // tv_name8.
        initUi();
        initEvent();
        initPay();
    }

    /**
     * 初始化UI
     */
    private void initUi() {
        ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText("付款");
        btn_pay = (Button) findViewById(R.id.btn_pay);
        //   支付方式的iv
        iv_pay_day_one = (ImageView) findViewById(R.id.iv_pay_day_one);
        iv_pay_yue_one = (ImageView) findViewById(R.id.iv_pay_yue_one);
        iv_pay_day_two = (ImageView) findViewById(R.id.iv_pay_day_two);
        iv_pay_yue_two = (ImageView) findViewById(R.id.iv_pay_yue_two);
        iv_pay_day_three = (ImageView) findViewById(R.id.iv_pay_day_three);
        iv_pay_yue_three = (ImageView) findViewById(R.id.iv_pay_yue_three);
        iv_pay_day_four = (ImageView) findViewById(R.id.iv_pay_day_four);
        iv_pay_yue_four = (ImageView) findViewById(R.id.iv_pay_yue_four);
        //  支付方式的ll
        ll_release_pay_day_one = (LinearLayout) findViewById(R.id.ll_release_pay_day_one);
        ll_release_pay_day_two = (LinearLayout) findViewById(R.id.ll_release_pay_day_two);
        ll_release_pay_day_three = (LinearLayout) findViewById(R.id.ll_release_pay_day_three);
        ll_release_pay_day_four = (LinearLayout) findViewById(R.id.ll_release_pay_day_four);
        ll_release_pay_yue_one = (LinearLayout) findViewById(R.id.ll_release_pay_yue_one);
        ll_release_pay_yue_two = (LinearLayout) findViewById(R.id.ll_release_pay_yue_two);
        ll_release_pay_yue_three = (LinearLayout) findViewById(R.id.ll_release_pay_yue_three);
        ll_release_pay_yue_four = (LinearLayout) findViewById(R.id.ll_release_pay_yue_four);
        //   查看金额的tv
        tv_name1 = (TextView) findViewById(R.id.tv_name1);
        tv_name2 = (TextView) findViewById(R.id.tv_name2);
        tv_name3 = (TextView) findViewById(R.id.tv_name3);
        tv_name4 = (TextView) findViewById(R.id.tv_name4);
        tv_name5 = (TextView) findViewById(R.id.tv_name5);
        tv_name6 = (TextView) findViewById(R.id.tv_name6);
        tv_name7 = (TextView) findViewById(R.id.tv_name7);
        tv_name8 = (TextView) findViewById(R.id.tv_name8);
    }


    /**
     * Registers this activity as the one click listener for all ten views; onClick tells them
     * apart by view id.
     */
    private void initEvent() {
        ll_title_go_back.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
        ll_release_pay_day_one.setOnClickListener(this);
        ll_release_pay_day_two.setOnClickListener(this);
        ll_release_pay_day_three.setOnClickListener(this);
        ll_release_pay_day_four.setOnClickListener(this);
        ll_release_pay_yue_one.setOnClickListener(this);
        ll_release_pay_yue_two.setOnClickListener(this);
        ll_release_pay_yue_three.setOnClickListener(this);
        ll_release_pay_yue_four.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One switch handles the back row, the pay button and the eight option rows, all
        // registered in initEvent.
        switch (v.getId()) {
            case R.id.ll_title_go_back:
                // ReleaseStrengthActivity.clean() is called before finish, so leaving through the
                // title back row always runs it.
                ReleaseStrengthActivity.clean();
                finish();
                break;
            case R.id.btn_pay://支付
                // 价格列表尚未加载时没有可支付的类型
                if (Ty == null) {
                    break;
                }
                // Ty values 25, 27, 29 and 31 lead to the day dialog and initDay. Values 26, 28,
                // 30 and 32 lead to the month dialog and initMonth. Any other Ty string falls
                // through both branches and the click does nothing.
                if (Ty.equals("25") || Ty.equals("27") || Ty.equals("29") || Ty.equals("31")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    // The dialog view is inflated afresh on every click, so tv_content,
                    // tv_call_phone, ok and cancel are reassigned to the new dialog's widgets each
                    // time.
                    View view = View.inflate(PayStrengthActivity.this, R.layout.dialog_call_phone, null);
                    //用Dialog显示
                    tv_content = (TextView) view.findViewById(R.id.tv_content);
                    tv_content.setText("当天发布");
                    tv_call_phone = (TextView) view.findViewById(R.id.tv_call_phone);
                    tv_call_phone.setText("是否支付");
                    ok = (Button) view.findViewById(R.id.ok);
                    cancel = (Button) view.findViewById(R.id.cancel);
                    //设置显示信息
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // initDay only queues the request. The dialog closes at once, and the
                            // result arrives later as a toast from listener.
                            initDay();
                            //关闭提示框
                            alertDialog.dismiss();
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });
                    // builder.show() below both creates and displays the dialog. Its return value
                    // is stored in alertDialog so the button handlers above can dismiss it.
                    builder.setView(view);
                    //显示提示框
                    alertDialog = builder.show();
                } else if (Ty.equals("26") || Ty.equals("28") || Ty.equals("30") || Ty.equals("32")) {
                    // Same dialog as the day branch except for its text and its call to initMonth,
                    // which posts to the month endpoint and reports through listener1.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    View view = View.inflate(PayStrengthActivity.this, R.layout.dialog_call_phone, null);
                    //用Dialog显示
                    tv_content = (TextView) view.findViewById(R.id.tv_content);
                    tv_content.setText("包月发布");
                    tv_call_phone = (TextView) view.findViewById(R.id.tv_call_phone);
                    tv_call_phone.setText("是否支付");
                    ok = (Button) view.findViewById(R.id.ok);
                    cancel = (Button) view.findViewById(R.id.cancel);
                    //设置显示信息
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initMonth();
                            //关闭提示框
                            alertDialog.dismiss();
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });
                    builder.setView(view);
                    //显示提示框
                    alertDialog = builder.show();
                }
                break;
            case R.id.ll_release_pay_day_one:
                // Each row case sets all eight images, not only the old and new ones, so no
                // previous selection needs to be tracked.
                iv_pay_day_one.setImageResource(R.mipmap.xuanzhong);
                iv_pay_yue_one.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_day_two.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_two.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_day_three.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_three.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_day_four.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_four.setImageResource(R.mipmap.weixuanzhong);
                //  赋值
                T_money = T_money1;
                // The pay button reads this copied pair. Selecting day_one restores the same pair
                // the price-list response preselected.
                Ty = Ty1;
                break;
            case R.id.ll_release_pay_yue_one:
                iv_pay_day_one.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_one.setImageResource(R.mipmap.xuanzhong);
                iv_pay_day_two.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_two.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_day_three.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_three.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_day_four.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_four.setImageResource(R.mipmap.weixuanzhong);
                //  赋值
                T_money = T_money2;
                Ty = Ty2;
                break;
            // Second day row: entry 26, label tv_name3.
            case R.id.ll_release_pay_day_two:
                iv_pay_day_one.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_one.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_day_two.setImageResource(R.mipmap.xuanzhong);
                iv_pay_yue_two.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_day_three.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_three.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_day_four.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_four.setImageResource(R.mipmap.weixuanzhong);
                //  赋值
                T_money = T_money3;
                Ty = Ty3;
                break;
            // Second yue row: entry 27, label tv_name4. For example, if that entry's Ty is "28",
            // the pay button opens the month dialog.
            case R.id.ll_release_pay_yue_two:
                iv_pay_day_one.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_one.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_day_two.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_two.setImageResource(R.mipmap.xuanzhong);
                iv_pay_day_three.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_three.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_day_four.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_four.setImageResource(R.mipmap.weixuanzhong);
                //  赋值
                T_money = T_money4;
                Ty = Ty4;
                break;
            // Third day row: entry 28, label tv_name5.
            case R.id.ll_release_pay_day_three:
                iv_pay_day_one.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_one.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_day_two.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_two.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_day_three.setImageResource(R.mipmap.xuanzhong);
                iv_pay_yue_three.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_day_four.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_four.setImageResource(R.mipmap.weixuanzhong);
                //  赋值
                T_money = T_money5;
                Ty = Ty5;
                break;
            // Third yue row: entry 29, label tv_name6.
            case R.id.ll_release_pay_yue_three:
                iv_pay_day_one.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_one.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_day_two.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_two.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_day_three.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_three.setImageResource(R.mipmap.xuanzhong);
                iv_pay_day_four.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_four.setImageResource(R.mipmap.weixuanzhong);
                //  赋值
                T_money = T_money6;
                Ty = Ty6;
                break;
            // Fourth day row: entry 30, label tv_name7.
            case R.id.ll_release_pay_day_four:
                iv_pay_day_one.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_one.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_day_two.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_two.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_day_three.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_three.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_day_four.setImageResource(R.mipmap.xuanzhong);
                iv_pay_yue_four.setImageResource(R.mipmap.weixuanzhong);
                //  赋值
                T_money = T_money7;
                Ty = Ty7;
                break;
            // Fourth yue row: entry 31, label tv_name8.
            case R.id.ll_release_pay_yue_four:
                iv_pay_day_one.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_one.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_day_two.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_two.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_day_three.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_three.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_day_four.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_four.setImageResource(R.mipmap.xuanzhong);
                //  赋值
                T_money = T_money8;
                Ty = Ty8;
                break;
        }
    }

    //  初始化数据,网络请求
    private void initDay() {

        // POSTs to Config.url plus the day endpoint. Success goes to the listener field below and
        // failure to errorListener.
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                Config.url + "AppPay-strengthDayPay",
                listener,
                errorListener

        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Volley calls getParams when it builds the request body, so the fields read here
                // hold their values at send time, not at the moment initDay ran.
                Map<String, String> params = new HashMap<String, String>();
                //   在这里设置需要post的参数
                params.put("u_id", Config.u_id);

                // The seven Intent fields are sent under the same names they were read with in
                // onCreate.
                params.put("First_location", First_location);
                params.put("End_location", End_location);
                params.put("Year", Year);
                params.put("Car", Car);
                params.put("House", House);
                params.put("Month_car", Month_car);
                params.put("Intro", Intro);
                // The current selection. With Ty as one of the day values, this is the price
                // copied from entry 24, 26, 28 or 30.
                params.put("T_money", T_money);
                params.put("Ty", Ty);
                Log.e("Params", Config.url + "AppPay-strengthDayPay");
                Log.e("Params", "" + params.toString());
                return params;
            }
        };
        // The request is handed to the application-wide queue, and nothing here keeps a reference
        // to it.
        AppApplication.getInstance().addToRequestQueue(stringRequest);
    }

    Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            // The body is parsed as PayStrengthDayResult. Result 1 shows a fixed success toast, 0
            // shows the server's msg, and any other value shows nothing.
            gson = new Gson();
            Log.v("text", response);
            PayStrengthDayResult payStrengthDayResult = gson.fromJson(response, PayStrengthDayResult.class);
            if (payStrengthDayResult.getResult() == 1) { //购买成功
                Toast.makeText(PayStrengthActivity.this, "购买成功！", Toast.LENGTH_SHORT).show();
            } else if (payStrengthDayResult.getResult() == 0) { //购买失败
                String message = payStrengthDayResult.getMsg();
                Toast.makeText(PayStrengthActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }
    };

    // 设置回调函数，请求数据失败
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Every Volley failure shows the same fixed retry message instead of the error's own
            // text.
            Toast.makeText(PayStrengthActivity.this, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    };


    //  初始化数据,网络请求
    private void initMonth() {

        // Mirrors initDay but posts to the month endpoint and routes responses to listener1 and
        // errorListener1.
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                Config.url + "AppPay-strengthMonthPay",
                listener1,
                errorListener1

        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Built the same way as the day parameters, so both endpoints receive the same
                // keys; only Ty and T_money change with the selection.
                Map<String, String> params = new HashMap<String, String>();
                //   在这里设置需要post的参数
                params.put("u_id", Config.u_id);

                params.put("First_location", First_location);
                params.put("End_location", End_location);
                params.put("Year", Year);
                params.put("Car", Car);
                params.put("House", House);
                params.put("Month_car", Month_car);
                params.put("Intro", Intro);
                params.put("T_money", T_money);
                params.put("Ty", Ty);
                Log.e("Params", Config.url + "AppPay-strengthMonthPay");
                Log.e("Params", "" + params.toString());
                return params;
            }
        };
        AppApplication.getInstance().addToRequestQueue(stringRequest);
    }

    // 监听请求成功
    Response.Listener<String> listener1 = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            // Parsed as PayStrengthMonthResult, with the same handling of result 1 and 0 as the
            // day listener.
            gson = new Gson();
            Log.v("text", response);
            PayStrengthMonthResult payStrengthMonthResult = gson.fromJson(response, PayStrengthMonthResult.class);
            if (payStrengthMonthResult.getResult() == 1) { //购买成功
                Toast.makeText(PayStrengthActivity.this, "购买成功！", Toast.LENGTH_SHORT).show();
            } else if (payStrengthMonthResult.getResult() == 0) { //购买失败
                String message = payStrengthMonthResult.getMsg();
                Toast.makeText(PayStrengthActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }
    };

    // 设置回调函数，请求数据失败
    Response.ErrorListener errorListener1 = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Unlike the day error listener, this one shows the VolleyError's own message text.
            Toast.makeText(PayStrengthActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    };

    public void initPay() {
        // GET request for the price list, sent once from onCreate.
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                Config.url + "AppRegister-publishPriceList",
                listener2,
                errorListener2
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The returned map is empty, so no parameters are added; the log lines are
                // diagnostic only.
                Map<String, String> params = new HashMap<String, String>();
                Log.e("params", Config.url + "AppMessage-getMessageDetail?u_id=" + Config.u_id);
                Log.e("params", "" + params.toString());
                return params;
            }
        };
        // The response arrives later through listener2. Until then Ty is null and the pay button
        // does nothing.
        AppApplication.getInstance().addToRequestQueue(stringRequest);
    }

    Response.Listener<String> listener2 = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.v("text", response);
            gson = new Gson();
            // Parsed as PayListResult. Only result 1 fills the options, result 0 shows the
            // server's msg, and any other value changes nothing.
            PayListResult payListResult = gson.fromJson(response, PayListResult.class);
            if (payListResult.getResult() == 1) { //获取成功
                // getData returns untyped entries. Each entry read below is cast to a map expected
                // to hold strings under the keys Ty and Price.
                ArrayList<Object> list = payListResult.getData();
                if (list != null) {    // 获取list成功
                    // Entries 24 to 31 are read by fixed index. The list must therefore hold at
                    // least 32 entries, and each entry's Ty and Price must be strings for the
                    // casts to succeed.
                    Map<String, Object> map1 = (Map<String, Object>) list.get(24);
                    if (map1 != null) {
                        String Ty1_One = (String) map1.get("Ty");
                        String Price1_One = (String) map1.get("Price");

                        tv_name1.setText("当天" + Price1_One + "运币");
                        Ty1 = Ty1_One;
                        T_money1 = Price1_One;
                        // Preselects the first day option so the pay button works without a row
                        // tap. The selection images are not updated here.
                        T_money = T_money1;
                        Ty = Ty1;
                        Log.v("Ty1===", Ty1_One);
                        Log.v("T_money1===", Price1_One);
                    }
                    // Entry 25 fills the first yue row and label tv_name2, using the 包月 prefix.
                    Map<String, Object> map2 = (Map<String, Object>) list.get(25);
                    if (map2 != null) {
                        String Ty1_Two = (String) map2.get("Ty");
                        String Price1_Two = (String) map2.get("Price");
                        tv_name2.setText("包月" + Price1_Two + "运币");
                        Ty2 = Ty1_Two;
                        T_money2 = Price1_Two;
                        Log.v("Ty2===", Ty1_Two);
                        Log.v("T_money2===", Price1_Two);
                    }

                    // From here the pattern repeats: even-numbered entries become 当天 labels for
                    // day rows, and odd-numbered entries become 包月 labels for yue rows.
                    Map<String, Object> map3 = (Map<String, Object>) list.get(26);
                    if (map3 != null) {
                        String Ty1_Three = (String) map3.get("Ty");
                        String Price1_Three = (String) map3.get("Price");
                        tv_name3.setText("当天" + Price1_Three + "运币");
                        Ty3 = Ty1_Three;
                        T_money3 = Price1_Three;
                    }
                    Map<String, Object> map4 = (Map<String, Object>) list.get(27);
                    if (map4 != null) {
                        String Ty1_Four = (String) map4.get("Ty");
                        String Price1_Four = (String) map4.get("Price");
                        tv_name4.setText("包月" + Price1_Four + "运币");
                        Ty4 = Ty1_Four;
                        T_money4 = Price1_Four;
                    }
                    // For entries 28 to 31 the fields are assigned before the label is set, the
                    // reverse of entries 24 to 27; the end state is the same.
                    Map<String, Object> map5 = (Map<String, Object>) list.get(28);
                    if (map5 != null) {
                        String Ty1_Five = (String) map5.get("Ty");
                        String Price1_Five = (String) map5.get("Price");
                        Ty5 = Ty1_Five;
                        T_money5 = Price1_Five;
                        tv_name5.setText("当天" + Price1_Five + "运币");
                    }
                    Map<String, Object> map6 = (Map<String, Object>) list.get(29);
                    if (map6 != null) {
                        String Ty1_Six = (String) map6.get("Ty");
                        String Price1_Six = (String) map6.get("Price");
                        Ty6 = Ty1_Six;
                        T_money6 = Price1_Six;
                        tv_name6.setText("包月" + Price1_Six + "运币");
                    }
                    Map<String, Object> map7 = (Map<String, Object>) list.get(30);
                    if (map7 != null) {
                        String Ty1_Seven = (String) map7.get("Ty");
                        String Price1_Seven = (String) map7.get("Price");
                        Ty7 = Ty1_Seven;
                        T_money7 = Price1_Seven;
                        tv_name7.setText("当天" + Price1_Seven + "运币");
                    }
                    // Entry 31, the last one read, fills Ty8 and T_money8 for the fourth yue row.
                    Map<String, Object> map8 = (Map<String, Object>) list.get(31);
                    if (map8 != null) {
                        String Ty1_Eight = (String) map8.get("Ty");
                        String Price1_Eight = (String) map8.get("Price");
                        Ty8 = Ty1_Eight;
                        T_money8 = Price1_Eight;
                        tv_name8.setText("包月" + Price1_Eight + "运币");
                    }
                }
            } else if (payListResult.getResult() == 0) { //获取失败
                // On this path the option fields keep their earlier values, which are null on
                // first launch. Ty therefore stays null and the pay button does nothing.
                String message = payListResult.getMsg();
                Toast.makeText(PayStrengthActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }
    };

    // 设置回调函数，请求数据失败
    Response.ErrorListener errorListener2 = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(PayStrengthActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    };

}
