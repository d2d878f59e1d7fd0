/*
 * Lets the user buy a home-page promotion slot for one of their own lines. On create it fetches
 * the slot list, parses entries keyed "1" to "8" into info, then fetches the balance, and only a
 * successful balance reply puts the list adapter on screen. Choosing a line through ll_choice_line
 * fetches the user's lines into a popup that records id and name. Tapping a slot records its
 * position, price and start time and opens a quarter picker. Picking a quarter shows a confirm
 * dialog whose OK posts the purchase, and a successful purchase posts TwoEvent and reloads the
 * whole chain.
 */
package com.example.yunshangqing.zx.activity;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.example.yunshangqing.hz.application.AppApplication;
import com.example.yunshangqing.hz.info.ThreeEvent;
import com.example.yunshangqing.hz.info.TwoEvent;
import com.example.yunshangqing.hz.utils.Config;
import com.example.yunshangqing.zx.adapter.ExtensionAdapter;
import com.example.yunshangqing.zx.adapter.MyLineListAdapterTwo;
import com.example.yunshangqing.zx.adapter.TimeAdapter;
import com.example.yunshangqing.zx.info.ExtensionInfo;
import com.example.yunshangqing.zx.info.MyLineListInfoTwo;
import com.example.yunshangqing.zx.result.ExtensionPayResult;
import com.example.yunshangqing.zx.result.MyLineListResultTwo;
import com.example.yunshangqing.zx.result.YunbiBalanceResult;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页专线推广
 *
 */

