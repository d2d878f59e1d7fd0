/*
 * Collects the second page of a freight-line company application, sends it to the server, and lets
 * the applicant pick a start and an end city from server-driven lists. The company details from
 * the previous screen arrive as intent extras and are posted together with the contact fields and
 * two Base64-encoded images held in Config. City choice is a chain: a province request opens a
 * province popup, tapping a province requests its cities, and tapping a city stores its code. The
 * shared field tag decides whether that code fills the start or the end side. A successful submit
 * reveals a notice panel whose confirm button logs the user out and returns to LoginActivity.
 */
package com.example.yunshangqing.hz.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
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
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.yunshangqing.R;
import com.example.yunshangqing.hz.adapter.CityListAdapter;
import com.example.yunshangqing.hz.adapter.CountyListAdapter;
import com.example.yunshangqing.hz.adapter.StartProvinceListAdapter;
import com.example.yunshangqing.hz.application.AppApplication;
import com.example.yunshangqing.hz.info.CityInfo;
import com.example.yunshangqing.hz.info.CountyInfo;
import com.example.yunshangqing.hz.info.ProvinceInfo;
import com.example.yunshangqing.hz.result.CityResult;
import com.example.yunshangqing.hz.result.CountyResult;
import com.example.yunshangqing.hz.result.MyApplicationResult;
import com.example.yunshangqing.hz.result.ProvinceResult;
import com.example.yunshangqing.hz.utils.ActivityCollector;
import com.example.yunshangqing.hz.utils.Config;
import com.example.yunshangqing.hz.utils.ProgressView;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Every network callback is an instance field holding a Volley listener, so each one can reach
 * this activity's views and fields; responses arrive on the main thread, where they update widgets
 * directly.
 */
