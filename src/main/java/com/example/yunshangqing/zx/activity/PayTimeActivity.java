/*
 * Runs the payment screen for a trip posting: the user picks one of eight priced options, four
 * same-day (当天) and four monthly (包月), and pays for the trip described by the launching Intent.
 * onCreate reads the trip fields, binds views, wires clicks, then fetches the price list.
 * listener2 fills the eight labels and the eight Ty/T_money pairs from entries 8 to 15 of the
 * response, and makes the first pair current. Each option click copies one pair into Ty and
 * T_money and moves the check image. The pay button opens a confirmation dialog chosen by the
 * current Ty, and confirming posts the trip and that pair to the day or month endpoint.
 */
package com.example.yunshangqing.zx.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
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
import com.example.yunshangqing.zx.result.PayTimeDayResult;
import com.example.yunshangqing.zx.result.PayTimeMonthResult;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Every click handler, response listener and request builder here shares the same instance fields,
 * so the current selection is simply whatever Ty and T_money hold when a request body is built.
 */
public class PayTimeActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_title_go_back;
    private TextView tv_title_name;

    private Button btn_pay;//确认付款

    /**
     * Check images, one per option row; after any option click exactly one of the eight shows
     * xuanzhong and the other seven show weixuanzhong.
     */
    private ImageView iv_pay_day_one, iv_pay_yue_one, iv_pay_day_two, iv_pay_yue_two, iv_pay_day_three, iv_pay_yue_three, iv_pay_day_four, iv_pay_yue_four;//选择框

    /**
     * Clickable rows for the eight options; their ids select both the image to check and the
     * Ty/T_money pair to copy in onClick.
     */
    private LinearLayout ll_release_pay_day_one, ll_release_pay_day_two, ll_release_pay_day_three, ll_release_pay_day_four;//当天1，当天2，当天3，当天4
    private LinearLayout ll_release_pay_yue_one, ll_release_pay_yue_two, ll_release_pay_yue_three, ll_release_pay_yue_four;//包月1，包月2，包月3，包月4

    /**
     * Trip fields read once from the Intent in onCreate and sent unchanged by both pay requests; a
     * missing extra leaves the field null.
     */
    private String First_location;//出发地
    private String End_location;//目的地
    private String Cartime;//时间
    private String Intro;//描述
    /**
     * T_money and Ty hold the current selection that both pay requests send; they stay null until
     * the price list arrives with a first entry or an option is clicked.
     */
    private String T_money;//价格
    /**
     * T_money1..8 and Ty1..8 are filled only by listener2; odd numbers belong to same-day rows,
     * even numbers to monthly rows, in row order (day one, month one, day two, month two, and so
     * on).
     */
    private String T_money1;//价格
    private String T_money2;//价格
    private String T_money3;//价格
    private String T_money4;//价格
    private String T_money5;//价格
    private String T_money6;//价格
    private String T_money7;//价格
    private String T_money8;//价格
    private String Ty;//类型
    private String Ty1;//类型
    private String Ty2;//类型
    private String Ty3;//类型
    private String Ty4;//类型
    private String Ty5;//类型
    private String Ty6;//类型
    private String Ty7;//类型
    private String Ty8;//类型


    /**
     * Recreated in each response handler before parsing; nothing reads it between responses.
     */
    private Gson gson;


    /**
     * Option labels; listener2 writes odd ones as 当天 + price + 运币 and even ones as 包月 + price +
     * 运币.
     */
    private TextView tv_name1, tv_name2, tv_name3, tv_name4, tv_name5, tv_name6, tv_name7, tv_name8;

    /**
     * Holds the confirmation dialog shown most recently; the ok and cancel handlers of that dialog
     * call dismiss on it.
     */
    private AlertDialog alertDialog;//提示框
    /**
     * These dialog views are looked up again in each newly inflated dialog, so they always point
     * at the latest one.
     */
    private TextView tv_content, tv_call_phone;//内容，拨打电话
    private Button ok, cancel;//确定，取消

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initUi must run before initEvent, which attaches listeners to the bound views, and
        // before initPay, because listener2 writes into the tv_name labels.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_time);
        Intent intent = getIntent();
        // Extras are read before initPay so the trip fields are set well before any pay request
        // can be built.
        First_location = intent.getStringExtra("First_location");
        End_location = intent.getStringExtra("End_location");
        Cartime = intent.getStringExtra("Cartime");
        Intro = intent.getStringExtra("Intro");
        initUi();
        initEvent();
        initPay();

    }

    /**
     * Binds every view used later by its layout id and sets the title text to 付款.
     */
    private void initUi() {
        ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText("付款");

        btn_pay = (Button) findViewById(R.id.btn_pay);//确认付款

        iv_pay_day_one = (ImageView) findViewById(R.id.iv_pay_day_one);//当天1
        iv_pay_yue_one = (ImageView) findViewById(R.id.iv_pay_yue_one);//包月1
        iv_pay_day_two = (ImageView) findViewById(R.id.iv_pay_day_two);//当天2
        iv_pay_yue_two = (ImageView) findViewById(R.id.iv_pay_yue_two);//包月2
        iv_pay_day_three = (ImageView) findViewById(R.id.iv_pay_day_three);//当天3
        iv_pay_yue_three = (ImageView) findViewById(R.id.iv_pay_yue_three);//包月3
        iv_pay_day_four = (ImageView) findViewById(R.id.iv_pay_day_four);//当天4
        iv_pay_yue_four = (ImageView) findViewById(R.id.iv_pay_yue_four);//包月4

        ll_release_pay_day_one = (LinearLayout) findViewById(R.id.ll_release_pay_day_one);//当天1
        ll_release_pay_day_two = (LinearLayout) findViewById(R.id.ll_release_pay_day_two);//当天2
        ll_release_pay_day_three = (LinearLayout) findViewById(R.id.ll_release_pay_day_three);//当天3
        ll_release_pay_day_four = (LinearLayout) findViewById(R.id.ll_release_pay_day_four);//当天4
        ll_release_pay_yue_one = (LinearLayout) findViewById(R.id.ll_release_pay_yue_one);//包月1
        ll_release_pay_yue_two = (LinearLayout) findViewById(R.id.ll_release_pay_yue_two);//包月2
        ll_release_pay_yue_three = (LinearLayout) findViewById(R.id.ll_release_pay_yue_three);//包月3
        ll_release_pay_yue_four = (LinearLayout) findViewById(R.id.ll_release_pay_yue_four);//包月4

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
     * Routes the back row, the pay button and all eight option rows to this activity's onClick,
     * which tells them apart by view id.
     */
    private void initEvent() {
        ll_title_go_back.setOnClickListener(this);
        btn_pay.setOnClickListener(this);

        ll_release_pay_day_one.setOnClickListener(this);//当天1
        ll_release_pay_day_two.setOnClickListener(this);//当天2
        ll_release_pay_day_three.setOnClickListener(this);//当天3
        ll_release_pay_day_four.setOnClickListener(this);//当天4
        ll_release_pay_yue_one.setOnClickListener(this);//包月1
        ll_release_pay_yue_two.setOnClickListener(this);//包月2
        ll_release_pay_yue_three.setOnClickListener(this);//包月3
        ll_release_pay_yue_four.setOnClickListener(this);//包月4
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; ids not listed fall to default and do nothing.
        switch (v.getId()) {
            case R.id.ll_title_go_back://返回
                // Calls ReleaseTimeActivity.clean() before closing, the same step the hardware
                // back key takes in onKeyDown.
                ReleaseTimeActivity.clean();
                finish();
                break;

            case R.id.btn_pay://确认发布
                // Ty is still null if the price list has not arrived and no option was picked, or
                // if the picked option's entry was absent; the pay button then does nothing and
                // shows nothing.
                if (Ty == null) break;
                // The current Ty code picks the flow: 9, 11, 13 or 15 gives the same-day dialog,
                // 10, 12, 14 or 16 the monthly one, and any other code shows no dialog. Example:
                // Ty "12" matches the second list, so OK calls initMonth.
                if(Ty.equals("9")||Ty.equals("11")||Ty.equals("13")||Ty.equals("15") ) {//当天发布

                    AlertDialog.Builder builder = new AlertDialog.Builder(PayTimeActivity.this);
                    // Inflates a fresh dialog_call_phone layout on each press, so every dialog
                    // gets its own buttons and listeners.
                    View view = View.inflate(PayTimeActivity.this, R.layout.dialog_call_phone, null);
                    tv_content = (TextView) view.findViewById(R.id.tv_content);
                    tv_content.setText("当天发布");
                    tv_call_phone = (TextView) view.findViewById(R.id.tv_call_phone);

                    tv_call_phone.setText("是否支付");

                    ok = (Button) view.findViewById(R.id.ok);
                    cancel = (Button) view.findViewById(R.id.cancel);

                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // initDay only queues the request; the dialog closes at once and the
                            // outcome arrives later as a toast from listener or errorListener.
                            initDay();//当天发布
                            alertDialog.dismiss();
                        }
                    });

                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                        }
                    });
                    builder.setView(view);
                    // show() builds and displays the dialog and returns it; storing it lets the ok
                    // and cancel handlers dismiss it.
                    alertDialog = builder.show();

                }else if(Ty.equals("10")||Ty.equals("12")||Ty.equals("14")||Ty.equals("16")) {//包月发布
                    // Same dialog as the same-day branch, with the text 包月发布, and its OK runs
                    // initMonth instead.
                    AlertDialog.Builder builder = new AlertDialog.Builder(PayTimeActivity.this);
                    View view = View.inflate(PayTimeActivity.this, R.layout.dialog_call_phone, null);
                    tv_content = (TextView) view.findViewById(R.id.tv_content);
                    tv_content.setText("包月发布");
                    tv_call_phone = (TextView) view.findViewById(R.id.tv_call_phone);

                    tv_call_phone.setText("是否支付");

                    ok = (Button) view.findViewById(R.id.ok);
                    cancel = (Button) view.findViewById(R.id.cancel);

                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initMonth();//包月发布
                            alertDialog.dismiss();
                        }
                    });

                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                        }
                    });
                    builder.setView(view);
                    alertDialog = builder.show();
                }

                break;

            // Each option case checks its own image, clears the other seven, then copies its pair
            // into the current selection.
            case R.id.ll_release_pay_day_one://当天1
                iv_pay_day_one.setImageResource(R.mipmap.xuanzhong);
                iv_pay_yue_one.setImageResource(R.mipmap.weixuanzhong);

                iv_pay_day_two.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_two.setImageResource(R.mipmap.weixuanzhong);

                iv_pay_day_three.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_three.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_day_four.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_four.setImageResource(R.mipmap.weixuanzhong);
                // Copies the stored pair for this row; before listener2 has filled it, both values
                // are null and the pay button then stays silent.
                T_money = T_money1;
                Ty = Ty1;
                break;

            case R.id.ll_release_pay_yue_one://包月1
                iv_pay_day_one.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_one.setImageResource(R.mipmap.xuanzhong);

                iv_pay_day_two.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_two.setImageResource(R.mipmap.weixuanzhong);

                iv_pay_day_three.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_three.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_day_four.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_four.setImageResource(R.mipmap.weixuanzhong);
                T_money = T_money2;
                // Example of the row mapping: 包月1 is the second row, so it takes T_money2 and Ty2,
                // which came from data entry 9.
                Ty = Ty2;
                break;

            case R.id.ll_release_pay_day_two://当天2
                iv_pay_day_one.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_one.setImageResource(R.mipmap.weixuanzhong);

                iv_pay_day_two.setImageResource(R.mipmap.xuanzhong);
                iv_pay_yue_two.setImageResource(R.mipmap.weixuanzhong);

                iv_pay_day_three.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_three.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_day_four.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_four.setImageResource(R.mipmap.weixuanzhong);
                T_money = T_money3;
                Ty = Ty3;
                break;


            case R.id.ll_release_pay_yue_two://包月2
                iv_pay_day_one.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_one.setImageResource(R.mipmap.weixuanzhong);

                iv_pay_day_two.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_two.setImageResource(R.mipmap.xuanzhong);

                iv_pay_day_three.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_three.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_day_four.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_four.setImageResource(R.mipmap.weixuanzhong);
                T_money = T_money4;
                // 包月2 is the fourth row and takes the fourth pair, which came from data entry 11.
                Ty = Ty4;
                break;

            case R.id.ll_release_pay_day_three://当天3
                iv_pay_day_one.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_one.setImageResource(R.mipmap.weixuanzhong);

                iv_pay_day_two.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_two.setImageResource(R.mipmap.weixuanzhong);

                iv_pay_day_three.setImageResource(R.mipmap.xuanzhong);
                iv_pay_yue_three.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_day_four.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_four.setImageResource(R.mipmap.weixuanzhong);
                T_money = T_money5;
                Ty = Ty5;
                break;

            case R.id.ll_release_pay_yue_three://包月3
                iv_pay_day_one.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_one.setImageResource(R.mipmap.weixuanzhong);

                iv_pay_day_two.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_two.setImageResource(R.mipmap.weixuanzhong);

                iv_pay_day_three.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_three.setImageResource(R.mipmap.xuanzhong);
                iv_pay_day_four.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_four.setImageResource(R.mipmap.weixuanzhong);
                T_money = T_money6;
                Ty = Ty6;
                break;

            case R.id.ll_release_pay_day_four://当天4
                iv_pay_day_one.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_one.setImageResource(R.mipmap.weixuanzhong);

                iv_pay_day_two.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_two.setImageResource(R.mipmap.weixuanzhong);

                iv_pay_day_three.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_three.setImageResource(R.mipmap.weixuanzhong);

                iv_pay_day_four.setImageResource(R.mipmap.xuanzhong);
                iv_pay_yue_four.setImageResource(R.mipmap.weixuanzhong);
                T_money = T_money7;
                Ty = Ty7;
                break;

            case R.id.ll_release_pay_yue_four://包月4
                iv_pay_day_one.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_one.setImageResource(R.mipmap.weixuanzhong);

                iv_pay_day_two.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_two.setImageResource(R.mipmap.weixuanzhong);

                iv_pay_day_three.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_three.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_day_four.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_four.setImageResource(R.mipmap.xuanzhong);
                T_money = T_money8;
                // The last row, 包月4, takes the eighth pair, which came from data entry 15.
                Ty = Ty8;
                break;

            default:
                break;
        }
    }

    //当天发布数据返回
    Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String arg0) {
            // Parses the same-day pay reply; result 1 and result 0 both show the server's msg, and
            // any other result shows nothing.
            gson = new Gson();
            Log.v("text", arg0);
            PayTimeDayResult dayResult = gson.fromJson(arg0, PayTimeDayResult.class);//传送过来的结果包括msg和result
            if (dayResult.getResult() == 1) {
                String msg = dayResult.getMsg();
                Toast.makeText(PayTimeActivity.this, msg, Toast.LENGTH_SHORT).show();
            } else if (dayResult.getResult() == 0) {
                String msg = dayResult.getMsg();
                Toast.makeText(PayTimeActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Any Volley failure of the same-day request shows a fixed text instead of the error details.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError arg0) {
            Toast.makeText(PayTimeActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
        }

    };

    //包月发布数据返回
    Response.Listener<String> listener1 = new Response.Listener<String>() {
        @Override
        public void onResponse(String arg0) {
            // Handles the monthly pay reply the same way as listener, using PayTimeMonthResult.
            gson = new Gson();
            Log.v("text", arg0);
            PayTimeMonthResult monthResult = gson.fromJson(arg0, PayTimeMonthResult.class);//传送过来的结果包括msg和result
            if (monthResult.getResult() == 1) {
                String msg = monthResult.getMsg();
                Toast.makeText(PayTimeActivity.this, msg, Toast.LENGTH_SHORT).show();
            } else if (monthResult.getResult() == 0) {
                String msg = monthResult.getMsg();
                Toast.makeText(PayTimeActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Unlike errorListener, this shows the VolleyError's own message for the monthly request.
     */
    Response.ErrorListener errorListener1 = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError arg0) {
            Toast.makeText(PayTimeActivity.this, arg0.getMessage(), Toast.LENGTH_SHORT).show();
        }

    };

    //当天发布
    private void initDay() {
        // POSTs to Config.url plus AppPay-carDayPay, with listener and errorListener receiving the
        // outcome.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.url + "AppPay-carDayPay", listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // getParams runs when Volley builds the request body, so it reads Ty, T_money and
                // the trip fields as they stand at that moment, not as they stood when the request
                // was queued.
                Map<String, String> params = new HashMap<String, String>();
                // The user id comes from the static Config.u_id, not from the Intent.
                params.put("u_id", Config.u_id);//登录用户id
                params.put("First_location", First_location);//出发地
                params.put("End_location", End_location);//目的地
                params.put("Cartime", Cartime);//时间
                params.put("Intro", Intro);//描述
                params.put("T_money", T_money);//价格
                params.put("Ty", Ty);//类型
                Log.e("Params", Config.url + "AppPay-carDayPay");
                Log.e("Params", "" + params.toString());

                return params;
            }
        };
        //如果请求成功listener回调，否则执行errorListener回调
        AppApplication.getInstance().addToRequestQueue(stringRequest);
    }

    //包月发布
    private void initMonth() {
        // Same seven parameters as initDay; only the endpoint AppPay-carMonthPay and the listener
        // pair listener1 and errorListener1 differ.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.url + "AppPay-carMonthPay", listener1, errorListener1) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("u_id", Config.u_id);//登录用户id
                params.put("First_location", First_location);//出发地
                params.put("End_location", End_location);//目的地
                params.put("Cartime", Cartime);//时间
                params.put("Intro", Intro);//描述
                params.put("T_money", T_money);//价格
                params.put("Ty", Ty);//类型
                Log.e("Params", Config.url + "AppPay-carMonthPay");
                Log.e("Params", "" + params.toString());

                return params;
            }
        };
        //如果请求成功listener回调，否则执行errorListener回调
        AppApplication.getInstance().addToRequestQueue(stringRequest);
    }


    Response.Listener<String> listener2 = new Response.Listener<String>() {
        @Override
        public void onResponse(String arg0) {
            Log.v("text", arg0);
            gson = new Gson();
            // Parses the price list reply; result 1 fills the options, result 0 shows the server
            // msg, and any other value is ignored.
            PayListResult payListResult = gson.fromJson(arg0, PayListResult.class);
            if (payListResult.getResult() == 1) {


                // Only entries 8 to 15 of data are read, in order, as options 1 to 8, so data must
                // hold at least 16 entries or get throws IndexOutOfBoundsException.
                ArrayList<Object> data = payListResult.getData();

                if (data != null) {
                    // Gson turns each JSON object in an Object list into a map, so each entry is
                    // read by key; the Ty and Price values are cast to String, so they must arrive
                    // as JSON strings.
                    Map<String, Object> map1 = (Map<String, Object>) data.get(8);//获取第一个map集合
                    if (map1 != null) {
                        String Ty1 = (String) map1.get("Ty");
                        String Price1 = (String) map1.get("Price");
                        tv_name1.setText("当天" + Price1 + "运币");
                        // The local names shadow the fields, so the qualified PayTimeActivity.this
                        // is needed to store them on the activity.
                        PayTimeActivity.this.Ty1 = Ty1;
                        PayTimeActivity.this.T_money1 = Price1;
                        // The first entry also becomes the current selection, so paying works
                        // without any click; the check images are not changed here.
                        PayTimeActivity.this.T_money = T_money1;
                        PayTimeActivity.this.Ty = Ty1;
                        Log.v("Ty1===", Ty1);
                        Log.v("T_money1===", Price1);
                    }

                    // Entries 9 to 15 only set their label and stored pair; they become current
                    // only when their row is clicked.
                    Map<String, Object> map2 = (Map<String, Object>) data.get(9);//获取第二个map集合
                    if (map2 != null) {
                        String Ty2 = (String) map2.get("Ty");
                        String Price2 = (String) map2.get("Price");
                        tv_name2.setText("包月" + Price2 + "运币");
                        PayTimeActivity.this.Ty2 = Ty2;
                        PayTimeActivity.this.T_money2 = Price2;
                        Log.v("Ty2===", Ty2);
                        Log.v("T_money2===", Price2);
                    }

                    Map<String, Object> map3 = (Map<String, Object>) data.get(10);//获取第三个map集合
                    if (map3 != null) {
                        String Ty3 = (String) map3.get("Ty");
                        String Price3 = (String) map3.get("Price");
                        // Labels alternate 当天 and 包月 with entry position, matching the odd/even
                        // split of the stored pairs.
                        tv_name3.setText("当天" + Price3 + "运币");
                        PayTimeActivity.this.Ty3 = Ty3;
                        PayTimeActivity.this.T_money3 = Price3;
                    }

                    Map<String, Object> map4 = (Map<String, Object>) data.get(11);//获取第四个map集合
                    if (map4 != null) {
                        String Ty4 = (String) map4.get("Ty");
                        String Price4 = (String) map4.get("Price");
                        tv_name4.setText("包月" + Price4 + "运币");
                        PayTimeActivity.this.Ty4 = Ty4;
                        PayTimeActivity.this.T_money4 = Price4;
                    }

                    Map<String, Object> map5 = (Map<String, Object>) data.get(12);//获取第5个map集合
                    if (map5 != null) {
                        String Ty5 = (String) map5.get("Ty");
                        String Price5 = (String) map5.get("Price");
                        PayTimeActivity.this.Ty5 = Ty5;
                        PayTimeActivity.this.T_money5 = Price5;
                        tv_name5.setText("当天" + Price5 + "运币");
                    }

                    Map<String, Object> map6 = (Map<String, Object>) data.get(13);//获取第6个map集合
                    if (map6 != null) {
                        String Ty6 = (String) map6.get("Ty");
                        String Price6 = (String) map6.get("Price");
                        PayTimeActivity.this.Ty6 = Ty6;
                        PayTimeActivity.this.T_money6 = Price6;
                        tv_name6.setText("包月" + Price6 + "运币");
                    }

                    Map<String, Object> map7 = (Map<String, Object>) data.get(14);//获取第7个map集合
                    if (map7 != null) {
                        String Ty7 = (String) map7.get("Ty");
                        String Price7 = (String) map7.get("Price");
                        PayTimeActivity.this.Ty7 = Ty7;
                        PayTimeActivity.this.T_money7 = Price7;
                        tv_name7.setText("当天" + Price7 + "运币");
                    }

                    // Entry 15 fills the eighth pair, which the 包月4 row copies.
                    Map<String, Object> map8 = (Map<String, Object>) data.get(15);//获取第8个map集合
                    if (map8 != null) {
                        String Ty8 = (String) map8.get("Ty");
                        String Price8 = (String) map8.get("Price");
                        PayTimeActivity.this.Ty8 = Ty8;
                        PayTimeActivity.this.T_money8 = Price8;
                        tv_name8.setText("包月" + Price8 + "运币");

                    }
                }
            } else if (payListResult.getResult() == 0) {
                // A result of 0 shows the server's msg and leaves every option label and stored
                // pair unset.
                String msg = payListResult.getMsg();
                Toast.makeText(PayTimeActivity.this, msg, Toast.LENGTH_SHORT).show();
            }


        }
    };
    Response.ErrorListener errorListener2 = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError arg0) {
            // A failed price list request leaves all options empty, so the pay button stays silent
            // until a later request succeeds.
            Toast.makeText(PayTimeActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
        }
    };

    //获取价格列表
    public void initPay() {
        // GETs the price list from Config.url plus AppRegister-publishPriceList; for a GET, Volley
        // sends no body, so getParams only returns an empty map and logs.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Config.url + "AppRegister-publishPriceList", listener2, errorListener2) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                Log.e("params", Config.url + "AppMessage-getMessageDetail?u_id=" + Config.u_id);
                Log.e("params", "" + params.toString());
                return params;
            }
        };
        // Queued on the application's shared Volley queue, which delivers responses on the main
        // thread, so listener2 can update the labels directly.
        AppApplication.getInstance().addToRequestQueue(stringRequest);
    }

    //物理返回键：清理发布页后关闭
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the back key going down, runs the same clean-then-finish steps as the title bar's
        // back row.
        if (keyCode == KeyEvent.KEYCODE_BACK) { //这是物理返回按键的监听
            if (event.getAction() == KeyEvent.ACTION_DOWN) { //按下时处理
                ReleaseTimeActivity.clean();
                finish();
            }
        }
        // The event is still passed to the superclass after finish() whether or not it was the
        // back key.
        return super.onKeyDown(keyCode, event);
    }
}