public class ExtensionActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_title_go_back, ll_choice_line;
    private TextView tv_title_name, tv_extension_start_city, tv_extension_end_city;
    private Gson gson;
    private ListView lv_extension_item;
    private ExtensionAdapter adapter;
    private ArrayList<ExtensionInfo> info;
    private MyLineListAdapterTwo lineAdapter;
    private ArrayList<MyLineListInfoTwo> infoLine;
    private PopupWindow popupLine;
    private PopupWindow popupTime;
    private TimeAdapter timeAdapter;
    /**
     * Purchase state shared by the listeners and read by initPay when the request is built.
     * Start_time is a formatted start moment, La is the 1-based slot position as text, T_money is
     * the slot price, Continue_time is the quarter count, and id/name come from the line picker.
     * balance comes from the balance reply.
     */
    private String Start_time, Continue_time, T_money, La, balance, id, name;
    /**
     * Labels for the quarter picker, where position i reads i+1 quarters. Continue_time is taken
     * from the label's digits, so each label must hold exactly the number it means.
     */
    private String[] Time =  {"推广1个季度",  "推广2个季度", "推广3个季度", "推广4个季度",  "推广5个季度", "推广6个季度",
            "推广7个季度",  "推广8个季度", "推广9个季度", "推广10个季度",  "推广11个季度", "推广12个季度",
            "推广13个季度", "推广14个季度", "推广15个季度"};
    private TextView tv_content, tv_call_phone;
    private Button ok, cancel;

    /**
     * Kept as a field so the OK and cancel handlers, built before builder.show() returns, can
     * dismiss the dialog it creates.
     */
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extension);
        // initUi must run before initEvent, because the listeners attach to the views it looks up;
        // initNet then starts the slot-list, balance, adapter chain.
        initUi();
        initEvent();
        initNet();
    }

    //加载控件
    private void initUi() {
        ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText("首页专线推广");
        lv_extension_item = (ListView) findViewById(R.id.lv_extension_item);
        ll_choice_line = (LinearLayout) findViewById(R.id.ll_choice_line);
        tv_extension_start_city = (TextView) findViewById(R.id.tv_extension_start_city);
        tv_extension_end_city = (TextView) findViewById(R.id.tv_extension_end_city);
    }

    //加载控件的点击事件
    private void initEvent() {
        ll_title_go_back.setOnClickListener(this);
        ll_choice_line.setOnClickListener(this);
        lv_extension_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes info directly, which holds because the adapter is built on
                // this same list in the order the keys were parsed.
                ExtensionInfo infos = info.get(position);
                // Positions are 0-based and the server's slot keys start at 1, so position 0 is
                // sent as Location "1" and position 7 as "8".
                La = position+1+"";
                Log.i("La===", La);
                T_money = infos.getPrice();
                // When the slot already has an end time, the new promotion starts right where it
                // ends. Otherwise it starts now. addData fills End_time with optString, so an
                // absent key arrives here as "".
                if(!"".equals(infos.getEnd_time())) {
                    String Time = infos.getEnd_time();

                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Calendar calendar = Calendar.getInstance();
                    // End_time is read as seconds and scaled to milliseconds; for example "90"
                    // becomes 90000 ms. A non-numeric value makes Long.parseLong throw.
                    calendar.setTimeInMillis(Long.parseLong(Time) * 1000);

                    Start_time = formatter.format(calendar.getTimeInMillis());
                }else {
                    Date date = new Date();
                    DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String time = format.format(date);
                    Start_time = time;
                }
                // A fresh quarter popup is built on each tap that finds none showing; a tap while
                // one is showing only closes it.
                if (popupTime != null && popupTime.isShowing()) {
                    popupTime.dismiss();
                } else {
                    popupTime();
                    popupTime.showAtLocation(lv_extension_item, Gravity.BOTTOM, 0, 0);
                }
            }
        });
    }

    //首页封面推荐适配器
    private void initAdapter()
    {
        // Only listener3 calls this, after a successful balance reply, so a fresh adapter replaces
        // the old one on every reload.
        adapter = new ExtensionAdapter(this,info);
        lv_extension_item.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.ll_title_go_back:
                // ThreeEvent is posted before finish so subscribers elsewhere hear of the exit;
                // onKeyDown does the same for the hardware back key.
                EventBus.getDefault().post(new ThreeEvent("FirstEvent"));
                finish();
                break;
            case R.id.ll_choice_line:
                initLine();
                break;
        }
    }

    //线路请求网络
    public void initLine()
    {
        // infoLine is reset before the request; listener1 replaces it with the server's list.
        infoLine = new ArrayList<>();
        // The user id travels in the query string, and the overridden getParams returns an empty
        // map that is only logged.
        StringRequest request = new StringRequest(Request.Method.GET, Config.url + "AppEmployer-getMyLineList?u_id=" + Config.u_id, listener1, errorListener1) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                Log.e("Params", Config.url + "AppEmployer-getMyLineList?u_id=" + Config.u_id);
                Log.e("Params", "" + params.toString());
                return params;
            }
        };
        AppApplication.getInstance().addToRequestQueue(request);
    }

    Response.Listener<String> listener1 = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.v("text", response);
            gson = new Gson();
            MyLineListResultTwo result = gson.fromJson(response,MyLineListResultTwo.class);
            // Four outcomes: result 1 with data shows the line popup, result 1 with null data
            // toasts that no line has been published, result 0 toasts the server's message, and
            // any other code does nothing.
            if(result.getResult() == 1) {
                infoLine = result.getData();
                if (result.getData() != null) {
                    // If the popup is still open when this reply arrives, the reply only closes it
                    // and is otherwise dropped.
                    if (popupLine != null && popupLine.isShowing()) {
                        popupLine.dismiss();
                        return;
                    }
                    // popupLine must run first, because it creates the PopupWindow that the next
                    // line shows.
                    popupLine(infoLine);
                    popupLine.showAtLocation(ll_choice_line, Gravity.BOTTOM, 0, 0);
                } else {
                    Toast.makeText(ExtensionActivity.this, "您还没发布过线路", Toast.LENGTH_SHORT).show();
                }
                Log.v("Params", result.getMsg());
            }else if(result.getResult() == 0){
                String msg = result.getMsg();
                Toast.makeText(ExtensionActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    };
    Response.ErrorListener errorListener1 = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(ExtensionActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Builds the line-picker popup from the supplied list. Tapping a row copies its id and name
     * into the activity fields that initPay and the confirm dialog read.
     */
    private void popupLine(final ArrayList<MyLineListInfoTwo> info) {
        View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_my_line_item, null);
        ListView lv_my_line_item = (ListView) view.findViewById(R.id.lv_my_line_item);
        lineAdapter = new MyLineListAdapterTwo(this, info);
        lv_my_line_item.setAdapter(lineAdapter);
        lv_my_line_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyLineListInfoTwo infotwo = info.get(position);
                ExtensionActivity.this.id = infotwo.getId();
                ExtensionActivity.this.name = infotwo.getName();
                infotwo.setName(name);
                // Once a line is chosen, the start-city text no longer holds the placeholder, and
                // popupTime tests that placeholder to decide whether a line has been chosen.
                tv_extension_start_city.setText(infotwo.getFrom());
                tv_extension_end_city.setText(infotwo.getTo());
                popupLine.dismiss();
            }
        });
        // A new PopupWindow is made on every call, so the field always refers to the most recent
        // popup.
        popupLine = new PopupWindow(view, RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        popupLine.update();
        popupLine.setTouchable(true);
        // Returning false lets every touch reach the popup's own views unchanged.
        popupLine.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupLine.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x7DC0C0C0);
        popupLine.setBackgroundDrawable(dw);
        popupLine.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A touch on the root view closes the popup and clears the field, so the next reply in
        // listener1 skips the dismiss branch and builds a new popup.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(popupLine != null && popupLine.isShowing()){
                    popupLine.dismiss();
                    popupLine = null;
                    return false;
                }
                return false;
            }
        });
    }

    //时间选择
    private void popupTime() {
        // Builds the quarter picker. A choice fixes Continue_time and, if a line has been picked,
        // opens the confirm dialog that leads to initPay.
        View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_choice_item, null);
        ListView lv_choice_city_item = (ListView) view.findViewById(R.id.lv_choice_city_item);
        timeAdapter = new TimeAdapter(this, Time);
        lv_choice_city_item.setAdapter(timeAdapter);
        lv_choice_city_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View viewDialog, int position, long l) {

                String typeName = Time[position];
                String Time = typeName;
                String number="[^0-9]";
                Pattern p = Pattern.compile(number);
                Matcher m = p.matcher(Time);
                // Every non-digit is removed. For example, the label at position 2 leaves "3" and
                // the one at position 14 leaves "15".
                Continue_time = (m.replaceAll("")).trim();
                // The start-city text still shows the placeholder until a line is picked in
                // popupLine, so without a line the user only gets a toast and no dialog opens.
                if(tv_extension_start_city.getText().toString().equals("请选择")){
                    Toast.makeText(ExtensionActivity.this, "请先选择要推广的路线", Toast.LENGTH_SHORT).show();
                }else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ExtensionActivity.this);

                    View view = View.inflate(ExtensionActivity.this,R.layout.dialog_call_phone,null);
                    tv_content = (TextView)view.findViewById(R.id.tv_content);
                    // The dialog shows the chosen line's name and the start moment computed when
                    // the slot was tapped.
                    tv_content.setText(name);
                    tv_call_phone = (TextView)view.findViewById(R.id.tv_call_phone);
                    tv_call_phone.setText("从"+Start_time+"开始推广");
                    ok = (Button)view.findViewById(R.id.ok);
                    cancel = (Button)view.findViewById(R.id.cancel);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // initPay reads the shared fields only when Volley asks for the
                            // params, so they must not change between this tap and the send.
                            initPay();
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
                Log.i("Continue_time====", Continue_time);
                // The picker closes whichever branch ran above.
                popupTime.dismiss();
            }
        });
        popupTime = new PopupWindow(view, RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        popupTime.update();
        popupTime.setTouchable(true);
        popupTime.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupTime.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x7DC0C0C0);
        popupTime.setBackgroundDrawable(dw);
        popupTime.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(popupTime != null && popupTime.isShowing()){
                    popupTime.dismiss();
                    popupTime = null;
                    return false;
                }
                return false;
            }
        });
    }

    /**
     * Turns one slot object into an ExtensionInfo and appends it to info. data must be non-null,
     * and a missing field becomes "" through optString.
     */
    private void addData(JSONObject data) {
        ExtensionInfo es1 = new ExtensionInfo();
        es1.setPrice(data.optString("price"));
        es1.setUid(data.optString("Uid"));
        es1.setLocation(data.optString("Location"));
        es1.setEnd_time(data.optString("End_time"));
        es1.setStart_time(data.optString("Start_time"));
        info.add(es1);
    }

    Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            try {
                // The fixed order of keys "1" to "8" sets the list order, which onItemClick relies
                // on to turn a position back into a slot number.
                JSONObject jsondata = new JSONObject(response).getJSONObject("data");

                addData(jsondata.optJSONObject("1"));
                addData(jsondata.optJSONObject("2"));
                addData(jsondata.optJSONObject("3"));
                addData(jsondata.optJSONObject("4"));
                addData(jsondata.optJSONObject("5"));
                addData(jsondata.optJSONObject("6"));
                addData(jsondata.optJSONObject("7"));
                addData(jsondata.optJSONObject("8"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.v("text", response);


            // initNet always creates info before this request, so this branch goes on to the
            // balance request, and only a successful balance reply sets the adapter.
            if (info != null) {
                initMoney();
            } else {
                lv_extension_item.setVisibility(View.GONE);
            }
            Log.i("ddd", "sss");
        }
    };
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(ExtensionActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
        }
    };

    //网络请求
    private void initNet()
    {
        // A fresh list on each call keeps a reload after a purchase from appending a second copy
        // of every slot.
        info = new ArrayList<>();
        // GET with no parameters; the reply is handled in listener and failures in errorListener.
        StringRequest request = new StringRequest(Request.Method.GET, Config.url + "AppPay-indexAdList", listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        AppApplication.getInstance().addToRequestQueue(request);
    }


    Response.Listener<String> listener2 = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            gson = new Gson();
            Log.v("text", response);
            ExtensionPayResult result = gson.fromJson(response,ExtensionPayResult.class);
            if(result.getResult() == 1) {
                // After a purchase, TwoEvent informs subscribers, and initNet reloads the slots so
                // the list shows the new end times through the same balance and adapter chain.
                EventBus.getDefault().post(new TwoEvent("TwoEvent"));
                String msg = result.getMsg();
                Toast.makeText(ExtensionActivity.this, msg, Toast.LENGTH_SHORT).show();
                initNet();
            }else if(result.getResult() == 0){
                String msg = result.getMsg();
                Toast.makeText(ExtensionActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    };
    Response.ErrorListener errorListener2 = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(ExtensionActivity.this, "推广购买失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    };

    //网络请求
    private void initPay()
    {
        StringRequest request = new StringRequest(Request.Method.POST, Config.url + "AppPay-buyIndexAd", listener2, errorListener2) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Every value comes from state set earlier: the line id from popupLine, the start
                // time and slot from the slot tap, and the quarter count from popupTime. Ty is
                // always sent as "35".
                Map<String, String> params = new HashMap<String, String>();
                params.put("u_id", Config.u_id);
                params.put("l_id", id);
                params.put("Start_time", ""+Start_time);
                params.put("Continue_time", Continue_time);
                params.put("Location", La);
                params.put("T_money", T_money);
                params.put("Ty", "35");
                Log.e("loginParams", Config.url + "AppPay-buyIndexAd");
                Log.e("loginParams", "" + params.toString());
                return params;
            }
        };
        AppApplication.getInstance().addToRequestQueue(request);
    }

    //Volley请求
    Response.Listener<String> listener3 = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            gson = new Gson();
            Log.v("text", response);
            YunbiBalanceResult result = gson.fromJson(response, YunbiBalanceResult.class);
            if(result.getResult() == 1) {
                // The balance is also stored in the global Config.balance. Any reply other than 1
                // leaves the list without a new adapter.
                balance = result.getData();
                Config.balance = balance;
                initAdapter();
                Log.i("ddd", balance);
            }
        }
    };

    Response.ErrorListener errorListener3 = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(ExtensionActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
        }
    };
    //余额请求
    private void initMoney()
    {
        // GET with the user id in the query string; the anonymous subclass overrides nothing.
        StringRequest request = new StringRequest(Request.Method.GET, Config.url + "AppPay-getRestMoney?u_id=" + Config.u_id, listener3, errorListener3) {
        };
        AppApplication.getInstance().addToRequestQueue(request);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key posts ThreeEvent and finishes here, then the key is still passed to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            EventBus.getDefault().post(new ThreeEvent("FirstEvent"));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
