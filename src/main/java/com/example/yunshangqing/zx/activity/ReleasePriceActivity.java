/*
 * Lets the user pick a start and an end area from lists the server supplies, choose one of two
 * price options and enter two prices, then passes them all to PayPriceActivity. A tap on the start
 * or end row stores the side in tag and requests provinces. Each successful reply builds a
 * full-screen PopupWindow whose item clicks request the next level, and a city or county pick
 * writes the name into a label and the code into StartCityCode or EndCityCode. The codes, labels
 * and price boxes are static so that the static clean() can reset the newest screen, and onDestroy
 * releases them only while they still belong to the closing instance. Leaving through the title
 * back row or the back key posts a ThreeEvent before finishing.
 */
package com.example.yunshangqing.zx.activity;

import com.example.yunshangqing.hz.utils.Config;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.yunshangqing.R;
import com.example.yunshangqing.hz.activity.BaseActivity;
import com.example.yunshangqing.hz.adapter.CityListAdapter;
import com.example.yunshangqing.hz.adapter.CountyListAdapter;
import com.example.yunshangqing.hz.adapter.StartProvinceListAdapter;
import com.example.yunshangqing.hz.application.AppApplication;
import com.example.yunshangqing.hz.info.CityInfo;
import com.example.yunshangqing.hz.info.CountyInfo;
import com.example.yunshangqing.hz.info.ProvinceInfo;
import com.example.yunshangqing.hz.info.ThreeEvent;
import com.example.yunshangqing.hz.result.CityResult;
import com.example.yunshangqing.hz.result.CountyResult;
import com.example.yunshangqing.hz.result.ProvinceResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity handles every click itself in onClick, switching on the view id, so a view found in
 * initUi only reaches onClick once initEvent registers it.
 */
public class ReleasePriceActivity extends BaseActivity implements View.OnClickListener {


    private LinearLayout ll_title_go_back;
    private TextView tv_title_name;
    /**
     * Rows of the two mutually exclusive price options: a tap on one highlights its icon and label
     * and dims the other.
     */
    private RelativeLayout rl_release_price_punctual;
    private RelativeLayout rl_release_price_urgency;
    private ImageView iv_release_price_punctual;
    private ImageView iv_release_price_urgency;
    private TextView tv_release_price_punctual;
    private TextView tv_release_price_urgency;
    private LinearLayout ll_start_city;
    private LinearLayout ll_end_city;
    /**
     * These views are static because the static clean() resets them. They hold the views of the
     * most recently created instance until it is destroyed.
     */
    private static TextView tv_start_city;
    private static TextView tv_end_city;
    private Button btn_release_price_ok;
    /**
     * Each level's popup is rebuilt for every server reply, and a touch on its own background
     * dismisses it and sets its field to null.
     */
    private PopupWindow popupProvince;
    private PopupWindow popupCity;
    private PopupWindow popupCounty;
    private StartProvinceListAdapter adapterProvince;
    private CityListAdapter adapterCity;
    private CountyListAdapter adapterCounty;
    private ArrayList<ProvinceInfo> infoProvince;
    private ArrayList<CityInfo> infoCity;
    private ArrayList<CountyInfo> infoCounty;
    /**
     * Label text of the selected price option, sent as the "Intro" extra; initUi seeds it from the
     * first option, so a user who taps neither row still sends that option's text.
     */
    private String Intro;
    /**
     * Static for the same reason as the two labels: clean() empties these boxes and onDestroy
     * releases them.
     */
    private static EditText et_weight_price;
    private static EditText et_light_price;
    private Gson gson = new Gson();
    /**
     * Side that a city or county pick fills: "start" fills the start label and code, and any other
     * value fills the end ones. It is set before each province request.
     */
    private String tag="start";
    /**
     * The confirm check treats "100000000" as no selection, so a city or county pick must replace
     * it before the form can go on.
     */
    private static String StartCityCode="100000000";
    private static String EndCityCode="100000000";
    private TextView tv_content;
    private TextView tv_call_phone;
    private AlertDialog alertDialog;

