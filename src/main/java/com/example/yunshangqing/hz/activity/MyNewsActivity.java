package com.example.yunshangqing.hz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.yunshangqing.R;
import com.example.yunshangqing.hz.application.AppApplication;
import com.example.yunshangqing.hz.info.ThreeEvent;
import com.example.yunshangqing.hz.utils.Config;
import com.example.yunshangqing.hz.utils.ProgressView;
import com.example.yunshangqing.zx.result.MessageListResult;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 新消息activity
 *
 */
public class MyNewsActivity extends BaseActivity implements View.OnClickListener {

    private Gson gson;
    private LinearLayout ll_news_notify;
    private LinearLayout ll_news_discount;
    private LinearLayout ll_news_crowd_funding;
    private LinearLayout ll_news_other;
    private TextView tv_news_notify_number;
    private TextView tv_news_discount_number;
    private TextView tv_news_crowd_funding_number;
    private TextView tv_news_other_number;
    private TextView tv_notify_content;
    private TextView tv_notify_time;
    private TextView tv_discount_content;
    private TextView tv_discount_time;
    private TextView tv_crowd_funding_content;
    private TextView tv_crowd_funding_time;
    private TextView tv_other_content;
    private TextView tv_other_time;
    private TextView tv_name_one;
    private TextView tv_name_two;
    private TextView tv_name_three;
    private TextView tv_name_four;

    private int page = 1;
    private ProgressView pv;