public class MyApplicationTwoActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_title_go_back;
    private TextView tv_title_name;
    private LinearLayout ll_start_city;
    private LinearLayout ll_end_city;
    private LinearLayout ll_application_start_two;
    private LinearLayout ll_application_start_three;
    private LinearLayout ll_application_end_two;
    private LinearLayout ll_application_end_three;
    private LinearLayout ll_application_notify;
    private ImageView iv_application_add_start_one;
    private ImageView iv_application_add_end_one;
    private ImageView iv_application_add_start_two;
    private ImageView iv_application_add_end_two;
    private Button btn_application_submit;
    private Button btn_application_ok;
    /***出发地点*/
    private TextView tv_start_city;
    /***到达地点*/
    private TextView tv_end_city;
    private EditText et_application_start_name;
    private EditText et_application_start_phone;
    private EditText et_application_start_address_one;
    private EditText et_application_start_number_one;
    private EditText et_application_start_address_two;
    private EditText et_application_start_number_two;
    private EditText et_application_start_address_three;
    private EditText et_application_start_number_three;
    private EditText et_application_end_name;
    private EditText et_application_end_phone;
    private EditText et_application_end_address_one;
    private EditText et_application_end_number_one;
    private EditText et_application_end_address_two;
    private EditText et_application_end_number_two;
    private EditText et_application_end_address_three;
    private EditText et_application_end_number_three;
    /******省份弹窗*******/
    private PopupWindow popupProvince;
    private PopupWindow popupCity;
    private PopupWindow popupCounty;
    /**
     * Each adapter is rebuilt every time its popup is built, so it always wraps the list from the
     * latest response.
     */
    private StartProvinceListAdapter adapterProvince;
    private CityListAdapter adapterCity;
    private CountyListAdapter adapterCounty;
    /**
     * Each list is reset to empty by its request method and then replaced by the parsed data when
     * the response succeeds.
     */
    private ArrayList<ProvinceInfo> infoProvince;
    private ArrayList<CityInfo> infoCity;
    private ArrayList<CountyInfo> infoCounty;
    /***tag弹窗接收标识*/
    private String tag = "start";
    /**
     * Both codes start at this placeholder, and submit treats it as meaning no city has been
     * chosen; only a pick in the city or county list replaces it.
     */
    private String StartCityCode = "100000000";
    private String EndCityCode = "100000000";
    private AlertDialog  alertDialog;
    private TextView tv_content;
    private Button cancel;
    private Button ok;
    private TextView tv_call_phone;
    private Gson gson;

    /**
     * These fields are read from intent extras in onCreate and posted unchanged by initNet, so any
     * extra missing from the previous screen stays null.
     */
    private String Company;
    private String Address;
    private String Year;
    private String House;
    private String Car;
    private String Month_car;
    private String People;
    private String Isinsurance;
    private String Car_type;
    private ProgressView pv;
    private SharedPreferences sp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_application_two);
        // Extras are read before the views are set up, so the values are ready before any click
        // can trigger a submit.
        Intent intent = getIntent();
        Company = intent.getStringExtra("Company");
        Address = intent.getStringExtra("Address");
        Year = intent.getStringExtra("Year");
        House = intent.getStringExtra("House");
        Car = intent.getStringExtra("Car");
        Month_car = intent.getStringExtra("Month_car");
        People = intent.getStringExtra("People");
        Isinsurance = intent.getStringExtra("Isinsurance");
        Car_type = intent.getStringExtra("Car_type");
        // initUi has to run before initEvent, because initEvent attaches listeners to the views
        // that initUi looks up; in the other order those references would be null.
        initUi();
        initEvent();
        pv = new ProgressView(this);
        // Registering with ActivityCollector lets the logout path in onClick close this screen
        // together with the rest of the app's activities.
        ActivityCollector.addActivity(this);
        // Mode 0 is MODE_PRIVATE; this is the same "userInfo" file that the confirm button clears.
        sp = getSharedPreferences("userInfo", 0);
    }

    /**
     * The class itself is the click listener for these views, and onClick tells them apart by view
     * id.
     */
    private void initEvent() {
        ll_start_city.setOnClickListener(this);
        ll_end_city.setOnClickListener(this);
        // Setting a click listener also makes the notice panel clickable, so taps on it are not
        // passed to the views underneath; onClick has no case for this id, so such taps do
        // nothing.
        ll_application_notify.setOnClickListener(this);

        iv_application_add_start_one.setOnClickListener(this);
        iv_application_add_end_one.setOnClickListener(this);
        iv_application_add_start_two.setOnClickListener(this);
        iv_application_add_end_two.setOnClickListener(this);
        btn_application_submit.setOnClickListener(this);
        btn_application_ok.setOnClickListener(this);
    }

    private void initUi() {
        ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
        // The back arrow only finishes this screen, and anything typed on it is dropped.
        ll_title_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText("申请成为货运专线公司");
        ll_start_city = (LinearLayout) findViewById(R.id.ll_start_city);
        ll_end_city = (LinearLayout) findViewById(R.id.ll_end_city);
        tv_start_city = (TextView) findViewById(R.id.tv_start_city);
        tv_end_city = (TextView) findViewById(R.id.tv_end_city);
        ll_application_start_two = (LinearLayout) findViewById(R.id.ll_application_start_two);
        ll_application_end_two = (LinearLayout) findViewById(R.id.ll_application_end_two);
        ll_application_start_three = (LinearLayout) findViewById(R.id.ll_application_start_three);
        ll_application_end_three = (LinearLayout) findViewById(R.id.ll_application_end_three);
        ll_application_notify = (LinearLayout) findViewById(R.id.ll_application_notify);
        iv_application_add_start_one = (ImageView) findViewById(R.id.iv_application_add_start_one);
        iv_application_add_end_one = (ImageView) findViewById(R.id.iv_application_add_end_one);
        iv_application_add_start_two = (ImageView) findViewById(R.id.iv_application_add_start_two);
        iv_application_add_end_two = (ImageView) findViewById(R.id.iv_application_add_end_two);
        btn_application_submit = (Button) findViewById(R.id.btn_application_submit);
        btn_application_ok = (Button) findViewById(R.id.btn_application_ok);

        et_application_start_name = (EditText) findViewById(R.id.et_application_start_name);
        et_application_start_phone = (EditText) findViewById(R.id.et_application_start_phone);
        et_application_start_address_one = (EditText) findViewById(R.id.et_application_start_address_one);
        et_application_start_number_one = (EditText) findViewById(R.id.et_application_start_number_one);
        et_application_start_address_two = (EditText) findViewById(R.id.et_application_start_address_two);
        et_application_start_number_two = (EditText) findViewById(R.id.et_application_start_number_two);
        et_application_start_address_three = (EditText) findViewById(R.id.et_application_start_address_three);
        et_application_start_number_three = (EditText) findViewById(R.id.et_application_start_number_three);

        et_application_end_name = (EditText) findViewById(R.id.et_application_end_name);
        et_application_end_phone = (EditText) findViewById(R.id.et_application_end_phone);
        et_application_end_address_one = (EditText) findViewById(R.id.et_application_end_address_one);
        et_application_end_number_one = (EditText) findViewById(R.id.et_application_end_number_one);
        et_application_end_address_two = (EditText) findViewById(R.id.et_application_end_address_two);
        et_application_end_number_two = (EditText) findViewById(R.id.et_application_end_number_two);
        et_application_end_address_three = (EditText) findViewById(R.id.et_application_end_address_three);
        et_application_end_number_three = (EditText) findViewById(R.id.et_application_end_number_three);
    }

    @Override
    public void onClick(View v) {
        // Views that are registered but have no case here, such as the add icons and the notice
        // panel, end in default and do nothing.
        switch (v.getId()) {
            case R.id.btn_application_ok:
                // Logout: Config is reset, every entry in the "userInfo" preferences is removed
                // with a synchronous commit, all registered activities are closed, and the login
                // screen is started.
                Config.initInfor();
                SharedPreferences.Editor editor =sp.edit();
                editor.clear();
                editor.commit();
                // The intent is built from this activity after finishAll, which is why it still
                // needs a usable Context at this point.
                ActivityCollector.finishAll();
                Intent intent = new Intent(this,LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_start_city:
                // Both city rows toggle the same province popup, so a second tap while it is open
                // closes it instead of sending another request.
                if (popupProvince != null && popupProvince.isShowing()) {
                    popupProvince.dismiss();
                } else {
                    // tag is set before the request goes out because the response, and the city
                    // tap after it, happen later and need to know which side they are filling.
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
            case R.id.btn_application_submit:
                // The checks run in order and stop at the first failure, so the user sees a single
                // toast at a time. For example, with a start city chosen but an empty contact
                // name, the second branch shows its toast and nothing is sent. Only the first
                // address and number row on each side is checked, which matches the fields initNet
                // sends.
                if (StartCityCode.equals("100000000")) {
                    Toast.makeText(this, "请选择始发城市", Toast.LENGTH_SHORT).show();
                }else if (et_application_start_name.getText().toString().equals("")) {
                    Toast.makeText(this, "请输入联系人", Toast.LENGTH_SHORT).show();
                }else if (et_application_start_phone.getText().toString().equals("")) {
                    Toast.makeText(this, "请输入联系方式", Toast.LENGTH_SHORT).show();
                }else if (et_application_start_address_one.getText().toString().equals("")) {
                    Toast.makeText(this, "请输入始发地址", Toast.LENGTH_SHORT).show();
                }else if (et_application_start_number_one.getText().toString().equals("")) {
                    Toast.makeText(this, "请输入电话号码", Toast.LENGTH_SHORT).show();
                }else if (EndCityCode.equals("100000000")) {
                    Toast.makeText(this, "请选择到达城市", Toast.LENGTH_SHORT).show();
                }else if (et_application_end_name.getText().toString().equals("")) {
                    Toast.makeText(this, "请输入联系人", Toast.LENGTH_SHORT).show();
                }else if (et_application_end_phone.getText().toString().equals("")) {
                    Toast.makeText(this, "请输入联系方式", Toast.LENGTH_SHORT).show();
                }else if (et_application_end_address_one.getText().toString().equals("")) {
                    Toast.makeText(this, "请输入到达地址", Toast.LENGTH_SHORT).show();
                }else if (et_application_end_number_one.getText().toString().equals("")) {
                    Toast.makeText(this, "请输入电话号码", Toast.LENGTH_SHORT).show();
                }else {
                    // The progress view is shown before the request is queued; listener2 and
                    // errorListener2 hide it again.
                    pv.showProgress("");
                    initNet();
                }
                break;
            default:
                break;
        }
    }
    /**
     * Turns a bitmap into text so it can be sent as an ordinary form field. The bitmap must not be
     * null, because compress is called on it directly.
     */
    public static String bitmaptoString(Bitmap bitmap, int bitmapQuality){
        // 将Bitmap转换成字符串
        String string = null;
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality argument of 100 for this format; the
        // whole bitmap is encoded at full size.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
        byte[] bytes = bStream.toByteArray();
        // Base64.DEFAULT inserts line breaks into the output, and those become part of the posted
        // value.
        string = Base64.encodeToString(bytes, Base64.DEFAULT);
        return string;
    }
    /**
     * Handles the application submit response. It parses the body into MyApplicationResult and
     * branches on its result code.
     */
    Response.Listener<String> listener2 = new Response.Listener<String>() {
        @Override
        public void onResponse(String arg0) {
            Log.v("text", arg0);
            gson = new Gson();
            Type type = new TypeToken<MyApplicationResult>(){}.getType();
            MyApplicationResult result;
            // A body that is not valid JSON becomes null here instead of throwing, and Gson also
            // returns null for an empty body, so both cases reach the same failure toast below.
            try {
                result = gson.fromJson(arg0, type);
            } catch (JsonParseException e) {
                result = null;
            }
            if (result == null) {
                pv.cancelProgress();
                Toast.makeText(MyApplicationTwoActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
                return;
            }
            // A result of 1 reveals the notice panel, which holds the confirm button that logs
            // out; a result of 0 shows the server's msg text as a toast.
            if (result.getResult() == 1) {
                pv.cancelProgress();
                ll_application_notify.setVisibility(View.VISIBLE);
                Log.v("Params", result.getMsg());
            } else {
                if (result.getResult() == 0) {
                    pv.cancelProgress();
                    String msg = result.getMsg();
                    Toast.makeText(MyApplicationTwoActivity.this, msg, Toast.LENGTH_SHORT).show();
                }

            }
        }
    };
    /**
     * On network or HTTP failure only the progress is hidden and a toast asks the user to retry,
     * so the form keeps its contents and can be submitted again.
     */
    Response.ErrorListener errorListener2 = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError arg0) {
            pv.cancelProgress();
            Toast.makeText(MyApplicationTwoActivity.this, "提交失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Posts the full application. Volley calls getParams when it builds the request body, so the
     * EditText contents are read at send time and not at the moment of the click.
     */
    private void initNet() {
        StringRequest request = new StringRequest(Request.Method.POST,
                Config.url + "AppClient-applyEmployer", listener2,
                errorListener2) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The nine company values come straight from the intent extras; u_id is taken from
                // Config at the time the request is sent.
                Map<String, String> params = new HashMap<String, String>();
                params.put("u_id", Config.u_id);
                params.put("Company", Company);
                params.put("Address", Address);
                params.put("Year", Year);
                params.put("House", House);
                params.put("Car", Car);
                params.put("Month_car", Month_car);
                params.put("People", People);
                params.put("Isinsurance", Isinsurance);
                params.put("Car_type", Car_type);
                // These are the area codes picked in the city or county popups. Validation has
                // already made sure that neither one is still the placeholder.
                params.put("First_location",StartCityCode);
                params.put("End_location",EndCityCode);
                params.put("Fpeople",et_application_start_name.getText().toString());
                params.put("Ftel",et_application_start_phone.getText().toString());
                params.put("Faddress",et_application_start_address_one.getText().toString());
                params.put("Fphone",et_application_start_number_one.getText().toString());
                params.put("Epeople",et_application_end_name.getText().toString());
                params.put("Etel",et_application_end_phone.getText().toString());
                params.put("Eaddress",et_application_end_address_one.getText().toString());
                params.put("Ephone",et_application_end_number_one.getText().toString());
                // Both images are encoded on the thread that builds the request body, and each
                // must already be set in Config, or bitmaptoString fails on a null bitmap.
                params.put("Paper_pic",bitmaptoString(Config.Paper_pic,100));
                params.put("Other_pic",bitmaptoString(Config.Other_pic,100));
                Log.e("Params",Config.url + "AppClient-applyEmployer");
                return params;
            }
        };
        // The request goes onto the queue shared by the whole app through AppApplication, which
        // runs it and sends the response to listener2 or errorListener2.
        AppApplication.getInstance().addToRequestQueue(request);
    }
    /**
     * Builds the province popup but does not show it; the caller, listener, shows it once this
     * method returns. Tapping a row does not close the popup: it requests that province's cities,
     * and the city popup opens on top.
     */
    private void popupProvince(final ArrayList<ProvinceInfo> infoProvince) {
        View view = LayoutInflater.from(MyApplicationTwoActivity.this).inflate(
                R.layout.popupwindow_choice_item, null);
        ListView lv_choice_city_item = (ListView) view
                .findViewById(R.id.lv_choice_city_item);
        adapterProvince = new StartProvinceListAdapter(
                MyApplicationTwoActivity.this, infoProvince);
        lv_choice_city_item.setAdapter(adapterProvince);
        lv_choice_city_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Uses the position i to index the same list the adapter was built from, so both
                // must be the same list; getAreano gives the code that the city endpoint expects.
                ProvinceInfo proInfo = infoProvince.get(i);
                String proId = proInfo.getAreano();
                initNetforCity(proId);
            }
        });

        // 创建弹窗
        popupProvince = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // update is called before any of the settings below, while the popup is not yet showing.
        popupProvince.update();
        popupProvince.setTouchable(true);
        // Returning false means the interceptor lets every touch go on to the popup's normal
        // handling.
        popupProvince.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Focusable lets the popup take key events such as Back, so Back closes the popup instead
        // of the activity.
        popupProvince.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x7DC0C0C0);
        popupProvince.setBackgroundDrawable(dw);
        popupProvince.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A touch that reaches the root view without being taken by the list closes the popup and
        // clears the field, so a later tap on a city row sees null and fetches the provinces
        // again. Returning false leaves the event unconsumed.
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupProvince != null && popupProvince.isShowing()) {
                    popupProvince.dismiss();
                    popupProvince = null;
                }

                return false;
            }
        });
    }
    /**
     * Builds the city popup in the same way as the province one. Here a tap completes the
     * selection: it stores the name and code on the side chosen by tag and closes both popups.
     */
    private void popupCity(final ArrayList<CityInfo> infoCity) {
        View contentView = LayoutInflater.from(
                MyApplicationTwoActivity.this).inflate(
                R.layout.popupwindow_choice_item, null);
        ListView lv_choice_city_item = (ListView) contentView
                .findViewById(R.id.lv_choice_city_item);
        adapterCity = new CityListAdapter(MyApplicationTwoActivity.this, infoCity);
        lv_choice_city_item.setAdapter(adapterCity);
        lv_choice_city_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                CityInfo cityInfo = infoCity.get(i);
                String cityName = cityInfo.getAreaname();
                String cityCode = cityInfo.getAreano();
                // Any value of tag other than "start" fills the end side.
                if ("start".equals(tag)) {
                    tv_start_city.setText(cityName);
                    tv_start_city.setTextColor(Color.parseColor("#323232"));
                    StartCityCode = cityCode;
                } else {
                    tv_end_city.setText(cityName);
                    tv_end_city.setTextColor(Color.parseColor("#323232"));
                    EndCityCode = cityCode;
                }
                // The city popup is closed first, then the province popup beneath it. The null
                // check is there because a touch outside the province list can already have
                // cleared that field.
                popupCity.dismiss();
                if (popupProvince != null) {
                    popupProvince.dismiss();
                }
            }
        });
        // 创建弹窗
        popupCity = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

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
     * Builds the county popup, which follows the same pattern as the city popup. A county pick
     * writes through tag to the same start or end fields and codes as a city pick.
     */
    private void popupCounty(final ArrayList<CountyInfo> infoCounty) {
        View contentView = LayoutInflater.from(
                MyApplicationTwoActivity.this).inflate(
                R.layout.popupwindow_choice_item, null);
        ListView lv_choice_city_item = (ListView) contentView
                .findViewById(R.id.lv_choice_city_item);
        adapterCounty = new CountyListAdapter(MyApplicationTwoActivity.this, infoCounty);
        lv_choice_city_item.setAdapter(adapterCounty);
        lv_choice_city_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                CountyInfo cityInfo = infoCounty.get(i);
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
                // All three popups are closed in order from the top down, so that after a pick the
                // form is visible again.
                popupCounty.dismiss();
                popupCity.dismiss();
                popupProvince.dismiss();
            }
        });
        // 创建弹窗
        popupCounty = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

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
        // A touch that reaches the county popup's root view closes and clears popupCity and
        // returns false.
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
     * Handles the province list response. It parses the body, builds the popup and shows it.
     */
    Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String arg0) {
            Log.v("text", arg0);
            gson = new Gson();
            Type type = new TypeToken<ProvinceResult>(){}.getType();
            // Here the parse is not wrapped in a try block, unlike the submit listener.
            ProvinceResult result = gson.fromJson(arg0, type);
            if (result.getResult() == 1) {
                infoProvince = result.getData();
                popupProvince(infoProvince);
                // ll_start_city is used as the anchor for both the start and the end choice; the
                // popup fills the window, so it appears the same either way.
                popupProvince.showAtLocation(ll_start_city, Gravity.BOTTOM, 0, 0);
                Log.v("followline", result.getMsg());
            } else {
                // A result of 0 shows a fixed error toast; any other code except 1 does nothing.
                if (result.getResult() == 0) {
                    Toast.makeText(MyApplicationTwoActivity.this, "错误",
                            Toast.LENGTH_SHORT).show();
                }

            }
        }
    };

    /**
     * A failed province request only shows a toast; no popup is created and tag keeps its new
     * value.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError arg0) {
            Toast.makeText(MyApplicationTwoActivity.this, "获取省份失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Public entry point for the city chain, called from the two city rows in onClick.
     */
    public void initNetforProvince() {
        // Clears the old province data before the new request, so a failed request leaves an empty
        // list instead of stale data.
        infoProvince = new ArrayList<>();
        StringRequest request = new StringRequest(Request.Method.POST,
                Config.url + "AppLine-chooseProv", listener,
                errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Both log lines run each time Volley builds the body; the map is always empty, so
                // the POST carries no form fields.
                Log.e("followline", Config.url + "AppLogin-login");
                Log.e("followline", "" + params.toString());
                return params;
            }
        };
        AppApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Handles the city list response for the province that was tapped, and opens the city popup
     * over the province popup.
     */
    Response.Listener<String> listener1 = new Response.Listener<String>() {
        @Override
        public void onResponse(String arg0) {
            Log.v("text", arg0);
            gson = new Gson();
            Type type = new TypeToken<CityResult>(){}.getType();
            CityResult result = gson.fromJson(arg0, type);
            if (result.getResult() == 1) {
                infoCity = result.getData();
                // popupCity builds a new PopupWindow on every response and replaces the field, so
                // each province tap gets a fresh list.
                popupCity(infoCity);
                popupCity.showAtLocation(ll_start_city, Gravity.BOTTOM, 0, 0);
                Log.v("followline", result.getMsg());
            } else {
                if (result.getResult() == 0) {
                    String msg = result.getMsg();
                    Toast.makeText(MyApplicationTwoActivity.this, msg,
                            Toast.LENGTH_SHORT).show();
                }

            }
        }
    };

    /**
     * Shows the VolleyError message as the toast text, and this message can be null.
     */
    Response.ErrorListener errorListener1 = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError arg0) {
            Toast.makeText(MyApplicationTwoActivity.this, arg0.getMessage(), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Fetches the cities of one province, using the areano of the tapped province row.
     */
    public void initNetforCity(final String areano) {
        infoCity = new ArrayList<>();
        // For a GET, Volley does not send getParams in a request body, so areano only reaches the
        // server through this query string, added exactly as given.
        StringRequest request = new StringRequest(Request.Method.GET,
                Config.url + "AppLine-chooseCity?areano="+areano, listener1,
                errorListener1) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        AppApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Handles the county list response. Unlike the other two list listeners, it checks the data
     * for null before building a popup.
     */
    Response.Listener<String> listener4 = new Response.Listener<String>() {
        @Override
        public void onResponse(String arg0) {
            Log.v("text", arg0);
            gson = new Gson();
            // Parses with the class token directly; for a non-generic type this is the same as the
            // TypeToken form used elsewhere.
            CountyResult result = gson.fromJson(arg0, CountyResult.class);
            if (result.getResult() == 1) {
                infoCounty = result.getData();
                // A success result with no data list shows a toast asking for another choice and
                // opens no popup. An empty but non-null list still opens an empty popup.
                if (infoCounty != null) {
                    popupCounty(infoCounty);
                    popupCounty.showAtLocation(ll_start_city, Gravity.BOTTOM, 0, 0);
                } else {
                    Toast.makeText(MyApplicationTwoActivity.this, "没有下级区县请重新选择", Toast.LENGTH_SHORT).show();
                }
            } else {
                if (result.getResult() == 0) {
                    String msg = result.getMsg();
                    Toast.makeText(MyApplicationTwoActivity.this, msg,
                            Toast.LENGTH_SHORT).show();
                }

            }
        }
    };

    /**
     * County request failures are dropped: no toast, no log and no change to any state.
     */
    Response.ErrorListener errorListener4 = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError arg0) {

        }
    };

    /**
     * Same pattern as initNetforCity, sent to the area endpoint with areano added unencoded to the
     * query string; its response goes to listener4.
     */
    public void initNetforCounty(String areano) {
        infoCounty = new ArrayList<>();
        StringRequest request = new StringRequest(Request.Method.GET,
                Config.url + "AppLine-chooseArea?areano="+areano, listener4,
                errorListener4) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        AppApplication.getInstance().addToRequestQueue(request);
    }
}
