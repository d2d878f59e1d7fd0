/*
 * Shows a payment screen where the user picks one of eight publishing price options and pays for a
 * route listing passed in by the Intent. onCreate stores the route extras, binds the views and
 * click handling, then fetches the price list. listener2 fills the eight labels and the per-slot
 * code and price fields from entries 16 to 23 of that response, and preselects slot one. Tapping a
 * row copies that slot's price and code into T_money and Ty and lights only that row's icon. The
 * pay button checks Ty, asks for confirmation in a dialog, and posts the selection with the route
 * data to the day or the month endpoint; the replies are shown as toasts.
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
import com.example.yunshangqing.zx.result.PayPriceDayResult;
import com.example.yunshangqing.zx.result.PayPriceMonthResult;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity is the single click listener for the back row, the pay button and all eight option
 * rows, and onClick dispatches them by view id.
 */
public class PayPriceActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout ll_title_go_back;
    private TextView tv_title_name;
    private Button btn_pay;
    /**
     * One check icon per option row, in day/yue pairs; after any row tap exactly one of the eight
     * shows the selected image.
     */
    private ImageView iv_pay_day_one,iv_pay_yue_one,iv_pay_day_two,iv_pay_yue_two,iv_pay_day_three,iv_pay_yue_three
                      ,iv_pay_day_four,iv_pay_yue_four;
    /**
     * Clickable option rows; tapping one selects the slot whose icon sits in it.
     */
    private LinearLayout ll_release_pay_day_one,ll_release_pay_day_two,ll_release_pay_day_three,ll_release_pay_day_four;
    private LinearLayout ll_release_pay_yue_one,ll_release_pay_yue_two,ll_release_pay_yue_three,ll_release_pay_yue_four;
    /**
     * Price labels for slots 1 to 8, filled by listener2; odd slots get the day prefix and even
     * slots the monthly prefix.
     */
    private TextView tv_name1,tv_name2,tv_name3,tv_name4,tv_name5,tv_name6,tv_name7,tv_name8;
    /**
     * The route fields come from the Intent and are sent unchanged with either payment request.
     * T_money and Ty hold the current selection. T_moneyN and TyN hold slot N's price and code
     * from the price list, with odd slots chosen by day rows and even slots by yue rows.
     */
    private String First_location,End_location,Hprice,Lprice,Intro,T_money,Ty
            ,T_money1,T_money2,T_money3,T_money4,T_money5,T_money6,T_money7,T_money8
            ,Ty1,Ty2,Ty3,Ty4,Ty5,Ty6,Ty7,Ty8;
    /**
     * Replaced by a new instance on every response.
     */
    private Gson gson;
    /**
     * The confirmation dialog currently shown; its ok and cancel handlers dismiss it through this
     * field, and each pay tap replaces it.
     */
    private AlertDialog alertDialog;
    /**
     * Views of the most recently inflated dialog, rebound on each pay tap.
     */
    private TextView tv_content,tv_call_phone;
    private Button ok,cancel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_price);

        // Missing extras leave these fields null, and they go into the payment form as they are.
        Intent intent = getIntent();
        First_location = intent.getStringExtra("First_location");
        End_location = intent.getStringExtra("End_location");
        Hprice = intent.getStringExtra("Hprice");
        Lprice = intent.getStringExtra("Lprice");
        Intro = intent.getStringExtra("Intro");

        // Order matters: the views must be found before listeners are attached and before the
        // asynchronous price response writes into the labels.
        initUi();
        initEvent();
        initPay();
    }

    /**
     * Binds the title, the pay button, the eight check icons, the eight option rows and the eight
     * price labels, and sets the title text.
     */
    private void initUi() {
        ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText("付款");
        btn_pay = (Button) findViewById(R.id.btn_pay);
        iv_pay_day_one = (ImageView) findViewById(R.id.iv_pay_day_one);
        iv_pay_yue_one = (ImageView) findViewById(R.id.iv_pay_yue_one);
        iv_pay_day_two = (ImageView) findViewById(R.id.iv_pay_day_two);
        iv_pay_yue_two = (ImageView) findViewById(R.id.iv_pay_yue_two);
        iv_pay_day_three = (ImageView) findViewById(R.id.iv_pay_day_three);
        iv_pay_yue_three = (ImageView) findViewById(R.id.iv_pay_yue_three);
        iv_pay_day_four = (ImageView) findViewById(R.id.iv_pay_day_four);
        iv_pay_yue_four = (ImageView) findViewById(R.id.iv_pay_yue_four);
        ll_release_pay_day_one = (LinearLayout) findViewById(R.id.ll_release_pay_day_one);
        ll_release_pay_day_two = (LinearLayout) findViewById(R.id.ll_release_pay_day_two);
        ll_release_pay_day_three = (LinearLayout) findViewById(R.id.ll_release_pay_day_three);
        ll_release_pay_day_four = (LinearLayout) findViewById(R.id.ll_release_pay_day_four);
        ll_release_pay_yue_one = (LinearLayout) findViewById(R.id.ll_release_pay_yue_one);
        ll_release_pay_yue_two = (LinearLayout) findViewById(R.id.ll_release_pay_yue_two);
        ll_release_pay_yue_three = (LinearLayout) findViewById(R.id.ll_release_pay_yue_three);
        ll_release_pay_yue_four = (LinearLayout) findViewById(R.id.ll_release_pay_yue_four);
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
     * Routes all ten clickable views (back, pay, four day rows, four yue rows) to onClick.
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
        switch (v.getId()) {
            case R.id.ll_title_go_back:
                ReleasePriceActivity.clean();
                finish();
                break;
            // Each option case sets all eight icons so that only the tapped row shows xuanzhong,
            // then copies that slot's price and code into the current selection. If the price list
            // has not arrived or its entry was null, the slot fields are still null, Ty becomes
            // null, and pay then does nothing.
            case R.id.ll_release_pay_day_one:
                iv_pay_day_one.setImageResource(R.mipmap.xuanzhong);
                iv_pay_yue_one.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_day_two.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_two.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_day_three.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_three.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_day_four.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_four.setImageResource(R.mipmap.weixuanzhong);
                T_money = T_money1;
                Ty = Ty1;
                break;
            // The monthly row of the first pair selects slot 2, which comes from price-list entry
            // 17.
            case R.id.ll_release_pay_yue_one:
                iv_pay_day_one.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_one.setImageResource(R.mipmap.xuanzhong);
                iv_pay_day_two.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_two.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_day_three.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_three.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_day_four.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_four.setImageResource(R.mipmap.weixuanzhong);
                T_money = T_money2;
                Ty = Ty2;
                break;
            // Slot 3 is filled from price-list entry 18 and shown in tv_name3.
            case R.id.ll_release_pay_day_two:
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
            case R.id.ll_release_pay_yue_two:
                iv_pay_day_one.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_one.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_day_two.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_two.setImageResource(R.mipmap.xuanzhong);
                iv_pay_day_three.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_three.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_day_four.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_four.setImageResource(R.mipmap.weixuanzhong);
                T_money = T_money4;
                Ty = Ty4;
                break;
            // Slot 5, from entry 20, is selected by the third day row.
            case R.id.ll_release_pay_day_three:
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
            case R.id.ll_release_pay_yue_three:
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
            // Slot 7, from entry 22, is selected by the last day row and slot 8 by the last yue
            // row.
            case R.id.ll_release_pay_day_four:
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
            case R.id.ll_release_pay_yue_four:
                iv_pay_day_one.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_one.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_day_two.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_two.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_day_three.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_three.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_day_four.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_four.setImageResource(R.mipmap.xuanzhong);
                T_money = T_money8;
                Ty = Ty8;
                break;
            case R.id.btn_pay:
                // prices not loaded yet, nothing selected
                if (Ty == null) {
                    break;
                }
                // Only these two code sets open a dialog; any other Ty ends the tap without
                // feedback. The codes are compared as strings, so Ty must arrive as exact text
                // such as "17", not as a number.
                if (Ty.equals("17")||Ty.equals("19")||Ty.equals("21")||Ty.equals("23")){
                    // The dialog layout is inflated anew on each tap, and its views are stored in
                    // fields so the button handlers can use them.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    View view = View.inflate(this, R.layout.dialog_call_phone, null);
                    tv_content = (TextView) view.findViewById(R.id.tv_content);
                    tv_content.setText("当天发布");
                    tv_call_phone = (TextView) view.findViewById(R.id.tv_call_phone);
                    tv_call_phone.setText("是否支付");
                    ok = (Button) view.findViewById(R.id.ok);
                    cancel = (Button) view.findViewById(R.id.cancel);
                    // Confirm starts the day payment request and then dismisses the dialog; the
                    // outcome arrives later as a toast from listener or errorListener.
                    ok.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            initDay();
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
                    // show returns the dialog, which is kept so that ok and cancel can dismiss it.
                    alertDialog = builder.show();
                    break;
                }else if (Ty.equals("18")||Ty.equals("20")||Ty.equals("22")||Ty.equals("24")){
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    View view = View.inflate(this, R.layout.dialog_call_phone, null);
                    tv_content = (TextView) view.findViewById(R.id.tv_content);
                    tv_content.setText("包月发布");
                    tv_call_phone = (TextView) view.findViewById(R.id.tv_call_phone);
                    tv_call_phone.setText("是否支付");
                    ok = (Button) view.findViewById(R.id.ok);
                    cancel = (Button) view.findViewById(R.id.cancel);
                    ok.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            initMonth();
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
                    alertDialog = builder.show();
                    break;
                }else {
                    break;
                }
            default:
                break;
        }
    }

    /**
     * Posts the day payment form to Config.url plus the day endpoint through the app-wide Volley
     * queue; the reply goes to listener or to errorListener.
     */
    private void initDay() {
        StringRequest request=new StringRequest(Request.Method.POST,
                Config.url + "AppPay-priceDayPay",listener,errorListener){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("u_id", Config.u_id);
                params.put("First_location",First_location);
                params.put("End_location",End_location);
                params.put("Hprice",Hprice);
                params.put("Lprice",Lprice);
                params.put("Intro",Intro);
                params.put("T_money",T_money);
                params.put("Ty",Ty);
                Log.e("Params",Config.url + "AppPay-priceDayPay");
                Log.e("Params",""+params.toString());
                return params;
            }
        };
        AppApplication.getInstance().addToRequestQueue(request);
    }
    /**
     * Handles the day payment reply by parsing it as PayPriceDayResult and showing the server msg
     * when result is 1 or 0; any other result value shows nothing and leaves the screen open.
     */
    Response.Listener<String> listener = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {
            gson = new Gson();
            Log.v("text", response);
            PayPriceDayResult payPriceDayResult = gson.fromJson(response, PayPriceDayResult.class);
            if (payPriceDayResult.getResult() == 1) {// 请求成功做的事
                String msg = payPriceDayResult.getMsg();
                Toast.makeText(PayPriceActivity.this, msg, Toast.LENGTH_SHORT).show();
            } else if (payPriceDayResult.getResult() == 0) {
                String msg = payPriceDayResult.getMsg();
                Toast.makeText(PayPriceActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Any Volley failure, such as no connection, a timeout or an HTTP error status, shows the same
     * fixed retry message.
     */
    Response.ErrorListener errorListener=new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(PayPriceActivity.this, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Sends the same form as initDay to the month endpoint, with replies handled by listener1 and
     * errorListener1.
     */
    private void initMonth() {
        StringRequest request=new StringRequest(Request.Method.POST,
                Config.url + "AppPay-priceMonthPay",listener1,errorListener1){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("u_id", Config.u_id);
                params.put("First_location",First_location);
                params.put("End_location",End_location);
                params.put("Hprice",Hprice);
                params.put("Lprice",Lprice);
                params.put("Intro",Intro);
                params.put("T_money",T_money);
                params.put("Ty",Ty);
                Log.e("Params",Config.url + "AppPay-priceMonthPay");
                Log.e("Params",""+params.toString());
                return params;
            }
        };
        AppApplication.getInstance().addToRequestQueue(request);
    }
    /**
     * Month reply handler; it parses the reply as PayPriceMonthResult and follows the same rule as
     * listener: a toast for result 1 or 0, nothing otherwise.
     */
    Response.Listener<String> listener1 = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {
            gson = new Gson();
            Log.v("text", response);
            PayPriceMonthResult payPriceMonthResult = gson.fromJson(response, PayPriceMonthResult.class);
            if (payPriceMonthResult.getResult() == 1) {// 请求成功做的事
                String msg = payPriceMonthResult.getMsg();
                Toast.makeText(PayPriceActivity.this, msg, Toast.LENGTH_SHORT).show();
            } else if (payPriceMonthResult.getResult() == 0) {
                String msg = payPriceMonthResult.getMsg();
                Toast.makeText(PayPriceActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Failure of the month request shows the same retry message as a day failure.
     */
    Response.ErrorListener errorListener1=new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(PayPriceActivity.this, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Fetches the price list by GET. It is called only from onCreate, and the answer fills the
     * option slots in listener2; until then every slot field and Ty are null.
     */
    public void initPay() {
        StringRequest request = new StringRequest(Request.Method.GET,
                Config.url + "AppRegister-publishPriceList",listener2,errorListener2) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                Log.e("params",Config.url + "AppMessage-getMessageDetail?u_id="+Config.u_id);
                Log.e("params",""+params.toString());
                return params;
            }
        };
        AppApplication.getInstance().addToRequestQueue(request);
    }
    /**
     * Parses the price list. On result 1, data entries 16 to 23 fill slots 1 to 8 in order. Each
     * entry is a map with Ty and Price, and the price goes into that slot's label. For example,
     * entry 18 fills tv_name3 and Ty3/T_money3, which the day_two row selects.
     */
    Response.Listener<String> listener2 = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.v("text", response);
            gson = new Gson();
            PayListResult payListResult = gson.fromJson(response, PayListResult.class);
            if (payListResult.getResult() == 1) {// 请求成功做的事
                // Gson turns each JSON object in data into a Map, which is why each entry is cast
                // below.
                ArrayList<Object> messages = payListResult.getData();
                if(messages != null){
                    // The list must hold at least 24 entries, since indexes 16 through 23 are read
                    // unconditionally. A null entry only leaves its slot empty, and Ty and Price
                    // must be JSON strings for the String casts to succeed.
                    Map<String, Object> map = (Map<String, Object>) messages.get(16);
                    if (map != null) {
                        String Ty_One = (String) map.get("Ty");
                        String Price_One = (String) map.get("Price");
                        tv_name1.setText("当天"+Price_One+"运币");
                        Ty1 = Ty_One;
                        T_money1 = Price_One;
                        // Slot 1 becomes the default selection, so pressing pay without tapping a
                        // row pays for it, even though no icon is switched to the selected image
                        // here.
                        T_money = T_money1;
                        Ty = Ty1;
                        Log.v("Ty1===", Ty_One);
                        Log.v("T_money1===", Price_One);
                    }
                    // Slot 2 is shown with the monthly prefix and selected by the yue_one row;
                    // slots 3 to 8 below follow the same pattern without changing the default.
                    Map<String, Object> map2 = (Map<String, Object>) messages.get(17);
                    if (map2 != null) {
                        String Ty_Two = (String) map2.get("Ty");
                        String Price_Two = (String) map2.get("Price");
                        tv_name2.setText("包月"+Price_Two+"运币");
                        Ty2 = Ty_Two;
                        T_money2 = Price_Two;
                        Log.v("Ty2===", Ty_Two);
                        Log.v("T_money2===", Price_Two);
                    }
                    Map<String, Object> map3 = (Map<String, Object>) messages.get(18);
                    if (map3 != null) {
                        String Ty_Three = (String) map3.get("Ty");
                        String Price_Three = (String) map3.get("Price");
                        tv_name3.setText("当天"+Price_Three+"运币");
                        Ty3 = Ty_Three;
                        T_money3 = Price_Three;
                    }
                    Map<String, Object> map4 = (Map<String, Object>) messages.get(19);
                    if (map4 != null) {
                        String Ty_Four = (String) map4.get("Ty");
                        String Price_Four = (String) map4.get("Price");
                        tv_name4.setText("包月"+Price_Four+"运币");
                        Ty4 = Ty_Four;
                        T_money4 = Price_Four;
                    }
                    // From slot 5 on, the fields are stored before the label is set; both come
                    // from the same entry, so the order has no effect.
                    Map<String, Object> map5 = (Map<String, Object>) messages.get(20);
                    if (map5 != null) {
                        String Ty_Five = (String) map5.get("Ty");
                        String Price_Five = (String) map5.get("Price");
                        Ty5 = Ty_Five;
                        T_money5 = Price_Five;
                        tv_name5.setText("当天"+Price_Five+"运币");
                    }
                    Map<String, Object> map6 = (Map<String, Object>) messages.get(21);
                    if (map6 != null) {
                        String Ty_Six = (String) map6.get("Ty");
                        String Price_Six = (String) map6.get("Price");
                        Ty6 = Ty_Six;
                        T_money6 = Price_Six;
                        tv_name6.setText("包月"+Price_Six+"运币");
                    }
                    Map<String, Object> map7 = (Map<String, Object>) messages.get(22);
                    if (map7 != null) {
                        String Ty_Seven = (String) map7.get("Ty");
                        String Price_Seven = (String) map7.get("Price");
                        Ty7 = Ty_Seven;
                        T_money7 = Price_Seven;
                        tv_name7.setText("当天"+Price_Seven+"运币");
                    }
                    Map<String, Object> map8 = (Map<String, Object>) messages.get(23);
                    if (map8 != null) {
                        String Ty_Eight = (String) map8.get("Ty");
                        String Price_Eight = (String) map8.get("Price");
                        Ty8 = Ty_Eight;
                        T_money8 = Price_Eight;
                        tv_name8.setText("包月"+Price_Eight+"运币");
                    }
                }
            } else if (payListResult.getResult() == 0) {
                String msg = payListResult.getMsg();
                Toast.makeText(PayPriceActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * On failure all slots and Ty stay null and no retry is made here, so the pay button does
     * nothing until onCreate runs again.
     */
    Response.ErrorListener errorListener2=new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(PayPriceActivity.this, "价格加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    };
}