    /** 省 网络请求回调的相应接口 */
    Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            // Parses the body into ProvinceResult. Result 1 replaces infoProvince and shows a
            // fresh province popup, result 0 shows the server's message, and any other value is
            // ignored without feedback.
            Log.v("text",response);
            gson = new Gson();
            Type t = new TypeToken<ProvinceResult>() {}.getType();
            ProvinceResult ProResult = gson.fromJson(response, t);
            if (ProResult.getResult() == 1) {
                infoProvince = ProResult.getData();
                popupProvince(infoProvince);
                // showAtLocation places the popup by window gravity, so ll_start_city only
                // supplies the window, and the end side opens the list in the same place.
                popupProvince.showAtLocation(ll_start_city, Gravity.BOTTOM, 0, 0);
                Log.v("followline", ProResult.getMsg());
            } else if (ProResult.getResult() == 0) {
                String msg = ProResult.getMsg();
                Toast.makeText(ReleasePriceActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /** 省 网络请求异常回调的响应接口 */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Any Volley failure shows the same fixed toast. Nothing is retried and no popup
            // opens, so the user must tap the row again.
            Toast.makeText(ReleasePriceActivity.this, "\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25", Toast.LENGTH_SHORT).show();
        }
    };
    /** 网络请求城市回调的相应接口 */
    Response.Listener<String> listener1 = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            // Same flow one level down: result 1 stores infoCity and opens the city popup on top
            // of the province popup, which is still showing.
            Log.v("text",response);
            gson = new Gson();
            Type t = new TypeToken<CityResult>() {}.getType();
            CityResult CityResult = gson.fromJson(response, t);
            if (CityResult.getResult() == 1) {
                infoCity = CityResult.getData();
                popupCity(infoCity);
                popupCity.showAtLocation(ll_start_city, Gravity.BOTTOM, 0, 0);
                Log.v("followline", CityResult.getMsg());
            } else if (CityResult.getResult() == 0) {
                String msg = CityResult.getMsg();
                Toast.makeText(ReleasePriceActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /** 城市网络请求异常时回调的相应接口 */
    Response.ErrorListener errorListener1 = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(ReleasePriceActivity.this, "\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25", Toast.LENGTH_SHORT).show();
        }
    };

