/*
 * Runs the form for publishing a carrier's strength: a start and an end city, four numeric fields
 * and an operation type, which it passes on to PayStrengthActivity. Tapping a city row sets tag,
 * posts a province request, and the province listener opens a list; a picked province fetches its
 * cities, and a picked city writes its name and code into the start or end slot that tag names.
 * Popup fields, tag and the static codes are shared across these asynchronous callbacks. The
 * static views and codes also let the public clean() reset the form from outside this instance.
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
import com.example.yunshangqing.zx.adapter.StrengthTypeAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the click listener for every tappable row and the release button, dispatching on view id
 * in onClick.
 */
public class ReleaseStrengthActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_title_go_back, ll_start_city, ll_end_city, ll_strength_remark;
    private TextView tv_title_name,tv_call_phone,tv_content;
    /**
     * Static so that clean() can reach them without an instance; onDestroy nulls them, and clean()
     * relies on that to skip the view updates.
     */
    private  static  EditText et_strength_year,et_strength_car_one,et_strength_size,et_strength_car_two;
    private Button btn_release_ok,ok,cancel;
    /**
     * Static for the same reason as the EditTexts; clean() checks tv_start_city alone for null and
     * assumes the other static views are set or cleared with it.
     */
    private static TextView tv_start_city,tv_end_city,tv_strength_remark;
    private AlertDialog alertDialog;

    private Gson gson = new Gson();
    /**
     * Chooses which slot a picked city fills: "start" fills the start label and code, and any
     * other value fills the end ones. It is set just before each province request, so the choice
     * made when the row was tapped carries through the later callbacks.
     */
    private String tag = "start";
    /**
     * The value "100000000" means no city chosen; the release check compares against it, so a real
     * area code equal to it would count as unpicked.
     */
    private static String StartCityCode="100000000";//默认出发城市的没有任何的类型
    private static String EndCityCode="100000000";
    /**
     * Backs both the type list rows and the item click, which reads Type[position], so row order
     * must match this array.
     */
    private String[] Type={"板车运作","箱车运作"};


    //请求省/直辖市的列表
    private ArrayList<ProvinceInfo> infoProvince;
    //请求城市的列表
    private ArrayList<CityInfo> infoCity;
    //请求获取“各个区/县”
    private ArrayList<CountyInfo> infoCounty;


    /**
     * 下拉类型的input
     */
    private PopupWindow popupType;
    /**
     * Rebuilt on every opening of the type popup, as are the other adapters below for their lists.
     */
    private StrengthTypeAdapter adapter;

    /**
     * 省份列表popupwindow
     */
    private PopupWindow popupProvince;
    private StartProvinceListAdapter adapterProvince;

    /**
     * The city and county popups are stacked over the province popup; a final pick dismisses the
     * ones above it too.
     */
    private PopupWindow popupCity;
    private CityListAdapter adapterCity;

    private PopupWindow popupCounty;
    private CountyListAdapter adapterCounty;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_strength);
        StartCityCode = EndCityCode = "100000000";// the codes are static: a new form starts without cities
        initUi();
        initEvent();
    }

    /**
     * Only looks views up and sets the title; initEvent must run after it, because it attaches
     * listeners to these fields.
     */
    private void initUi() {
        ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText("发布实力");

        ll_start_city = (LinearLayout) findViewById(R.id.ll_start_city);
        ll_end_city = (LinearLayout) findViewById(R.id.ll_end_city);
        tv_start_city = (TextView) findViewById(R.id.tv_start_city);
        tv_end_city = (TextView) findViewById(R.id.tv_end_city);
        ll_strength_remark = (LinearLayout) findViewById(R.id.ll_strength_remark);
        tv_strength_remark = (TextView) findViewById(R.id.tv_strength_remark);
        et_strength_year = (EditText) findViewById(R.id.et_strength_year);
        et_strength_car_one = (EditText) findViewById(R.id.et_strength_car_one);
        et_strength_size = (EditText) findViewById(R.id.et_strength_size);
        et_strength_car_two = (EditText) findViewById(R.id.et_strength_car_two);
        btn_release_ok=(Button)findViewById(R.id.btn_release_ok);






    }

    /**
     * Does not register the type or list popups; each of those gets its listeners when it is
     * built.
     */
    private void initEvent() {
        ll_title_go_back.setOnClickListener(this);
        ll_start_city.setOnClickListener(this);
        ll_end_city.setOnClickListener(this);
        ll_strength_remark.setOnClickListener(this);
        btn_release_ok.setOnClickListener(this);
    }
    /**
     * Resets the views and the picked codes: the start and end labels go back to their prompts.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static view fields are released only if they still belong to this screen.
        if (tv_start_city != null && tv_start_city.getRootView() == getWindow().getDecorView()) {
            // Touch only the static fields; the instance fields are released together with the
            // activity itself.
            et_strength_year = null;
            et_strength_car_one = null;
            et_strength_size = null;
            et_strength_car_two = null;
            tv_start_city = null;
            tv_end_city = null;
            tv_strength_remark = null;
        }
    }

    /**
     * Resets both codes to the no-city value first, so the release check fails even when no view
     * is alive. The field reset runs only while the static views belong to a live screen.
     */
    public static void clean(){
        StartCityCode = "100000000";
        EndCityCode = "100000000";
        // A null tv_start_city means onDestroy cleared the views, so only the codes are reset.
        if (tv_start_city == null) {
            return;
        }
        tv_start_city.setText("请选择起始地");
        tv_start_city.setTextColor(Color.parseColor("#a4a4a4"));
        tv_end_city.setText("请选择目的地");
        tv_end_city.setTextColor(Color.parseColor("#a4a4a4"));

        et_strength_year.setText("");
        et_strength_car_one.setText("");
        et_strength_size.setText("");
        et_strength_car_two.setText("");
        // Restores the first entry of Type, in the same red used after a pick from the type popup.
        tv_strength_remark.setText("板车运作");
        tv_strength_remark.setTextColor(Color.parseColor("#e6454a"));





    }

    @Override
    public void onClick(View v) {
        // Each list row toggles: a tap while its popup is showing closes it, otherwise a fresh
        // request or popup is built.
        switch (v.getId()) {
            case R.id.ll_start_city:
                if (popupProvince != null && popupProvince.isShowing()) {
                    popupProvince.dismiss();
                } else {
                    // Set before the request goes out, since the city click handler reads it only
                    // after two network round trips.
                    tag = "start";
                    initNetforProvince();
                }

                break;

            case R.id.ll_end_city:
                //点击目的地，发起网络请求得到省份的数据
                if (popupProvince != null && popupProvince.isShowing()) {
                    popupProvince.dismiss();
                } else {
                    tag = "end";
                    initNetforProvince();
                }
                break;

            case R.id.btn_release_ok://点击“发布”
                // Checks run in order and only the first failure is shown; for example, with a
                // start city picked but no end city, the end-city prompt appears and the text
                // fields are not examined. Fields are tested only for being empty, not for being
                // numeric.
                if(StartCityCode.equals("100000000"))
                {
                    Toast.makeText(this, "请选择起始地", Toast.LENGTH_SHORT).show();
                }else if(EndCityCode.equals("100000000"))
                {
                    Toast.makeText(this, "请选择目的地", Toast.LENGTH_SHORT).show();
                }else if(et_strength_year.getText().toString().equals(""))
                {
                    Toast.makeText(this, "请输入从业年限", Toast.LENGTH_SHORT).show();
                }else if(et_strength_car_one.getText().toString().equals(""))
                {
                    Toast.makeText(this, "请输入月发车辆数", Toast.LENGTH_SHORT).show();
                }else if(et_strength_size.getText().toString().equals(""))
                {
                    Toast.makeText(this, "请输入库房大小", Toast.LENGTH_SHORT).show();
                }else if(et_strength_car_two.getText().toString().equals(""))
                {
                    Toast.makeText(this, "请输入拥有车辆数", Toast.LENGTH_SHORT).show();
                }else
                {
                    // The extra keys pair the fields in a crossed order: "Car" takes the
                    // owned-vehicle field and "Month_car" the monthly-dispatch field, so renaming
                    // fields here must keep these keys on the right values.
                    Intent intent=new Intent(this,PayStrengthActivity.class);
                    intent.putExtra("First_location",StartCityCode);
                    intent.putExtra("End_location",EndCityCode);
                    intent.putExtra("Year",et_strength_year.getText().toString());
                    intent.putExtra("Car",et_strength_car_two.getText().toString());
                    intent.putExtra("House",et_strength_size.getText().toString());
                    intent.putExtra("Month_car",et_strength_car_one.getText().toString());
                    intent.putExtra("Intro",tv_strength_remark.getText().toString());
                    startActivity(intent);

                }
                break;

            case R.id.ll_strength_remark://点击“运作类型”
                if (popupType != null && popupType.isShowing()) {
                    popupType.dismiss();
                } else {
                    // popupType() assigns the popupType field, so the show call right after it
                    // works on the popup just built.
                    popupType();
                    popupType.showAtLocation(ll_strength_remark, Gravity.BOTTOM, 0, 0);
                }
                break;

            case R.id.ll_title_go_back://点击左上角“回退”
                // The title back arrow and the hardware back key post the same event before
                // finishing, so a subscriber sees both exits the same way.
                EventBus.getDefault().post(new ThreeEvent("FirstEvent"));
                this.finish();
                break;



            default:
                break;

        }
    }

    //点击“运作类型”，弹框是“板车运作”和“箱车运作”
    private void popupType() {
        // Builds a new full-screen popup each time it is opened; the old one is dropped rather
        // than reused.
        View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_strength_type, null);
        ListView lv_choice_city_item = (ListView) view.findViewById(R.id.lv_choice_city_item);
        adapter = new StrengthTypeAdapter(this, Type);
        lv_choice_city_item.setAdapter(adapter);
        lv_choice_city_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes the same Type array given to the adapter, so position 1
                // picks the second entry.
                String typeName = Type[position];
                tv_strength_remark.setText(typeName);
                tv_strength_remark.setTextColor(Color.parseColor("#e6454a"));
                popupType.dismiss();


            }
        });
        // MATCH_PARENT in both directions makes the popup cover the screen; the translucent
        // background fills the area around the list.
        popupType = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupType.update();
        popupType.setTouchable(true);
        // Returning false leaves every touch to the popup's normal handling.
        popupType.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Focusable together with a background drawable lets the popup close on a back press or an
        // outside touch.
        popupType.setFocusable(true);
        // ARGB colour with alpha 0x7d (125 of 255), a semi-transparent grey over the form.
        ColorDrawable dw = new ColorDrawable(0x7dc0c0c0);
        popupType.setBackgroundDrawable(dw);
        popupType.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A touch that reaches the content view itself, outside the list rows, dismisses the popup
        // and nulls the field, so the next tap on the row builds a new one.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupType != null && popupType.isShowing()) {
                    popupType.dismiss();//模拟点击外部PopupWindow外部消失
                    popupType = null;
                }
                return false;
            }
        });

    }

    //使用Volley请求“各个省、直辖市”的数据
    Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.v("text",response);
            gson = new Gson();
            // In this declaration Type names the imported reflection class, not the String[]
            // field, because the position is a type context.
            Type type = new TypeToken<ProvinceResult>() {
            }.getType();
            ProvinceResult result = gson.fromJson(response, type);
            // A result of 1 opens the list and 0 shows the server message; any other value does
            // nothing at all.
            if (result.getResult() == 1) {
                infoProvince = result.getData();
                popupProvince(infoProvince);
                // Anchored to the start row even when the end row was tapped; with Gravity.BOTTOM
                // and a full-screen size the anchor does not move the popup.
                popupProvince.showAtLocation(ll_start_city, Gravity.BOTTOM, 0, 0);
                Log.v("followline", result.getMsg());

            } else if (result.getResult() == 0) {
                String msg = result.getMsg();
                Toast.makeText(ReleaseStrengthActivity.this, msg, Toast.LENGTH_SHORT).show();
            }


        }
    };


    /**
     * Network errors open no popup; a short message tells the user the request failed.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(ReleaseStrengthActivity.this, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    };




    //在本页面中popupprovince
    private void popupProvince(final ArrayList<ProvinceInfo> infoProvince) {
        // Same layout and list id as the city and county popups, filled here with provinces.
        View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_choice_item, null);
        ListView lv_choice_city_item = (ListView) view.findViewById(R.id.lv_choice_city_item);
        adapterProvince = new StartProvinceListAdapter(this, infoProvince);
        lv_choice_city_item.setAdapter(adapterProvince);
        lv_choice_city_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A province pick opens no label change; it only starts the city request for that
                // province's area code, and listener1 continues the chain.
                ProvinceInfo proInfo = infoProvince.get(position);
                String proId = proInfo.getAreano();
                //获取请求市县
                initNetforCity(proId);
            }
        });

        // The province popup stays on screen under the city popup until a city is picked.
        popupProvince = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        popupProvince.update();
        popupProvince.setTouchable(true);
        popupProvince.setTouchInterceptor(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });
        popupProvince.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x7dc0c0c0);
        popupProvince.setBackgroundDrawable(dw);
        popupProvince.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Dismissing here nulls popupProvince, which the city click checks before dismissing it.
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (popupProvince != null && popupProvince.isShowing()) {
                    popupProvince.dismiss();//模拟点击外部PopupWindow外部消失
                    popupProvince = null;
                }

                return false;
            }
        });
    }

    //使用Volley请求各个省、直辖市的具体市
    Response.Listener<String> listener1 = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {
            Log.v("text", response);

            gson = new Gson();
            Type type = new TypeToken<CityResult>() {
            }.getType();

            // A result of 1 replaces infoCity with the parsed list and opens the city popup.
            CityResult result = gson.fromJson(response, type);

            if (result.getResult() == 1) {
                //此时data为已经解析好的包含各个市的数据
                infoCity = result.getData();

                //创建popupwindow，展示出来所有的“各个市的数据”
                popupCity(infoCity);

                // Shown over the still-open province popup, giving the stacked effect.
                popupCity.showAtLocation(ll_start_city, Gravity.BOTTOM, 0, 0);


                Log.v("followline", result.getMsg());

            } else if (result.getResult() == 0) {
                String msg = result.getMsg();
                Toast.makeText(ReleaseStrengthActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }

    };


    Response.ErrorListener errorListener1 = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(ReleaseStrengthActivity.this, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }

    };


    //在本页面中popupCity
    private void popupCity(final ArrayList<CityInfo> infoCity) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_choice_item, null);
        ListView lv_choice_city_item = (ListView) contentView.findViewById(R.id.lv_choice_city_item);
        // The list is the same object the click handler reads from, so a row position maps
        // straight to its CityInfo.
        adapterCity = new CityListAdapter(this, infoCity);
        lv_choice_city_item.setAdapter(adapterCity);
        lv_choice_city_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CityInfo cityInfo = infoCity.get(position);
                String cityName = cityInfo.getAreaname();
                String cityCode = cityInfo.getAreano();

                // Any tag other than "start" fills the end slot, so the ll_end_city branch sets
                // "end" but the else branch accepts any value.
                if ("start".equals(tag)) {
                    tv_start_city.setText(cityName);
                    tv_start_city.setTextColor(Color.parseColor("#323232"));
                    StartCityCode=cityCode;

                } else {
                    tv_end_city.setText(cityName);
                    tv_end_city.setTextColor(Color.parseColor("#323232"));
                    EndCityCode=cityCode;
                }
                // Closes both levels at once; the null check guards against a province popup that
                // a touch on its content already dismissed and nulled.
                popupCity.dismiss();
                if (popupProvince != null) {
                    popupProvince.dismiss();
                }


            }
        });

        popupCity = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        popupCity.update();
        popupCity.setTouchable(true);
        popupCity.setTouchInterceptor(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });
        popupCity.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x7dc0c0c0);
        popupCity.setBackgroundDrawable(dw);
        popupCity.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        contentView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (popupCity != null && popupCity.isShowing()) {
                    popupCity.dismiss();//模拟点击外部PopupWindow外部消失
                    popupCity = null;
                }

                return false;
            }
        });

    }

    //使用网络请求市所对应的县/区
    Response.Listener<String> listener4 = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.v("text", response);
            gson = new Gson();

            // Parses straight to CountyResult.class; a plain class needs no TypeToken.
            CountyResult result = gson.fromJson(response, CountyResult.class);

            if (result.getResult() == 1) {
                //此时data为已经解析好的包含区/县的数据
                infoCounty = result.getData();
                // A success with no data shows the no-subdistrict message instead of an empty
                // popup.
                if (infoCounty != null) {
                    //创建popupwindow，展示出来所有的“各个区/县的数据”
                    popupCounty(infoCounty);
                    // The county popup sits over the city and province popups.
                    popupCounty.showAtLocation(ll_start_city, Gravity.BOTTOM, 0, 0);
                } else {
                    Toast.makeText(ReleaseStrengthActivity.this, "没有下级区县请重新选择", Toast.LENGTH_SHORT).show();
                }

            } else if (result.getResult() == 0) {
                String msg = result.getMsg();
                Toast.makeText(ReleaseStrengthActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }

    };


    Response.ErrorListener errorListener4 = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(ReleaseStrengthActivity.this, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }

    };


    //在本页面中popupCounty
    private void popupCounty(final ArrayList<CountyInfo> infoCounty) {
        // Same pattern as popupCity, but a pick here sets the label and code from a CountyInfo.
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_choice_item, null);
        ListView lv_choice_city_item = (ListView) contentView.findViewById(R.id.lv_choice_city_item);
        adapterCounty = new CountyListAdapter(this, infoCounty);
        lv_choice_city_item.setAdapter(adapterCounty);
        lv_choice_city_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CountyInfo cityInfo = infoCounty.get(position);
                String cityName = cityInfo.getAreaname();
                String cityCode = cityInfo.getAreano();

                // Writes into the slot chosen by tag, as the city handler does.
                if ("start".equals(tag)) {
                    tv_start_city.setText(cityName);
                    tv_start_city.setTextColor(Color.parseColor("#323232"));
                    StartCityCode=cityCode;
                } else {
                    tv_end_city.setText(cityName);
                    tv_end_city.setTextColor(Color.parseColor("#323232"));
                    EndCityCode=cityCode;
                }
                // Closes all three stacked levels in order from the top.
                popupCounty.dismiss();
                popupCity.dismiss();
                popupProvince.dismiss();


            }
        });

        popupCounty = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        popupCounty.update();
        popupCounty.setTouchable(true);
        popupCounty.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });
        popupCounty.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x7dc0c0c0);
        popupCounty.setBackgroundDrawable(dw);
        popupCounty.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        contentView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (popupCounty != null && popupCounty.isShowing()) {
                    popupCounty.dismiss();//模拟点击外部PopupWindow外部消失
                    popupCounty = null;
                }

                return false;
            }
        });

    }


    //使用Volley请求“各个省、直辖市”的数据
    public void initNetforProvince() {
        // Resets the list to empty; listener replaces it with the parsed data when the response
        // arrives.
        infoProvince = new ArrayList<ProvinceInfo>();
        // POST with the empty params map as its body; the response reaches listener on success or
        // errorListener on a network failure.
        StringRequest request = new StringRequest(Request.Method.POST, Config.url + "AppLine-chooseProv",
               listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                Log.e("followline", Config.url + "AppLogin-login");
                Log.e("followline", "" + params.toString());
                return params;
            }
        };
        AppApplication.getInstance().addToRequestQueue(request);
    }

    //使用Volley请求各个省、直辖市的具体市
    public void initNetforCity(String areano) {
        infoCity = new ArrayList<CityInfo>();
        // The area code goes in the query string; as a GET, the empty params map adds nothing to
        // the request.
        StringRequest request1 = new StringRequest(Request.Method.GET, Config.url + "AppLine-chooseCity?areano=" + areano,
                listener1, errorListener1) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        AppApplication.getInstance().addToRequestQueue(request1);
    }

    //使用网络请求市所对应的县/区
    public void initNetforCounty(String areano) {
        infoCounty = new ArrayList<CountyInfo>();
        // Same pattern as initNetforCity, with replies going to listener4 and errorListener4.
        StringRequest request4 = new StringRequest(Request.Method.GET, Config.url + "AppLine-chooseArea?areano=" + areano,
                listener4, errorListener4) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        AppApplication.getInstance().addToRequestQueue(request4);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of back posts the event and finishes, matching the title back arrow.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            EventBus.getDefault().post(new ThreeEvent("FirstEvent"));
            this.finish();
        }
        // Reached for every key, including back after finish(), so default key handling still
        // runs.
        return super.onKeyDown(keyCode, event);
    }
}
