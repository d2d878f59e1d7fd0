/*
 * Lets the user pick one of eight priced publishing options for a message, then sends a paid
 * publish request; the message text and its start and end locations arrive as Intent extras.
 * onCreate binds the views and click handlers and sends a GET for the price list. That response
 * fills the eight labels and the paired TyN/T_moneyN fields, and preselects the first option.
 * Tapping an option row copies that option's pair into the shared Ty and T_money fields and moves
 * the selected icon to it. The pay button confirms in a dialog, then POSTs to the day or month
 * endpoint, and the reply's message is shown as a toast.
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
import com.example.yunshangqing.zx.result.ReleasePayDayResult;
import com.example.yunshangqing.zx.result.ReleasePayMonthResult;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 发布付款
 */

public class PayReleaseActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_title_go_back;
    private TextView tv_title_name;
    /**
     * Message text from the Intent extra "Content". initDay and initMonth send it unchanged; it is
     * null if the caller did not supply the extra.
     */
    private String Content;
    private String First_location;
    private String End_location;
    private Button btn_pay;
    private Gson gson;
    private ImageView iv_pay_day_one;
    private ImageView iv_pay_yue_one;
    private ImageView iv_pay_day_two;
    private ImageView iv_pay_yue_two;
    private ImageView iv_pay_day_three;
    private ImageView iv_pay_yue_three;
    private ImageView iv_pay_day_four;
    private ImageView iv_pay_yue_four;
    private LinearLayout ll_release_pay_day_one;
    private LinearLayout ll_release_pay_day_two;
    private LinearLayout ll_release_pay_day_three;
    private LinearLayout ll_release_pay_day_four;
    private LinearLayout ll_release_pay_yue_one;
    private LinearLayout ll_release_pay_yue_two;
    private LinearLayout ll_release_pay_yue_three;
    private LinearLayout ll_release_pay_yue_four;
    /**
     * The price of the currently selected option. Whichever option-row handler ran last copies its
     * T_moneyN value here, and it is sent as the "T_money" parameter.
     */
    private String T_money;
    /**
     * The "Ty" value of the currently selected option. It stays null until the price list loads or
     * a row is tapped, and a null value makes the pay button show a toast instead of a dialog. The
     * pay button matches it by reference against the Ty1..Ty8 fields to choose the day or month
     * flow.
     */
    private String Ty;
    private TextView tv_name1;
    private TextView tv_name2;
    private TextView tv_name3;
    private TextView tv_name4;
    private TextView tv_name5;
    private TextView tv_name6;
    private TextView tv_name7;
    private TextView tv_name8;
    /**
     * From here down, each T_moneyN/TyN pair holds the "Price" and "Ty" values of price-list entry
     * N-1. Odd N are the same-day options and even N the monthly ones, matching the 当天/包月 labels
     * that listener2 writes.
     */
    private String T_money1;
    private String Ty1;
    private String T_money2;
    private String Ty2;
    private String T_money3;
    private String Ty3;
    private String T_money4;
    private String Ty4;
    private String T_money5;
    private String Ty5;
    private String T_money6;
    private String Ty6;
    private String T_money7;
    private String Ty7;
    private String T_money8;
    private String Ty8;
    /**
     * The confirmation dialog currently on screen. It is a field so that the ok and cancel
     * listeners, built before builder.show() returns, can dismiss it when they are later clicked.
     */
    private AlertDialog alertDialog;
    private TextView tv_content;
    private TextView tv_call_phone;
    private Button ok;
    private Button cancel;

    /**
     * Setup order: the Intent extras are read first, then views are bound before initEvent
     * attaches listeners to them, and the price request goes last because its response writes into
     * the bound TextViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_pay);
        //获得内容
        Intent intent=getIntent();
        Content = intent.getStringExtra("Content");
        First_location = intent.getStringExtra("First_location");
        End_location = intent.getStringExtra("End_location");
        initUi();
        initEvent();
        // The price list loads asynchronously. Until it arrives, every TyN is null, so tapping a
        // row leaves Ty null and the pay button only shows the "请选择付款方式" toast.
        initPay();
    }

    /**
     * Binds the title bar, the pay button, the eight selection icons, the eight clickable option
     * rows and the eight price labels, and sets the title to "付款".
     */
    private void initUi() {
        ll_title_go_back = (LinearLayout)findViewById(R.id.ll_title_go_back);
        tv_title_name = (TextView)findViewById(R.id.tv_title_name);
        tv_title_name.setText("付款");
        btn_pay = (Button)findViewById(R.id.btn_pay);
        iv_pay_day_one = (ImageView)findViewById(R.id.iv_pay_day_one);
        iv_pay_yue_one = (ImageView)findViewById(R.id.iv_pay_yue_one);
        iv_pay_day_two = (ImageView)findViewById(R.id.iv_pay_day_two);
        iv_pay_yue_two = (ImageView)findViewById(R.id.iv_pay_yue_two);
        iv_pay_day_three = (ImageView)findViewById(R.id.iv_pay_day_three);
        iv_pay_yue_three = (ImageView)findViewById(R.id.iv_pay_yue_three);
        iv_pay_day_four = (ImageView)findViewById(R.id.iv_pay_day_four);
        iv_pay_yue_four = (ImageView)findViewById(R.id.iv_pay_yue_four);
        ll_release_pay_day_one = (LinearLayout)findViewById(R.id.ll_release_pay_day_one);
        ll_release_pay_day_two = (LinearLayout)findViewById(R.id.ll_release_pay_day_two);
        ll_release_pay_day_three = (LinearLayout)findViewById(R.id.ll_release_pay_day_three);
        ll_release_pay_day_four = (LinearLayout)findViewById(R.id.ll_release_pay_day_four);
        ll_release_pay_yue_one = (LinearLayout)findViewById(R.id.ll_release_pay_yue_one);
        ll_release_pay_yue_two = (LinearLayout)findViewById(R.id.ll_release_pay_yue_two);
        ll_release_pay_yue_three = (LinearLayout)findViewById(R.id.ll_release_pay_yue_three);
        ll_release_pay_yue_four = (LinearLayout)findViewById(R.id.ll_release_pay_yue_four);
        tv_name1 = (TextView)findViewById(R.id.tv_name1);
        tv_name2 = (TextView)findViewById(R.id.tv_name2);
        tv_name3 = (TextView)findViewById(R.id.tv_name3);
        tv_name4 = (TextView)findViewById(R.id.tv_name4);
        tv_name5 = (TextView)findViewById(R.id.tv_name5);
        tv_name6 = (TextView)findViewById(R.id.tv_name6);
        tv_name7 = (TextView)findViewById(R.id.tv_name7);
        tv_name8 = (TextView)findViewById(R.id.tv_name8);
    }

    /**
     * Routes the back area, the pay button and all eight option rows to onClick in this activity.
     * The price labels and icons get no listeners of their own.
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

    /**
     * One dispatcher for every clickable view, keyed by view id. The eight option cases change the
     * selection state, and the pay case reads that state.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title_go_back:
                // ReleaseActivity.clean() runs before this screen closes.
                ReleaseActivity.clean();
                finish();
                break;
            case R.id.btn_pay:
                //当天发布
                if (Ty==null){
                    Toast.makeText(PayReleaseActivity.this,"请选择付款方式",Toast.LENGTH_SHORT).show();
                }else if (Ty==Ty1||Ty==Ty3||Ty==Ty5||Ty==Ty7){
                    // Builds the confirmation dialog from dialog_call_phone. Its two text views
                    // are reused for the title "当天发布" and the prompt "是否支付".
                    AlertDialog.Builder builder = new AlertDialog.Builder(PayReleaseActivity.this);
                    View v1 = View.inflate(PayReleaseActivity.this,R.layout.dialog_call_phone,null);
                    tv_content = (TextView)v1.findViewById(R.id.tv_content);
                    tv_content.setText("当天发布");
                    tv_call_phone = (TextView) v1.findViewById(R.id.tv_call_phone);
                    tv_call_phone.setText("是否支付");
                    ok = (Button) v1.findViewById(R.id.ok);
                    cancel = (Button) v1.findViewById(R.id.cancel);
                    // Confirming starts the day-pay POST and then closes the dialog. The request
                    // carries whatever T_money and Ty hold when Volley builds its parameters.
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
                    builder.setView(v1);
                    // show() both creates and displays the dialog; keeping the returned instance
                    // is what lets the button listeners dismiss it.
                    alertDialog = builder.show();
                }else if (Ty==Ty2||Ty==Ty4||Ty==Ty6||Ty==Ty8){
                    AlertDialog.Builder builder = new AlertDialog.Builder(PayReleaseActivity.this);
                    View v1 = View.inflate(PayReleaseActivity.this,R.layout.dialog_call_phone,null);
                    tv_content = (TextView)v1.findViewById(R.id.tv_content);
                    tv_content.setText("包月发布");
                    tv_call_phone = (TextView) v1.findViewById(R.id.tv_call_phone);
                    tv_call_phone.setText("是否支付");
                    ok = (Button) v1.findViewById(R.id.ok);
                    cancel = (Button) v1.findViewById(R.id.cancel);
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
                    builder.setView(v1);
                    alertDialog = builder.show();
                }
                break;
            // Each option case repaints all eight icons so that exactly one shows xuanzhong, then
            // copies that option's pair into T_money and Ty. Day rows one to four map to entries
            // 0, 2, 4 and 6.
            case R.id.ll_release_pay_day_one:
                iv_pay_day_one.setImageResource(R.mipmap.xuanzhong);
                iv_pay_yue_one.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_day_two.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_two.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_day_three.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_three.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_day_four.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_four.setImageResource(R.mipmap.weixuanzhong);
                // The first day row takes pair 1, which is price-list entry 0.
                T_money = T_money1;
                Ty = Ty1;
                break;
            case R.id.ll_release_pay_day_two:
                iv_pay_day_one.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_one.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_day_two.setImageResource(R.mipmap.xuanzhong);
                iv_pay_yue_two.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_day_three.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_three.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_day_four.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_four.setImageResource(R.mipmap.weixuanzhong);
                // The second day row uses pair 3, not pair 2, because the price list alternates
                // day and month entries.
                T_money = T_money3;
                Ty = Ty3;
                break;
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
            // Month rows one to four map to pairs 2, 4, 6 and 8, which are price-list entries 1,
            // 3, 5 and 7.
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

        }
    }

    /**
     * Handles the day-pay reply by parsing it as ReleasePayDayResult. A result of 1 or 0 shows the
     * server's msg as a toast; any other result code shows nothing.
     */
    Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            gson = new Gson();
            Log.v("text",response);
            ReleasePayDayResult releasePayDayResult = gson.fromJson(response,ReleasePayDayResult.class);
            // A malformed body makes gson.fromJson throw, and an empty body makes it return null,
            // so getResult() would fail there.
            if (releasePayDayResult.getResult()==1){
                String msg = releasePayDayResult.getMsg();
                Toast.makeText(PayReleaseActivity.this,msg,Toast.LENGTH_SHORT).show();
                Log.v("Paramssss",releasePayDayResult.getMsg());


            } else if (releasePayDayResult.getResult()==0){
                String msg = releasePayDayResult.getMsg();
                Toast.makeText(PayReleaseActivity.this,msg,Toast.LENGTH_SHORT).show();
                Log.v("Params",releasePayDayResult.getMsg());
            }
        }
    };

    /**
     * Any network or HTTP failure of the day-pay request shows the generic retry toast.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(PayReleaseActivity.this,"网络请求失败，请稍后重试",Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Handles the month-pay reply in the same way, parsing it as ReleasePayMonthResult and
     * toasting msg for result 1 or 0.
     */
    Response.Listener<String> listener1 = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            gson = new Gson();
            Log.v("text",response);
            ReleasePayMonthResult releasePayMonthResult = gson.fromJson(response,ReleasePayMonthResult.class);
            if (releasePayMonthResult.getResult()==1){
                String msg = releasePayMonthResult.getMsg();
                Toast.makeText(PayReleaseActivity.this,msg,Toast.LENGTH_SHORT).show();


            } else if (releasePayMonthResult.getResult()==0){
                String msg = releasePayMonthResult.getMsg();
                Toast.makeText(PayReleaseActivity.this,msg,Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Failure path for the month-pay request; it shows the same retry toast as the day path.
     */
    Response.ErrorListener errorListener1 = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(PayReleaseActivity.this,"网络请求失败，请稍后重试",Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Handles the price-list reply. On result 1 it reads eight map entries from data in order and
     * writes each one's price label and its TyN/T_moneyN pair. On result 0 it shows the server
     * message.
     */
    Response.Listener<String> listener2 = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.v("text",response);
            gson = new Gson();
            PayListResult payListResult = gson.fromJson(response,PayListResult.class);
            if (payListResult.getResult()==1){
                ArrayList<Object> data = payListResult.getData();
                // Indexes 0 to 7 are read unconditionally, so data must hold at least eight
                // entries; a shorter list makes get throw IndexOutOfBoundsException.
                if (data!=null){
                    // Gson deserializes each element of the Object list into a Map, which is why
                    // the cast is made here. The values are then cast to String, so a numeric JSON
                    // value would cause a ClassCastException.
                    Map<String, Object> map = (Map)data.get(0);
                    if (map!=null) {
                        // The local T_money1 receives the entry's "Ty" and the local Ty1 its
                        // "Price". They are stored crosswise below, so the field Ty1 ends up with
                        // "Ty" and the field T_money1 with "Price". For example, Price "10" gives
                        // the label "当天10运币" and T_money1 = "10".
                        String T_money1 = (String) map.get("Ty");
                        String Ty1 = (String) map.get("Price");
                        tv_name1.setText("当天"+Ty1+"运币");
                        // The field must be set before it is copied into Ty, because Ty has to
                        // reference this exact String object for the pay button's == test.
                        PayReleaseActivity.this.Ty1 = T_money1;
                        // Entry 0 also becomes the current selection, so the pay button works
                        // without a tap; the icons are not repainted here.
                        T_money = PayReleaseActivity.this.T_money1 = Ty1;
                        Ty = PayReleaseActivity.this.Ty1;
                        Log.v("Ty1===",T_money1);
                        Log.v("T_money1===",Ty1);
                    }
                    // Entries 1 to 7 follow the same pattern without touching the current
                    // selection. Even indexes are labelled 当天 and odd indexes 包月.
                    Map<String, Object> map1 = (Map)data.get(1);
                    if (map1!=null){
                        String T_money2 = (String) map1.get("Ty");
                        String Ty2 = (String) map1.get("Price");
                        tv_name2.setText("包月"+Ty2+"运币");
                        PayReleaseActivity.this.Ty2 = T_money2;
                        PayReleaseActivity.this.T_money2 = Ty2;
                        Log.v("Ty2===",T_money2);
                        Log.v("T_money2===",Ty2);
                    }
                    Map<String, Object> map2 = (Map)data.get(2);
                    if (map2!=null){
                        String T_money3 = (String) map2.get("Ty");
                        String Ty3 = (String) map2.get("Price");
                        tv_name3.setText("当天"+Ty3+"运币");
                        PayReleaseActivity.this.Ty3 = T_money3;
                        PayReleaseActivity.this.T_money3 = Ty3;

                    }
                    Map<String, Object> map3 = (Map)data.get(3);
                    if (map3!=null){
                        String T_money4 = (String) map3.get("Ty");
                        String Ty4 = (String) map3.get("Price");
                        tv_name4.setText("包月"+Ty4+"运币");
                        PayReleaseActivity.this.Ty4 = T_money4;
                        PayReleaseActivity.this.T_money4 = Ty4;

                    }
                    Map<String, Object> map4 = (Map)data.get(4);
                    if (map4!=null){
                        String T_money5 = (String) map4.get("Ty");
                        String Ty5 = (String) map4.get("Price");
                        PayReleaseActivity.this.Ty5 = T_money5;
                        PayReleaseActivity.this.T_money5 = Ty5;
                        tv_name5.setText("当天"+Ty5+"运币");
                    }
                    Map<String, Object> map5 = (Map)data.get(5);
                    if (map5!=null){
                        String T_money6 = (String) map5.get("Ty");
                        String Ty6 = (String) map5.get("Price");
                        PayReleaseActivity.this.Ty6 = T_money6;
                        PayReleaseActivity.this.T_money6 = Ty6;
                        tv_name6.setText("包月"+Ty6+"运币");
                    }
                    Map<String, Object> map6 = (Map)data.get(6);
                    if (map6!=null){
                        String T_money7 = (String) map6.get("Ty");
                        String Ty7 = (String) map6.get("Price");
                        PayReleaseActivity.this.Ty7 = T_money7;
                        PayReleaseActivity.this.T_money7 = Ty7;
                        tv_name7.setText("当天"+Ty7+"运币");
                    }
                    Map<String, Object> map7 = (Map)data.get(7);
                    if (map7!=null){
                        String T_money8 = (String) map7.get("Ty");
                        String Ty8 = (String) map7.get("Price");
                        PayReleaseActivity.this.Ty8 = T_money8;
                        PayReleaseActivity.this.T_money8 = Ty8;
                        tv_name8.setText("包月"+Ty8+"运币");
                    }

                }
            } else if (payListResult.getResult() == 0) {
                // Shows the server's message when it reports result 0.
                String msg = payListResult.getMsg();
                Toast.makeText(PayReleaseActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * If the price list cannot load, all TyN stay null, so no option can be paid for.
     */
    Response.ErrorListener errorListener2 = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(PayReleaseActivity.this,"价格加载失败，请稍后重试",Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Queues a POST to Config.url + "AppPay-zdyDayPay" with the user id, the message fields and
     * the current selection. The callbacks go to listener and errorListener.
     */
    private void initDay() {
        // getParams is overridden because Volley calls it when building the form body, so the
        // fields are read at send time, not when initDay runs.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.url + "AppPay-zdyDayPay", listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Config.u_id is read from the shared Config; this screen never sets it.
                params.put("u_id", Config.u_id);
                params.put("Content",Content);
                params.put("First_location", First_location);
                params.put("End_location", End_location);
                // T_money and Ty must be non-null here. Volley's form encoding of a null value
                // throws, which is why the pay button blocks a null Ty.
                params.put("T_money", T_money);
                params.put("Ty", Ty);
                Log.e("Params",Config.url + "AppPay-buyIndexAd");
                Log.e("Params", "" + params.toString());
                return params;
            }

        };

        // Adds the request to the app-wide Volley queue; it runs asynchronously and the reply
        // arrives on the main thread.
        AppApplication.getInstance().addToRequestQueue(stringRequest);
    }
    /**
     * Same request shape as initDay, but sent to "AppPay-zdyMonthPay" with replies handled by
     * listener1 and errorListener1.
     */
    private void initMonth() {
        // It sends the same six parameters, so the server tells day from month only by the
        // endpoint and by the selected Ty value.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.url + "AppPay-zdyMonthPay", listener1, errorListener1) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("u_id", Config.u_id);
                params.put("Content",Content);
                params.put("First_location", First_location);
                params.put("End_location", End_location);
                params.put("T_money", T_money);
                params.put("Ty", Ty);
                Log.e("Params",Config.url + "AppPay-buyIndexAd");
                Log.e("Params", "" + params.toString());
                return params;
            }
        };

        AppApplication.getInstance().addToRequestQueue(stringRequest);
    }
    /**
     * Fetches the eight publishing prices from "AppRegister-publishPriceList"; listener2 fills the
     * labels and option fields from the reply.
     */
    public void initPay() {
        // The request is a GET, for which Volley sends no form body, so the map built in getParams
        // is not transmitted.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Config.url + "AppRegister-publishPriceList",listener2,errorListener2){
            @Override
            protected Map<String,String> getParams() throws AuthFailureError{
                // The map stays empty, so the request carries no user id or other parameters.
                Map<String,String> params = new HashMap<>();
                Log.e("params",Config.url + "AppMessage-getMessageDetail?u_id="+Config.u_id);
                Log.e("params",""+params.toString());
                return params;
            }

        };
        // Called once from onCreate, so the prices are fetched once per activity instance.
        AppApplication.getInstance().addToRequestQueue(stringRequest);
    }
}
