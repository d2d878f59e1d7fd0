/*
 * Runs a form for publishing a scheduled-arrival freight price: the user picks a start and a
 * destination city, a departure time, an arrival day, heavy and light cargo prices and one of two
 * option labels, and the form then opens PayTimeActivity with those values. A city is chosen
 * through chained full-screen popups. A tap on the start or end area sets tag and sends a province
 * request, its listener shows the province list, and a tap there requests that province's cities.
 * A tap on a city writes its name and code to the side named by tag. The city codes and form views
 * are static, which lets the static clean() reset the form from outside an instance.
 */
package com.example.yunshangqing.zx.activity;

import com.example.yunshangqing.hz.utils.Config;

import android.app.TimePickerDialog;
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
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
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Handles the click of every view registered in initEvent; popups and network callbacks use their
 * own anonymous listeners.
 */
public class ReleaseTimeActivity extends BaseActivity implements
        OnClickListener {

    private RelativeLayout ll_start_time, ll_start_date, rl_release_time_gaofan, rl_release_time_zuidi;
    private LinearLayout ll_title_go_back, ll_start_city, ll_end_city;
    private TextView tv_title_name, tv_release_time_gaofan, tv_release_time_dijia;
    private ImageView iv_release_time_one, iv_release_time_two;
    /**
     * Filled once by initTime; month is shifted to run 1 to 12, and hour and minute later seed the
     * time picker.
     */
    private int year, month, day, hour, minute;
    private Calendar cal;
    /**
     * time holds the picked "H:m" text, date holds the composed summary sent as Cartime, and Intro
     * holds the label of the currently selected option.
     */
    private String time, date, Intro;
    /**
     * Static so clean() can reach them without an instance; they point at the views of the most
     * recently created screen.
     */
    private static TextView tv_start_date, tv_start_city, tv_end_city, tv_start_time;
    private static EditText et_data, et_weight_price, et_light_price;
    private Button btn_release_time_ok;
    //定义省市数据
    private CityListAdapter adapterCity;
    private StartProvinceListAdapter adapterProvince;

    private CountyListAdapter adapterCounty;
    /**
     * Each popup is rebuilt whenever its list arrives, so these fields refer to the latest one, or
     * to null after a touch dismissal clears them.
     */
    private PopupWindow popupProvince, popupCity, popupCounty;
    private Gson gson = new Gson();
    private ArrayList<ProvinceInfo> infoProvince;
    private ArrayList<CityInfo> infoCity;
    private ArrayList<CountyInfo> infoCounty;
    /**
     * Decides whether a picked city fills the start or the destination; it is set just before each
     * province request.
     */
    private String tag = "start";
    /**
     * "100000000" marks a side with no city chosen, and the submit check tests for exactly this
     * value.
     */
    private static String StartCityCode = "100000000", EndCityCode = "100000000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_time);
        StartCityCode = EndCityCode = "100000000";// the codes are static: a new form starts without cities
        initUi();
        initEvent();
        // 初始化日期
        initTime();
    }

    private void initUi() {
        ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText("发布定日到达价格");

        rl_release_time_gaofan = (RelativeLayout) findViewById(R.id.rl_release_time_gaofan);
        rl_release_time_zuidi = (RelativeLayout) findViewById(R.id.rl_release_time_zuidi);

        iv_release_time_one = (ImageView) findViewById(R.id.iv_release_time_one);
        iv_release_time_two = (ImageView) findViewById(R.id.iv_release_time_two);
        tv_release_time_gaofan = (TextView) findViewById(R.id.tv_release_time_gaofan);
        tv_release_time_dijia = (TextView) findViewById(R.id.tv_release_time_dijia);

        ll_start_city = (LinearLayout) findViewById(R.id.ll_start_city);
        ll_end_city = (LinearLayout) findViewById(R.id.ll_end_city);
        tv_start_city = (TextView) findViewById(R.id.tv_start_city);
        tv_end_city = (TextView) findViewById(R.id.tv_end_city);

        tv_start_time = (TextView) findViewById(R.id.tv_start_time);

        btn_release_time_ok = (Button) findViewById(R.id.btn_release_time_ok);

        // Starts Intro at the first option's label, so a submit works even if neither option is
        // tapped.
        Intro = tv_release_time_gaofan.getText().toString();
        et_data = (EditText) findViewById(R.id.et_data);
        et_weight_price = (EditText) findViewById(R.id.et_weight_price);
        et_light_price = (EditText) findViewById(R.id.et_light_price);

    }

    private void initEvent() {

        ll_title_go_back.setOnClickListener(this);

        rl_release_time_gaofan.setOnClickListener(this);
        rl_release_time_zuidi.setOnClickListener(this);
        ll_start_city.setOnClickListener(this);
        ll_end_city.setOnClickListener(this);

        tv_start_time.setOnClickListener(this);

        btn_release_time_ok.setOnClickListener(this);
    }

    /**
     * Reads the current clock into the fields and shows it as the activity title; parts are joined
     * without zero padding.
     */
    private void initTime() {
        cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH) + 1;
        day = cal.get(Calendar.DAY_OF_MONTH);
        hour = cal.get(Calendar.HOUR_OF_DAY);
        minute = cal.get(Calendar.MINUTE);
        setTitle(year + "-" + month + "-" + day + " " + hour + ":" + minute);

    }

    // 重置表单内容
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static view fields are released only if they still belong to this screen.
        if (tv_start_city != null && tv_start_city.getRootView() == getWindow().getDecorView()) {
            tv_start_date = null;
            tv_start_city = null;
            tv_end_city = null;
            tv_start_time = null;
            et_data = null;
            et_weight_price = null;
            et_light_price = null;
        }
    }

    /**
     * Resets the codes before checking the views, so the submit check sees no city even when no
     * screen is bound; with no bound views it stops there. The placeholder texts it restores are
     * the same ones the submit check compares against.
     */
    public static void clean() {
        StartCityCode = "100000000";
        EndCityCode = "100000000";
        if (tv_start_city == null) {
            return;
        }
        tv_start_city.setText("请选择起始地");
        tv_start_city.setTextColor(Color.parseColor("#a4a4a4"));
        tv_end_city.setText("请选择目的地");
        tv_end_city.setTextColor(Color.parseColor("#a4a4a4"));
        tv_start_time.setText("请选择时间");
        tv_start_time.setTextColor(Color.parseColor("#a4a4a4"));
        et_data.setText("");
        et_weight_price.setText("");
        et_light_price.setText("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_start_city:
                // A tap while the province popup is showing only closes it; otherwise a fresh
                // province list is requested for this side.
                if (null != popupProvince && popupProvince.isShowing()) {
                    popupProvince.dismiss();
                } else {
                    tag = "start";
                    initNetforProvince();
                }
                break;
            case R.id.ll_end_city:
                if (null != popupProvince && popupProvince.isShowing()) {
                    popupProvince.dismiss();
                } else {
                    tag = "end";
                    initNetforProvince();
                }
                break;
            // The two option rows act as a pair of radio buttons: one is highlighted in red, the
            // other is greyed, and the chosen label is copied into Intro.
            case R.id.rl_release_time_gaofan:
                iv_release_time_one.setImageResource(R.mipmap.release_selected);
                tv_release_time_gaofan.setTextColor(Color.parseColor("#e6454a"));
                iv_release_time_two.setImageResource(R.mipmap.release_no_selected);
                tv_release_time_dijia.setTextColor(Color.parseColor("#646464"));
                Intro = tv_release_time_gaofan.getText().toString();
                break;
            case R.id.rl_release_time_zuidi:
                iv_release_time_one.setImageResource(R.mipmap.release_no_selected);
                tv_release_time_gaofan.setTextColor(Color.parseColor("#646464"));
                iv_release_time_two.setImageResource(R.mipmap.release_selected);
                tv_release_time_dijia.setTextColor(Color.parseColor("#e6454a"));
                Intro = tv_release_time_dijia.getText().toString();
                break;
            case R.id.tv_start_time:
                // time

                new TimePickerDialog(ReleaseTimeActivity.this,
                        TimePickerDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {
                        // Hour and minute are joined without padding, so 9 and 5 give "9:5".
                        time = hourOfDay + ":" + minute;
                        tv_start_time.setText(time);
                        tv_start_time.setTextColor(Color.parseColor("#323232"));
                    }
                }, hour, minute, true).show();
                break;
            case R.id.btn_release_time_ok:
                // Checks run in order and only the first missing field is reported. Time counts as
                // unset while its text still equals the placeholder, and the three edit fields
                // count as unset only when they are empty.
                if (StartCityCode.equals("100000000")) {
                    Toast.makeText(this, "请选择起始地", Toast.LENGTH_SHORT).show();
                } else if (EndCityCode.equals("100000000")) {
                    Toast.makeText(this, "请选择目的地", Toast.LENGTH_SHORT).show();
                } else if (tv_start_time.getText().toString().equals("请选择时间")) {
                    Toast.makeText(this, "请选择时间", Toast.LENGTH_SHORT).show();
                } else if (et_data.getText().toString().equals("")) {
                    Toast.makeText(this, "请填写到达日期", Toast.LENGTH_SHORT).show();
                } else if (et_weight_price.getText().toString().equals("")) {
                    Toast.makeText(this, "请填写重货价格", Toast.LENGTH_SHORT).show();
                } else if (et_light_price.getText().toString().equals("")) {
                    Toast.makeText(this, "请填写轻货价格", Toast.LENGTH_SHORT).show();
                } else {

                    // With time "8:30", day "3" and prices "200" and "50", this gives
                    // "8:30发车，3日到达，重货200元/吨，轻货50元/方".
                    date = "" + time + "发车，" + et_data.getText().toString()
                            + "日到达，重货" + et_weight_price.getText().toString()
                            + "元/吨，轻货" + et_light_price.getText().toString() + "元/方";
                    // Sends both city codes, the summary and the option label; this screen is not
                    // finished and stays below the next one.
                    Intent intent = new Intent(this, PayTimeActivity.class);
                    intent.putExtra("First_location", StartCityCode);
                    intent.putExtra("End_location", EndCityCode);
                    intent.putExtra("Cartime", date);
                    intent.putExtra("Intro", Intro);
                    startActivity(intent);
                    Log.e("date==", date);
                }
                break;
            case R.id.ll_title_go_back:
                // Posts the event before finishing, so subscribers learn that the form was left
                // through the title bar.
                EventBus.getDefault().post(new ThreeEvent("FirstEvent"));
                finish();
                break;
        }

    }

    //    省
    private void popupProvince(final ArrayList<ProvinceInfo> infoProvince) {
        View contentView = (View) LayoutInflater.from(this).inflate(
                R.layout.popupwindow_choice_item, null);
        ListView lv_choice_city_item = (ListView) contentView
                .findViewById(R.id.lv_choice_city_item);

        adapterProvince = new StartProvinceListAdapter(this, infoProvince);
        lv_choice_city_item.setAdapter(adapterProvince);
        lv_choice_city_item.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                ProvinceInfo proInfo = infoProvince.get(position);
                String proId = proInfo.getAreano();
                initNetforCity(proId);

            }
        });

        // Both dimensions are MATCH_PARENT, so the popup covers the window behind a translucent
        // grey background.
        popupProvince = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popupProvince.update();
        popupProvince.setTouchable(true);
        // The interceptor returns false, so touches reach the popup's views as usual.
        popupProvince.setTouchInterceptor(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Focusable, so the popup takes input focus from the activity while it is shown.
        popupProvince.setFocusable(true);

        ColorDrawable dw = new ColorDrawable(0x7DC0C0C0);
        popupProvince.setBackgroundDrawable(dw);
        popupProvince.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // A touch that reaches the content root dismisses the popup and clears the field, so the
        // next tap on a city area sends a new request instead of only closing it.
        contentView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((null != popupProvince) && popupProvince.isShowing()) {
                    popupProvince.dismiss();
                    popupProvince = null;
                }
                return false;
            }
        });

    }

    //    市
    private void popupCity(final ArrayList<CityInfo> infoCity) {
        View contentView = (View) LayoutInflater.from(this).inflate(
                R.layout.popupwindow_choice_item, null);
        ListView lv_choice_city_item = (ListView) contentView
                .findViewById(R.id.lv_choice_city_item);

        adapterCity = new CityListAdapter(this, infoCity);
        lv_choice_city_item.setAdapter(adapterCity);
        lv_choice_city_item.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                CityInfo cityInfo = infoCity.get(position);
                String cityName = cityInfo.getAreaname();
                String cityCode = cityInfo.getAreano();

                if ("start".equals(tag)) {
                    tv_start_city.setText(cityName);
                    tv_start_city.setTextColor(Color.parseColor("#323232"));
                    StartCityCode = cityCode;
                } else {
                    tv_end_city.setText(cityName);
                    tv_end_city.setTextColor(Color.parseColor("#323232"));
                    EndCityCode = cityCode;
                }

                popupCity.dismiss();
                // The province popup may already be null after a touch dismissal, so it is checked
                // before closing.
                if (null != popupProvince) {
                    popupProvince.dismiss();
                }
            }
        });

        popupCity = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popupCity.update();
        popupCity.setTouchable(true);
        popupCity.setTouchInterceptor(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupCity.setFocusable(true);

        ColorDrawable dw = new ColorDrawable(0x7DC0C0C0);
        popupCity.setBackgroundDrawable(dw);
        popupCity.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        contentView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((null != popupCity) && popupCity.isShowing()) {
                    popupCity.dismiss();
                    popupCity = null;
                }
                return false;
            }
        });

    }

    //    区
    private void popupCounty(final ArrayList<CountyInfo> infoCounty) {
        View contentView = (View) LayoutInflater.from(this).inflate(
                R.layout.popupwindow_choice_item, null);
        ListView lv_choice_city_item = (ListView) contentView
                .findViewById(R.id.lv_choice_city_item);

        adapterCounty = new CountyListAdapter(this, infoCounty);
        lv_choice_city_item.setAdapter(adapterCounty);
        lv_choice_city_item.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                CountyInfo cityInfo = infoCounty.get(position);
                String cityName = cityInfo.getAreaname();
                String cityCode = cityInfo.getAreano();

                if ("start".equals(tag)) {
                    tv_start_city.setText(cityName);
                    tv_start_city.setTextColor(Color.parseColor("#323232"));
                    StartCityCode = cityCode;
                } else {
                    tv_end_city.setText(cityName);
                    tv_end_city.setTextColor(Color.parseColor("#323232"));
                    EndCityCode = cityCode;
                }

                popupCounty.dismiss();
                popupCity.dismiss();
                popupProvince.dismiss();
            }
        });

        popupCounty = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popupCounty.update();
        popupCounty.setTouchable(true);
        popupCounty.setTouchInterceptor(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupCounty.setFocusable(true);

        ColorDrawable dw = new ColorDrawable(0x7DC0C0C0);
        popupCounty.setBackgroundDrawable(dw);
        popupCounty.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        contentView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((null != popupCity) && popupCity.isShowing()) {
                    popupCity.dismiss();
                    popupCity = null;
                }
                return false;
            }
        });

    }

    /**
     * Sends a POST with no parameters for the province list and clears the old list first;
     * listener or errorListener handles the reply.
     */
    public void initNetforProvince() {

        infoProvince = new ArrayList<ProvinceInfo>();

        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                Config.url + "AppLine-chooseProv", listener,
                errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                Log.e("followline", Config.url + "AppLogin-login");
                Log.e("followline", "" + params.toString());
                return params;
            }
        };

        AppApplication.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Sends a GET for the cities of one province, passing areano in the query string; listener1 or
     * errorListener1 handles the reply.
     */
    public void initNetforCity(String areano) {

        infoCity = new ArrayList<CityInfo>();
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                Config.url + "AppLine-chooseCity?areano=" + areano,
                listener1, errorListener1) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };

        AppApplication.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * Sends a GET for the counties under one area code; listener4 or errorListener4 handles the
     * reply.
     */
    public void initNetforCounty(String areano) {
        infoCounty = new ArrayList<CountyInfo>();
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                Config.url + "AppLine-chooseArea?areano=" + areano,
                listener4, errorListener4) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        AppApplication.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Parses the reply as a ProvinceResult. Result 1 builds the province popup and shows it at the
     * bottom of the window, result 0 shows the server's message, and any other value does nothing.
     */
    Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.v("text", response);
            gson = new Gson();
            Type type = new TypeToken<ProvinceResult>() {
            }.getType();

            ProvinceResult result = gson.fromJson(response, type);
            if (result.getResult() == 1) {
                infoProvince = result.getData();
                popupProvince(infoProvince);
                // ll_start_city serves only to give the popup a window to attach to, so both the
                // start and the end side anchor here.
                popupProvince.showAtLocation(ll_start_city, Gravity.BOTTOM, 0,
                        0);
                Log.v("followline", result.getMsg());
            } else if (result.getResult() == 0) {
                String msg = result.getMsg();
                Toast.makeText(ReleaseTimeActivity.this, msg,
                        Toast.LENGTH_SHORT).show();
            }

        }
    };
    /**
     * A network failure opens no popup; a short message tells the user the request failed.
     */
    com.android.volley.Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(ReleaseTimeActivity.this, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    };

    // 获取到市级列表
    Response.Listener<String> listener1 = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.v("text", response);
            gson = new Gson();
            Type type = new TypeToken<CityResult>() {
            }.getType();

            CityResult result = gson.fromJson(response, type);

            if (result.getResult() == 1) {
                infoCity = result.getData();
                popupCity(infoCity);
                popupCity.showAtLocation(ll_start_city, Gravity.BOTTOM, 0, 0);
                Log.v("followline", result.getMsg());
            } else if (result.getResult() == 0) {
                String msg = result.getMsg();
                Toast.makeText(ReleaseTimeActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

        }
    };
    Response.ErrorListener errorListener1 = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(ReleaseTimeActivity.this, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    };
    // 获取到县级列表
    Response.Listener<String> listener4 = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.v("text", response);
            gson = new Gson();

            CountyResult result = gson.fromJson(response, CountyResult.class);

            if (result.getResult() == 1) {
                infoCounty = result.getData();
                if (infoCounty != null) {
                    popupCounty(infoCounty);
                    popupCounty.showAtLocation(ll_start_city, Gravity.BOTTOM,
                            0, 0);
                } else {
                    Toast.makeText(ReleaseTimeActivity.this, "没有下级区县请重新选择", Toast.LENGTH_SHORT).show();
                }

            } else if (result.getResult() == 0) {
                String msg = result.getMsg();
                Toast.makeText(ReleaseTimeActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

        }
    };
    /**
     * Failures of the county request produce no message and leave any open popups as they are.
     */
    Response.ErrorListener errorListener4 = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {

        }
    };


    /**
     * Treats the back key like the title-bar back button: on key-down it posts the same event and
     * finishes, then hands the key to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    EventBus.getDefault().post(new ThreeEvent("FirstEvent"));
                    finish();
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

}