    //标题
    private TextView tv_title_name;
    private LinearLayout ll_title_go_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_news);
        // initUi must run before initEvent, because initEvent attaches click listeners to the
        // views that initUi looks up.
        initUi();
        initEvent();
        // The request is queued before pv exists. The response is delivered later on the main
        // thread, after onCreate has returned, so pv is set by the time listener uses it.
        initNet();
        // Registration lasts until onDestroy, and every ThreeEvent posted in that time reloads the
        // counts.
        EventBus.getDefault().register(this);
        pv = new ProgressView(this);
        pv.showProgress("");
    }

    //注册的一个订阅方法
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventBackground(ThreeEvent event) {
        initNet();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // This matches the register call in onCreate, so the bus stops holding and calling this
        // finished activity.
        EventBus.getDefault().unregister(this);
    }

    private void initEvent() {
        ll_news_notify.setOnClickListener(this);
        ll_news_discount.setOnClickListener(this);
        ll_news_crowd_funding.setOnClickListener(this);
        ll_news_other.setOnClickListener(this);
    }

    private void initUi() {
        ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
        ll_title_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posting before finish lets screens subscribed to ThreeEvent reload their data.
                // The hardware back key does the same.
                EventBus.getDefault().post(new ThreeEvent("FirstEvent"));
                finish();
            }
        });
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText("新消息");
        ll_news_notify = (LinearLayout) findViewById(R.id.ll_news_notify);
        ll_news_discount = (LinearLayout) findViewById(R.id.ll_news_discount);
        ll_news_crowd_funding = (LinearLayout) findViewById(R.id.ll_news_crowd_funding);
        ll_news_other = (LinearLayout) findViewById(R.id.ll_news_other);
        tv_name_one = (TextView) findViewById(R.id.tv_name_one);
        tv_notify_time = (TextView) findViewById(R.id.tv_notify_time);
        tv_notify_content = (TextView) findViewById(R.id.tv_notify_content);
        tv_news_notify_number = (TextView) findViewById(R.id.tv_news_notify_number);
        tv_name_two = (TextView) findViewById(R.id.tv_name_two);
        tv_discount_time = (TextView) findViewById(R.id.tv_discount_time);
        tv_discount_content = (TextView) findViewById(R.id.tv_discount_content);
        tv_news_discount_number = (TextView) findViewById(R.id.tv_news_discount_number);
        tv_name_three = (TextView) findViewById(R.id.tv_name_three);
        tv_crowd_funding_time = (TextView) findViewById(R.id.tv_crowd_funding_time);
        tv_crowd_funding_content = (TextView) findViewById(R.id.tv_crowd_funding_content);
        tv_news_crowd_funding_number = (TextView) findViewById(R.id.tv_news_crowd_funding_number);
        tv_name_four = (TextView) findViewById(R.id.tv_name_four);
        tv_other_time = (TextView) findViewById(R.id.tv_other_time);
        tv_other_content = (TextView) findViewById(R.id.tv_other_content);
        tv_news_other_number = (TextView) findViewById(R.id.tv_news_other_number);
	}

    @Override
    public void onClick(View v) {
        // Each row opens its own detail screen. When that screen closes, onResume refetches, so
        // the unread badges reflect what was read there.
        switch (v.getId()){
        	case R.id.ll_news_notify:
                Intent intent = new Intent(MyNewsActivity.this,NewsInformationActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_news_discount:
                Intent intent1 = new Intent(this,NewsInformationTwoActivity.class);
                startActivity(intent1);
                break;
            case R.id.ll_news_crowd_funding:
                Intent intent2 = new Intent(this,NewsInformationThreeActivity.class);
                startActivity(intent2);
                break;
            case R.id.ll_news_other:
                Intent intent3 = new Intent(this,NewsInformationFourActivity.class);
                startActivity(intent3);
                break;
        }
    }
    /**
     * 获取新消息网络请求
     */
    public void initNet() {
        // u_id travels in the query string. The map returned from getParams stays empty and adds
        // nothing to the request.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Config.url + "AppMessage-getMessageList?u_id=" + Config.u_id, listener,
                errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                Log.e("Params", Config.url + "AppEmployer-getMyLineList?u_id=" + Config.u_id);
                Log.e("Params", "" + params.toString());
                return params;
            }
        };
        // Volley runs the request off the main thread and calls listener or errorListener back on
        // it.
        AppApplication.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * The listener is a field initializer, so it exists before onCreate calls initNet. The
     * response is read by position: entry 0 fills the notify row, 1 discount, 2 crowd funding and
     * 3 other.
     */
    Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String arg0) {
            Log.v("text", arg0);
            gson = new Gson();
            MessageListResult result = gson.fromJson(arg0,MessageListResult.class);
            if (result.getResult() == 1) {
                Log.v("Params", result.getMsg());
                // getData is a list of Object, so Gson leaves each entry as a map keyed by the
                // JSON field names, and the casts below depend on that. noread_count, Ty_name,
                // Content and Addtime must arrive as JSON strings for the String casts to hold.
                ArrayList<Object> messageList = result.getData();
                if (messageList != null) {
                    Map<String, Object> messageOne = (Map<String, Object>) messageList.get(0);
                    if(messageOne != null){
                        String ty_name_One =(String) messageOne.get("Ty_name");
                        String number_One = (String) messageOne.get("noread_count");
                        // Only the exact string "0" hides the badge. Any other value, including a
                        // missing count, makes it visible.
                        if (!"0".equals(number_One)) {
                            tv_news_notify_number.setText(number_One);
                            tv_news_notify_number.setVisibility(View.VISIBLE);
                        } else {
                            tv_news_notify_number.setVisibility(View.GONE);
                        }
                        if(ty_name_One != null){
                            Log.i("SSEEEE","1111");
                            tv_name_one.setText(ty_name_One);
                        }else{
                            Log.i("SSEEEE","2222");
                            tv_name_one.setText("未知标题");
                        }
                    }else{
                        Log.i("SSEEEE","3333");
                        tv_name_one.setText("未知");
                    }

                    // A category's message sits under the key "0". When that key is absent, the
                    // row shows placeholder text.
                    Map<String, Object> messOne = messageOne != null ? (Map<String, Object>) messageOne.get("0") : null;
                    if (messOne != null) {
                        String Intro_One = (String) messOne.get("Content");
                        String Time_One =(String) messOne.get("Addtime");
                        tv_notify_content.setText(Intro_One);
                        SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
                        Calendar calendar = Calendar.getInstance();
                        // Addtime is in seconds since the epoch, and multiplying by 1000 gives
                        // milliseconds, e.g. "1500000000" becomes 1500000000000. SimpleDateFormat
                        // renders it in the device's default time zone.
                        calendar.setTimeInMillis(Long.parseLong(Time_One) * 1000);
                        tv_notify_time.setText(formatter.format(calendar.getTimeInMillis()));
                    }else{
                        Log.i("SSEEEE","4444");
                        tv_notify_content.setText("暂无内容");
                        tv_notify_time.setText("暂无");
                    }
                } else {
                    tv_name_one.setText("未知标题");
                    tv_notify_content.setText("暂无内容");
                    tv_notify_time.setText("暂无");
                }
                // The remaining rows read the fixed indexes 1 to 3 the same way. Each uses the
                // same placeholders when its entry or its message is missing.
                Map<String, Object> messageTwo = messageList != null ? (Map<String, Object>) messageList.get(1) : null;
                if (messageTwo != null) {
                   String number_Two = (String) messageTwo.get("noread_count");
                    if (!"0".equals(number_Two)) {
                        tv_news_discount_number.setText(number_Two);
                        tv_news_discount_number.setVisibility(View.VISIBLE);
                    } else {
                        tv_news_discount_number.setVisibility(View.GONE);
                    }
                    String ty_name_Two =(String) messageTwo.get("Ty_name");
                   if(ty_name_Two != null){
                       tv_name_two.setText(ty_name_Two);
                   }else{
                       tv_name_two.setText("未知标题");
                   }
                    Map<String, Object> messTwo = (Map<String, Object>) messageTwo.get("0");
                    if(messTwo != null){
                        String Intro_Two = (String) messTwo.get("Content");
                        String Time_Two =(String) messTwo.get("Addtime");
                        tv_discount_content.setText(Intro_Two);
                        SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(Long.parseLong(Time_Two)* 1000);
                        tv_discount_time.setText(formatter.format(calendar.getTimeInMillis()));
                    }else{
                        tv_discount_content.setText("暂无内容");
                        tv_discount_time.setText("暂无");
                   }
                }else {
                    tv_name_two.setText("未知标题");
                    tv_discount_content.setText("暂无内容");
                    tv_discount_time.setText("暂无");
                }

                Map<String, Object> messageThree = messageList != null ? (Map<String, Object>) messageList.get(2) : null;
                if(messageThree != null){
                    String number_Three = (String) messageThree.get("noread_count");
                    if (!"0".equals(number_Three)) {
                        tv_news_crowd_funding_number.setText(number_Three);
                        tv_news_crowd_funding_number.setVisibility(View.VISIBLE);
                    } else {
                        tv_news_crowd_funding_number.setVisibility(View.GONE);
                    }
                    String ty_name_Three =(String) messageThree.get("Ty_name");
                       if(ty_name_Three != null){
                           tv_name_three.setText(ty_name_Three);
                       }else{
                           tv_name_three.setText("未知标题");
                       }
                        Map<String, Object> messThree = (Map<String, Object>) messageThree.get("0");
                        if (messThree != null) {
                            String Intro_Three = (String) messThree.get("Content");
                            String Time_Three =(String) messThree.get("Addtime");
                            tv_crowd_funding_content.setText(Intro_Three);
                            SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(Long.parseLong(Time_Three) * 1000);
                            tv_crowd_funding_time.setText(formatter.format(calendar.getTimeInMillis()));
                        }else{
                            tv_crowd_funding_content.setText("暂无内容");
                            tv_crowd_funding_time.setText("暂无");
                        }
                    }else{
                        tv_name_three.setText("未知标题");
                        tv_crowd_funding_content.setText("暂无内容");
                        tv_crowd_funding_time.setText("暂无");
                    }
                    Map<String, Object> messageFour = messageList != null ? (Map<String, Object>) messageList.get(3) : null;
                    if(messageFour != null){
                        String number_Four = (String) messageFour.get("noread_count");
                        if (!"0".equals(number_Four)) {
                            tv_news_other_number.setText(number_Four);
                            tv_news_other_number.setVisibility(View.VISIBLE);
                        } else {
                            tv_news_other_number.setVisibility(View.GONE);
                        }
                        String ty_name_Four =(String) messageFour.get("Ty_name");
                        if(ty_name_Four != null){
                            tv_name_four.setText(ty_name_Four);
                        }else{
                            tv_name_four.setText("未知标题");
                        }
                        Map<String, Object> messFour = (Map<String, Object>) messageFour.get("0");
                        if (messFour != null) {
                            String Intro_Four = (String) messFour.get("Content");
                            String Time_Four =(String) messFour.get("Addtime");
                            // Only this row replaces a null Content with placeholder text. The
                            // other rows set Content as it comes.
                            if(Intro_Four != null){
                                tv_other_content.setText(Intro_Four);
                            }else{
                                tv_other_content.setText("暂无内容");
                            }
                            SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(Long.parseLong(Time_Four) * 1000);
                            tv_other_time.setText(formatter.format(calendar.getTimeInMillis()));
                        }else if(messFour == null){
                            tv_other_content.setText("暂无内容");
                            tv_other_time.setText("暂无");
                        }
                    }else {
                        tv_name_four.setText("未知标题");
                        tv_other_content.setText("暂无内容");
                        tv_other_time.setText("暂无");
                    }
                    // The spinner is dismissed only after all four rows have been filled.
                    pv.cancelProgress();
                } else if (result.getResult() == 0) {
                    pv.cancelProgress();
                    String msg = result.getMsg();
                    Toast.makeText(MyNewsActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // A failed request only hides the spinner, so the rows keep whatever they showed
                // before.
                pv.cancelProgress();
            }
    };
    @Override
    protected void onResume() {
        super.onResume();
        // This runs every time the screen comes to the front, including right after onCreate, so
        // the counts are fresh after returning from a detail screen.
        initNet();
    }

    //监听手机back按键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both this key press and the title back button post ThreeEvent before finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            EventBus.getDefault().post(new ThreeEvent("FirstEvent"));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
