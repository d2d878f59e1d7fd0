/*
 * Shows the two price options for publishing a new route, lets the user pick one, and submits the
 * payment after a confirmation dialog. onCreate reads Company, First_location and End_location
 * from the intent, then initPay fetches the price list. Its listener fills the day option (Ty1,
 * T_money1) and the monthly option (Ty2, T_money2), and preselects the day option by copying it
 * into Ty and T_money. Tapping an option copies its pair into Ty and T_money, and btn_pay opens a
 * dialog chosen by Ty whose OK button calls initDay or initMonth. Those requests post the intent
 * fields with the current Ty and T_money, and their listeners only show the server's message.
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
import com.example.yunshangqing.zx.result.PayNewLineDayResult;
import com.example.yunshangqing.zx.result.PayNewLineMonthResult;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PayNewLineActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout ll_title_go_back;
    private TextView tv_title_name;
    //中间类
    private String Company;
    /**
     * Route fields, together with Company, are read from the launching intent in onCreate and
     * posted unchanged by both payment requests.
     */
    private String First_location;
    private String End_location;
    /**
     * T_money and Ty are what a payment actually sends; they are only ever copied from the day
     * pair or the month pair, so they stay null until the price list arrives.
     */
    private String T_money;
    private String T_money1;
    private String T_money2;
    private String Ty;
    private String Ty1;
    private String Ty2;
    //基本
    private LinearLayout ll_release_pay_day_four;
    private LinearLayout ll_release_pay_yue_four;
    private Button btn_pay;
    private ImageView iv_pay_day_four;
    private ImageView iv_pay_yue_four;
    private TextView tv_name1;
    private TextView tv_name2;
    //弹窗
    private AlertDialog alertDialog;
    /**
     * These dialog widgets are looked up again on every btn_pay press, because each press inflates
     * a fresh dialog view; alertDialog keeps the latest shown dialog so its OK and Cancel
     * listeners can dismiss it.
     */
    private Button cancel;
    private Button ok;
    private TextView tv_call_phone;
    private TextView tv_content;

    /**
     * Recreated inside each response listener just before parsing.
     */
    private Gson gson;




    /**
     * Must run after setContentView and before initEvent, which attaches click listeners to the
     * views found here.
     */
    private void initUi() {
        //标题
        ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText("付款");
        //按钮
        btn_pay = (Button) findViewById(R.id.btn_pay);
        //图片
        iv_pay_day_four = (ImageView) findViewById(R.id.iv_pay_day_four);
        iv_pay_yue_four = (ImageView) findViewById(R.id.iv_pay_yue_four);
        //容器
        ll_release_pay_day_four = (LinearLayout) findViewById(R.id.ll_release_pay_day_four);
        ll_release_pay_yue_four = (LinearLayout) findViewById(R.id.ll_release_pay_yue_four);
        //文本
        tv_name1 = (TextView) findViewById(R.id.tv_name1);
        tv_name2 = (TextView) findViewById(R.id.tv_name2);

    }

    private void initEvent(){
        ll_title_go_back.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
        ll_release_pay_day_four.setOnClickListener(this);
        ll_release_pay_yue_four.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_new_linectivity);
        //接收传值
        Intent intent = getIntent();
        // Read once here; initDay and initMonth reuse these values for every payment attempt.
        Company = intent.getStringExtra("Company");
        First_location = intent.getStringExtra("First_location");
        End_location = intent.getStringExtra("End_location");
        initUi();
        initEvent();
        // initPay is asynchronous, so until its response arrives Ty is null and pressing btn_pay
        // does nothing.
        initPay();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title_go_back:
                // The title back button calls ReleaseNewLineActivity.clean() before finishing, the
                // same steps onKeyDown takes for the hardware back key.
                ReleaseNewLineActivity.clean();
                finish();
                break;
            case R.id.ll_release_pay_day_four:
                // Marks this option's image and unmarks the other, then makes the day price and
                // type current.
                iv_pay_day_four.setImageResource(R.mipmap.xuanzhong);
                iv_pay_yue_four.setImageResource(R.mipmap.weixuanzhong);
                T_money = T_money1;
                Ty = Ty1;
                break;
            case R.id.ll_release_pay_yue_four:
                // Mirror of the day case: the monthly image is marked and the month pair becomes
                // current.
                iv_pay_day_four.setImageResource(R.mipmap.weixuanzhong);
                iv_pay_yue_four.setImageResource(R.mipmap.xuanzhong);
                T_money = T_money2;
                Ty = Ty2;
                break;
            case R.id.btn_pay:
                // Ty selects the dialog: with Ty "33" the OK button calls initDay, with "34" it
                // calls initMonth, and any other value, including null before prices load, opens
                // nothing.
                if ("33".equals(Ty)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    View view = View.inflate(this, R.layout.dialog_call_phone, null);
                    tv_content = (TextView) view.findViewById(R.id.tv_content);
                    tv_content.setText("当天发布");
                    tv_call_phone = (TextView) view.findViewById(R.id.tv_call_phone);
                    tv_call_phone.setText("是否支付");
                    ok = (Button) view.findViewById(R.id.ok);
                    cancel = (Button) view.findViewById(R.id.cancel);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initDay();
                            // initDay only queues the request, so the dialog closes immediately
                            // without waiting for the server's reply.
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
                    // show() returns the dialog it displays, which is stored so the OK and Cancel
                    // listeners can dismiss it.
                    alertDialog = builder.show();
                } else if("34".equals(Ty)){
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

                }
                break;
        }
    }

    private void initDay() {
        // Volley calls getParams when it sends the request, so T_money and Ty are read at send
        // time, not when the request object is built.
        StringRequest request = new StringRequest(Request.Method.POST, Config.url + "AppPay-newlineDayPay", listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                params.put("u_id", Config.u_id);
                params.put("Company", Company);
                params.put("First_location", First_location);
                params.put("End_location", End_location);
                params.put("T_money", T_money);
                params.put("Ty", Ty);

                Log.e("Params", Config.url + "AppPay-newlineDayPay");
                Log.e("Params", "" + params.toString());
                return params;

            }
        };
        AppApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Parses the day-payment reply; result 1 and result 0 both toast the server's msg, any other
     * result code shows nothing, and the activity stays open in every case.
     */
    Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            gson = new Gson();
            Log.v("text", response);
            String msg=null;
            PayNewLineDayResult result=gson.fromJson(response, PayNewLineDayResult.class);
            if (result.getResult()==1){
                msg = result.getMsg();
                Toast.makeText(PayNewLineActivity.this,msg,Toast.LENGTH_SHORT).show();

            }else if(result.getResult()==0){
                msg = result.getMsg();
                Toast.makeText(PayNewLineActivity.this,msg,Toast.LENGTH_SHORT).show();
                return;
            }

        }
    };

    /**
     * Any network or server failure shows a fixed retry message and changes no state.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(PayNewLineActivity.this, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Same request as initDay aimed at the monthly endpoint with its own listeners; it also reads
     * T_money and Ty at send time.
     */
    private void initMonth() {
        StringRequest request = new StringRequest(Request.Method.POST, Config.url + "AppPay-newlineMonthPay", listener1, errorListener1) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                params.put("u_id", Config.u_id);
                params.put("Company", Company);
                params.put("First_location", First_location);
                params.put("End_location", End_location);
                params.put("T_money", T_money);
                params.put("Ty", Ty);

                Log.e("Params", Config.url + "AppPay-newlineMonthPay");
                Log.e("Params", "" + params.toString());
                return params;

            }
        };
        AppApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Handles the monthly-payment reply exactly as listener handles the day reply, parsed into
     * PayNewLineMonthResult instead.
     */
    Response.Listener<String> listener1 = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            gson = new Gson();
            Log.v("text", response);
            String msg=null;
            PayNewLineMonthResult result=gson.fromJson(response, PayNewLineMonthResult.class);
            if (result.getResult()==1){
                msg = result.getMsg();
                Toast.makeText(PayNewLineActivity.this,msg,Toast.LENGTH_SHORT).show();

            }else if(result.getResult()==0){
                msg = result.getMsg();
                Toast.makeText(PayNewLineActivity.this,msg,Toast.LENGTH_SHORT).show();
                return;
            }

        }
    };

    Response.ErrorListener errorListener1 = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(PayNewLineActivity.this, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    };





    /**
     * Fetches the price list with a GET; listener2 fills both option labels and the selection
     * fields from the reply.
     */
    public void initPay(){
        StringRequest request = new StringRequest(Request.Method.GET,Config.url + "AppRegister-publishPriceList"
                , listener2, errorListener2) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                Log.e("params", Config.url + "AppMessage-getMessageDetail?u_id="+Config.u_id);
                Log.e("params",""+params.toString());
                return params;
            }
        };
        AppApplication.getInstance().addToRequestQueue(request);
    }

    Response.Listener<String> listener2 = new  Response.Listener<String>(){
        @Override
        public void onResponse(String response) {
            Log.v("text",response);
            String msg = null;
            gson=new Gson();
            PayListResult result = gson.fromJson(response, PayListResult.class);
            if (result.getResult() == 1) {
                // data holds untyped Gson values; each entry used below is cast to a map whose Ty
                // and Price values are read as strings.
                ArrayList<Object> messageList = result.getData();
                if (messageList != null) {
                    // The entry at index 32 feeds the day option and is also copied into Ty and
                    // T_money, so paying without tapping an option uses the day price.
                    Map<String, Object> messageOne = (Map<String, Object>) messageList.get(32);
                    if (messageOne != null) {
                        String Ty_One = (String) messageOne.get("Ty");
                        String Price_One = (String) messageOne.get("Price");
                        tv_name1.setText("当天"+Price_One+"运币");
                        Ty1 = Ty_One;
                        T_money1 = Price_One;
                        T_money = T_money1;
                        Ty = Ty1;
                        Log.v("Ty1===", Ty_One);
                        Log.v("T_money1===", Price_One);
                    }

                    // The entry at index 33 feeds the monthly option only; it becomes current only
                    // after the user taps ll_release_pay_yue_four.
                    Map<String, Object> messageTwo = (Map<String, Object>) messageList.get(33);
                    if (messageTwo != null) {
                        String Ty_Two = (String) messageTwo.get("Ty");
                        String Price_Two = (String) messageTwo.get("Price");
                        tv_name2.setText("包月"+Price_Two+"运币");
                        Ty2 = Ty_Two;
                        T_money2 = Price_Two;
                        Log.v("Ty2===", Ty_Two);
                        Log.v("T_money2===", Price_Two);
                    }
                }
            } else if(result.getResult() == 0){
                // On result 0 the server's msg is shown and no option fields are set, so btn_pay
                // stays inactive.
                msg = result.getMsg();
                Toast.makeText(PayNewLineActivity.this,msg,Toast.LENGTH_SHORT).show();
                return;
            }
        }
    };

    /**
     * Failure to load prices leaves Ty null, so btn_pay does nothing until the screen is reopened.
     */
    Response.ErrorListener errorListener2 = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(PayNewLineActivity.this, "价格加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back key down, calls ReleaseNewLineActivity.clean() and finishes, matching the title
        // back button.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            ReleaseNewLineActivity.clean();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