    /** 网络请求区/县回调的相应接口 */
    Response.Listener<String> listener4 = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            // Unlike the other two levels, a result of 1 with null data counts as no lower level,
            // and a toast is shown instead of a popup.
            Log.v("text",response);
            gson = new Gson();
            CountyResult CountyResult = gson.fromJson(response, CountyResult.class);
            if (CountyResult.getResult() == 1) {
                infoCounty = CountyResult.getData();
                if (infoCounty !=null) {
                    popupCounty(infoCounty);
                    popupCounty.showAtLocation(ll_start_city, Gravity.BOTTOM, 0, 0);
                }else {
                    Toast.makeText(ReleasePriceActivity.this,"\u6ca1\u6709\u4e0b\u7ea7\u533a\u53bf\u8bf7\u91cd\u65b0\u9009\u62e9",Toast.LENGTH_SHORT).show();
                }
            } else if (CountyResult.getResult() == 0) {
                String msg = CountyResult.getMsg();
                Toast.makeText(ReleasePriceActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /** 网络请求异常区/县回调的相应接口 */
    Response.ErrorListener errorListener4 = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(ReleasePriceActivity.this, "\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25", Toast.LENGTH_SHORT).show();
        }
    };
    private Button ok;
    private Button cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_price);
        StartCityCode = EndCityCode = "100000000";// the codes are static: a new form starts without cities
        // initUi must run before initEvent, because initEvent sets listeners on the fields that
        // initUi fills.
        initUi();
        initEvent();
    }

    private void initUi() {
        ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText("\u53d1\u5e03\u5f53\u65e5\u4fc3\u9500\u4ef7\u683c");
        rl_release_price_punctual = (RelativeLayout) findViewById(R.id.rl_release_price_punctual);
        rl_release_price_urgency = (RelativeLayout) findViewById(R.id.rl_release_price_urgency);
        iv_release_price_punctual = (ImageView) findViewById(R.id.iv_release_price_punctual);
        iv_release_price_urgency = (ImageView) findViewById(R.id.iv_release_price_urgency);
        tv_release_price_punctual = (TextView) findViewById(R.id.tv_release_price_punctual);
        tv_release_price_urgency = (TextView) findViewById(R.id.tv_release_price_urgency);
        ll_start_city = (LinearLayout) findViewById(R.id.ll_start_city);
        ll_end_city = (LinearLayout) findViewById(R.id.ll_end_city);
        tv_start_city = (TextView) findViewById(R.id.tv_start_city);
        tv_end_city = (TextView) findViewById(R.id.tv_end_city);
        btn_release_price_ok = (Button) findViewById(R.id.btn_release_price_ok);
        // Seeds Intro from the first option, making it the default choice before any tap.
        Intro = tv_release_price_punctual.getText().toString();
        et_weight_price = (EditText) findViewById(R.id.et_weight_price);
        et_light_price = (EditText) findViewById(R.id.et_light_price);
    }

    private void initEvent() {
        ll_title_go_back.setOnClickListener(this);
        rl_release_price_punctual.setOnClickListener(this);
        rl_release_price_urgency.setOnClickListener(this);
        ll_start_city.setOnClickListener(this);
        ll_end_city.setOnClickListener(this);
        btn_release_price_ok.setOnClickListener(this);
    }



    /**
     * Resets only the views: both labels go back to placeholder text and hint color, and both
     * price boxes are emptied and the two codes reset. Intro keeps its value.
     */
    public static void clean() {
        StartCityCode = "100000000";
        EndCityCode = "100000000";
        // The codes are reset before this check so they clear even when no screen is alive. The
        // views are null before any onCreate and after the owning instance's onDestroy.
        if (tv_start_city == null) return;

        tv_start_city.setText("\u8bf7\u9009\u62e9\u8d77\u59cb\u5730");
        tv_start_city.setTextColor(Color.parseColor("#a4a4a4"));
        tv_end_city.setText("\u8bf7\u9009\u62e9\u76ee\u7684\u5730");
        tv_end_city.setTextColor(Color.parseColor("#a4a4a4"));
        et_weight_price.setText("");
        et_light_price.setText("");

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title_go_back:
                // Posts a ThreeEvent carrying "FirstEvent" to the default EventBus, where any
                // registered subscriber receives it, and then closes; the back key does the same.
                EventBus.getDefault().post(new ThreeEvent("FirstEvent"));
                finish();
                break;
            case R.id.rl_release_price_punctual:
                iv_release_price_punctual.setImageResource(R.mipmap.release_selected);
                tv_release_price_punctual.setTextColor(Color.parseColor("#e6454a"));
                iv_release_price_urgency.setImageResource(R.mipmap.release_no_selected);
                tv_release_price_urgency.setTextColor(Color.parseColor("#646464"));
                // Intro follows the chosen option's label, so whatever text that label shows is
                // what gets sent.
                Intro = tv_release_price_punctual.getText().toString();
                break;
            case R.id.rl_release_price_urgency:
                iv_release_price_punctual.setImageResource(R.mipmap.release_no_selected);
                tv_release_price_punctual.setTextColor(Color.parseColor("#646464"));
                iv_release_price_urgency.setImageResource(R.mipmap.release_selected);
                tv_release_price_urgency.setTextColor(Color.parseColor("#e6454a"));
                Intro = tv_release_price_urgency.getText().toString();
                break;
            case R.id.ll_start_city:
                // Acts as a toggle: a second tap while the province list is open closes it instead
                // of sending another request.
                if (popupProvince != null && popupProvince.isShowing()) {
                    popupProvince.dismiss();
                } else {
                    // tag must be set before the request, because the city or county item click
                    // reads it much later to decide which label to fill.
                    tag = "start";
                    initNetforProvince();
                }
                break;
            case R.id.ll_end_city:
                if (popupProvince != null && popupProvince.isShowing()) {
                    popupProvince.dismiss();
                } else {
                    tag = "end";
                    initNetforProvince();
                }
                break;
            case R.id.btn_release_price_ok:

                // The checks run in the order start, end, weight price, light price, and only the
                // first failure shows a toast. For example, with no start chosen and both prices
                // empty, only the start message appears. The prices are checked only for
                // emptiness, as raw strings.
                if (StartCityCode.equals("100000000")){
                      Toast.makeText(this,"\u8bf7\u9009\u62e9\u8d77\u59cb\u5730",Toast.LENGTH_SHORT).show();
                }else if (EndCityCode.equals("100000000")){
                      Toast.makeText(this,"\u8bf7\u9009\u62e9\u76ee\u7684\u5730",Toast.LENGTH_SHORT).show();
                }else if (et_weight_price.getText().toString().equals("")){
                    Toast.makeText(this,"\u8bf7\u8f93\u5165\u91cd\u8d27\u4ef7\u683c",Toast.LENGTH_SHORT).show();
                }else if (et_light_price.getText().toString().equals("")){
                    Toast.makeText(this,"\u8bf7\u8f93\u5165\u8f7b\u8d27\u4ef7\u683c",Toast.LENGTH_SHORT).show();
                } else{
                    // All five values travel as String extras under the keys First_location,
                    // End_location, Hprice, Lprice and Intro, which a receiver must use as
                    // written.
                    Intent intent = new Intent(ReleasePriceActivity.this, PayPriceActivity.class);
                    intent.putExtra("First_location", StartCityCode);
                    intent.putExtra("End_location", EndCityCode);
                    intent.putExtra("Hprice", et_weight_price.getText().toString());
                    intent.putExtra("Lprice", et_light_price.getText().toString());
                    intent.putExtra("Intro", Intro);
                    startActivity(intent);
                }

                break;
            default:
                break;
        }
    }

    /**
     * The item listener reads from the final parameter, so it always indexes the same list the
     * adapter shows, even if infoProvince is replaced later.
     */
    private void popupProvince(final ArrayList<ProvinceInfo> infoProvince) {
        View view = LayoutInflater.from(ReleasePriceActivity.this).inflate(
                R.layout.popupwindow_choice_item, null);
        ListView lv_choice_city_item = (ListView) view
                .findViewById(R.id.lv_choice_city_item);

        adapterProvince = new StartProvinceListAdapter(ReleasePriceActivity.this, infoProvince);

        lv_choice_city_item.setAdapter(adapterProvince);
        lv_choice_city_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A province pick only requests its cities: nothing is stored, and the province
                // popup stays open under the city popup.
                ProvinceInfo proInfo = infoProvince.get(position);
                String proId = proInfo.getAreano();
                initNetforCity(proId);
            }
        });

        // MATCH_PARENT in both directions makes the popup cover the window, so its root view
        // receives every touch that does not land on a list row.
        popupProvince = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        popupProvince.update();
        popupProvince.setTouchable(true);
        // Returning false lets every touch continue to the popup's normal handling.
        popupProvince.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });
        // A focusable popup receives the list clicks and closes on the back key, and setting a
        // background lets touches outside it close it too.
        popupProvince.setFocusable(true);
        // ARGB color whose alpha byte 0x7D (125 of 255) makes a half-transparent grey, so the
        // screen behind stays partly visible.
        ColorDrawable dw = new ColorDrawable(0x7DC0C0C0);
        popupProvince.setBackgroundDrawable(dw);
        popupProvince.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // A touch that reaches the root view, meaning one the list did not consume, dismisses the
        // popup. Returning false leaves the event unconsumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupProvince != null && popupProvince.isShowing()) {
                    popupProvince.dismiss();
                    // With the field null, the check in onClick fails, so the next start or end
                    // tap fetches a fresh list.
                    popupProvince = null;
                }
                return false;
            }
        });
    }

    private void popupCity(final ArrayList<CityInfo> infoCity) {
        View contentView = LayoutInflater.from(ReleasePriceActivity.this).inflate(
                R.layout.popupwindow_choice_item, null);
        ListView lv_choice_city_item = (ListView) contentView
                .findViewById(R.id.lv_choice_city_item);

        adapterCity = new CityListAdapter(ReleasePriceActivity.this, infoCity);

        lv_choice_city_item.setAdapter(adapterCity);
        lv_choice_city_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CityInfo cityInfo = infoCity.get(position);
                String CityName = cityInfo.getAreaname();
                String CityCode = cityInfo.getAreano();
                // A city pick completes the selection. For example, with tag "end" the end label
                // shows the city name in dark text and EndCityCode takes its code, while the start
                // side stays as it was.
                if ("start".equals(tag)){
                    tv_start_city.setText(CityName);
                    tv_start_city.setTextColor(Color.parseColor("#323232"));
                    StartCityCode = CityCode;
                }else {
                    tv_end_city.setText(CityName);
                    tv_end_city.setTextColor(Color.parseColor("#323232"));
                    EndCityCode = CityCode;
                }
                // Both the city and the province popups close. The province field is checked for
                // null because a touch on its own background may already have cleared it.
                popupCity.dismiss();
                if (popupProvince != null) {
                    popupProvince.dismiss();
                }

            }
        });

        popupCity = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        popupCity.update();
        popupCity.setTouchable(true);
        popupCity.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });
        popupCity.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x7DC0C0C0);
        popupCity.setBackgroundDrawable(dw);
        popupCity.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (popupCity != null && popupCity.isShowing()) {
                    popupCity.dismiss();
                    popupCity = null;
                }
                return false;
            }
        });
    }

    /**
     * Builds the county level in the same way as the city one. Its item listener also writes the
     * label and code according to tag, but closes all three popups.
     */
    private void popupCounty(final ArrayList<CountyInfo> infoCounty) {
        View contentView = LayoutInflater.from(ReleasePriceActivity.this).inflate(
                R.layout.popupwindow_choice_item, null);
        ListView lv_choice_city_item = (ListView) contentView
                .findViewById(R.id.lv_choice_city_item);

        adapterCounty = new CountyListAdapter(ReleasePriceActivity.this, infoCounty);

        lv_choice_city_item.setAdapter(adapterCounty);
        lv_choice_city_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CountyInfo cityInfo = infoCounty.get(position);
                String CityName = cityInfo.getAreaname();
                String CityCode = cityInfo.getAreano();
                if ("start".equals(tag)){
                    tv_start_city.setText(CityName);
                    tv_start_city.setTextColor(Color.parseColor("#323232"));
                    StartCityCode = CityCode;
                }else {
                    tv_end_city.setText(CityName);
                    tv_end_city.setTextColor(Color.parseColor("#323232"));
                    EndCityCode = CityCode;
                }
                popupCounty.dismiss();
                popupCity.dismiss();
                popupProvince.dismiss();

            }
        });

        popupCounty = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        popupCounty.update();
        popupCounty.setTouchable(true);
        popupCounty.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });
        popupCounty.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x7DC0C0C0);
        popupCounty.setBackgroundDrawable(dw);
        popupCounty.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (popupCounty != null && popupCounty.isShowing()) {
                    popupCounty.dismiss();
                    popupCounty = null;
                }
                return false;
            }
        });
    }

    /**
     * 网络请求 选择省份
     */
    public void initNetforProvince() {
        // The list is reset to empty at once, and listener replaces it with server data only when
        // the result is 1.
        infoProvince = new ArrayList<ProvinceInfo>();

        // Sent as a POST with an empty parameter map; the reply goes to listener on success or to
        // errorListener on failure.
        StringRequest request = new StringRequest(StringRequest.Method.POST,
                Config.url + "AppLine-chooseProv",
                listener, errorListener) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // 键值
                Map<String, String> params = new HashMap<String, String>();
                Log.e("followline",Config.url + "AppLogin-login");
                Log.e("followline", "" + params.toString());
                return params;
            }
        };
        // 将请求加入全局队列中
        AppApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * 网络请求 选择城市
     */
    public void initNetforCity(String areano) {
        infoCity = new ArrayList<CityInfo>();
        // The area number is appended to the query string unencoded, and the empty map from
        // getParams adds nothing.
        StringRequest request = new StringRequest(StringRequest.Method.GET,
                Config.url + "AppLine-chooseCity?areano="+areano,
                listener1, errorListener1) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // 键值
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        // 将请求加入全局队列中
        AppApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * 网络请求 选择区/县
     */
    public void initNetforCounty(String areano) {
        infoCounty = new ArrayList<CountyInfo>();
        // Same form as the city request but against AppLine-chooseArea, with replies routed to
        // listener4 and errorListener4.
        StringRequest request = new StringRequest(StringRequest.Method.GET,
                Config.url + "AppLine-chooseArea?areano="+areano,
                listener4, errorListener4) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // 键值
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        // 将请求加入全局队列中
        AppApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * The back key gets the same handling as the title back row, posting ThreeEvent and finishing;
     * every key event is still passed to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 是否触发按键为back键
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            EventBus.getDefault().post(new ThreeEvent("FirstEvent"));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Releases the static views only when they are this instance's own. If activity A is
        // followed by a newer B that replaces them, destroying A leaves B's views in place for
        // clean().
        if (tv_start_city == findViewById(R.id.tv_start_city)) {
            tv_start_city = null;
            tv_end_city = null;
            et_weight_price = null;
            et_light_price = null;
        }
        super.onDestroy();
    }

}
