/*
 * Lets the user pick a start place and a destination from server-supplied area lists, enter a text
 * of at most 58 characters, and then hands all three to PayReleaseActivity. Tapping either place
 * row sets tag and requests the province list. Its response opens a province popup, and choosing a
 * province requests that province's cities. The city response opens a second popup, and choosing a
 * city writes its name and code into the start or end side named by tag. The place codes and three
 * views are static, so the static clean() can reset the form from outside an instance.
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 发布
 */
public class ReleaseActivity extends BaseActivity implements  View.OnClickListener {
    private LinearLayout ll_title_go_back;//返回键
    private TextView tv_title_name;//头部名称
    private LinearLayout ll_start_city;
    private LinearLayout ll_end_city;
    /**
     * Static together with the two place TextViews so clean() can reach them; onDestroy clears
     * them only when they still belong to the closing screen.
     */
    private static EditText et_release_content;
    private Button btn_release_ok;
    private static TextView tv_start_city;
    private static TextView tv_end_city;

    private Button ok;
    private Button cancel;
    private TextView tv_call_phone;
    private AlertDialog alertDialog;

    /**
     * Each response listener replaces this instance with a fresh Gson before parsing, so the field
     * holds no state between requests.
     */
    private Gson gson = new Gson();

    /**
     * Each popup is rebuilt from scratch whenever its list arrives; touch handlers may set a field
     * back to null, so readers check for null first.
     */
    private PopupWindow popupProvince;
    private PopupWindow popupCity;
    private PopupWindow popupCounty;

    /**
     * Reset to empty lists when a request starts and replaced by the parsed server data on
     * success.
     */
    private   ArrayList<ProvinceInfo> infoProvince;
    private   ArrayList<CityInfo> infoCity;
    private   ArrayList<CountyInfo> infoCounty;

    private StartProvinceListAdapter adapterProvince ;
    private CityListAdapter adapterCity ;
    private CountyListAdapter adapterCounty ;

    /**
     * Read when a city or county is chosen: "start" fills the start row, and any other value fills
     * the destination row.
     */
    private String tag = "start";//用来区分起始地点和终点地点

    /**
     * "100000000" is the value meaning no place is chosen; onClick refuses to continue while
     * either code still holds it.
     */
    private static String StartCityCode = "100000000";
    private static String EndCityCode = "100000000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release);
        StartCityCode = EndCityCode = "100000000";// the codes are static: a new form starts without cities

        // initUi must run first, because initEvent attaches listeners to the views it looks up.
        initUi();
        initEvent();
    }

    private void initUi() {
        ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText("自定义发布");
        et_release_content = (EditText) findViewById(R.id.et_release_content);
        btn_release_ok = (Button) findViewById(R.id.btn_release_ok);
        ll_start_city = (LinearLayout) findViewById(R.id.ll_start_city);
        ll_end_city = (LinearLayout) findViewById(R.id.ll_end_city);
        tv_start_city = (TextView) findViewById(R.id.tv_start_city);
        tv_end_city = (TextView) findViewById(R.id.tv_end_city);
    }

    private void initEvent() {
        ll_title_go_back.setOnClickListener(this);
        btn_release_ok.setOnClickListener(this);
        ll_start_city.setOnClickListener(this);
        ll_end_city.setOnClickListener(this);
    }

    //清空
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static view fields are released only if they still belong to this screen.
        if (tv_start_city != null && tv_start_city.getRootView() == getWindow().getDecorView()) {
            tv_start_city = null;
            tv_end_city = null;
            et_release_content = null;
        }
    }

    /**
     * Callable with no live screen: the codes are always reset, but the text views are touched
     * only while they are non-null.
     */
    public static void clean(){
        StartCityCode = "100000000";
        EndCityCode = "100000000";
        if (tv_start_city == null) {
            return;
        }
        // Restores the placeholder texts and their grey colour, and forgets the selected codes.
        tv_start_city.setText("请选择起始地");
        tv_start_city.setTextColor(Color.parseColor("#a4a4a4"));
        tv_end_city.setText("请选择目的地");
        tv_end_city.setTextColor(Color.parseColor("#a4a4a4"));
        et_release_content.setText("");

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_start_city:
                // A second tap on a place row closes an open province list instead of requesting a
                // new one.
                if (popupProvince != null && popupProvince.isShowing()) {
                    popupProvince.dismiss();
                }else {
                    // tag must be set before the request, because the city click reads it later to
                    // decide which row receives the choice.
                    tag = "start";
                    initNetforProvince();
                }
                break;

            case R.id.ll_end_city:
                if (popupProvince != null && popupProvince.isShowing()) {
                    popupProvince.dismiss();
                }else {
                    tag = "end";
                    initNetforProvince();
                }
                break;

            case R.id.btn_release_ok:
                // Checks run in order and only the first failure is shown: with no start chosen
                // the user sees the start message even if the text is also empty.
                if(StartCityCode.equals("100000000")){
                    Toast.makeText(ReleaseActivity.this,"请选择起始地", Toast.LENGTH_SHORT).show();
                }else if(EndCityCode.equals("100000000")){
                    Toast.makeText(ReleaseActivity.this,"请选择目的地", Toast.LENGTH_SHORT).show();
                }else if(et_release_content.getText().toString().trim().equals("")){
                    Toast.makeText(ReleaseActivity.this,"请输入内容", Toast.LENGTH_SHORT).show();
                }else if(et_release_content.getText().toString().trim().length() > 58){
                    Toast.makeText(ReleaseActivity.this,"只能输入58个字", Toast.LENGTH_SHORT).show();
                }else {
                    //跳转
                    Intent intent  = new Intent(ReleaseActivity.this,PayReleaseActivity.class);
                    // The untrimmed text is sent, even though emptiness and length were checked on
                    // the trimmed form.
                    intent.putExtra("Content",et_release_content.getText().toString());
                    intent.putExtra("First_location",StartCityCode);
                    intent.putExtra("End_location",EndCityCode);
                    startActivity(intent);
                }
                break;

            case R.id.ll_title_go_back:
                // Posts the same ThreeEvent as the hardware back key in onKeyDown, so every way
                // out of the screen notifies subscribers alike.
                EventBus.getDefault().post(new ThreeEvent("FirstEvent"));
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 选择省份
     */
    private void   popupProvince(final ArrayList<ProvinceInfo> infoProvince){
        // Builds the province popup but does not show it; the response listener calls
        // showAtLocation right after this returns.
        View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_choice_item, null);
        ListView lv_choice_city_item = (ListView) view.findViewById(R.id.lv_choice_city_item);
        adapterProvince = new StartProvinceListAdapter(ReleaseActivity.this,infoProvince);
        lv_choice_city_item.setAdapter(adapterProvince);
        lv_choice_city_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position indexes the list passed in, which is the same list the adapter
                // displays, so a row always maps to its own ProvinceInfo.
                ProvinceInfo proInfo = infoProvince.get(position);
                String proId = proInfo.getAreano();
                initNetforCity(proId);
            }
        });
        // The popup fills the whole window, so its inflated layout is the surface that receives
        // touches outside the list rows.
        popupProvince = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        popupProvince.update();
        popupProvince.setTouchable(true);
        popupProvince.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });
        popupProvince.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x7DC0C0C0);
        popupProvince.setBackgroundDrawable(dw);
        popupProvince.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A touch on the popup's own layout closes it and clears the field, so the next tap on a
        // place row finds it null and requests the list again; returning false lets the touch
        // continue.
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
     * 选择市区
     */
    private void   popupCity(final ArrayList<CityInfo> infoCity){

        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_choice_item, null);
        ListView lv_choice_city_item = (ListView) contentView.findViewById(R.id.lv_choice_city_item);
        adapterCity = new CityListAdapter(ReleaseActivity.this,infoCity);
        lv_choice_city_item.setAdapter(adapterCity);
        lv_choice_city_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A chosen city becomes the final selection: its name replaces the grey
                // placeholder in dark text, and its code becomes the value sent on release.
                CityInfo cityInfo = infoCity.get(position);
                String cityName = cityInfo.getAreaname();
                String cityCode = cityInfo.getAreano();
                if("start".equals(tag)){
                    tv_start_city.setText(cityName);
                    tv_start_city.setTextColor(Color.parseColor("#323232"));
                    StartCityCode = cityCode;
                }else {
                    tv_end_city.setText(cityName);
                    tv_end_city.setTextColor(Color.parseColor("#323232"));
                    EndCityCode = cityCode;
                }
                // Both levels are closed so the user lands back on the form; the province popup
                // may already have been cleared by its touch handler, hence the null check.
                popupCity.dismiss();
                if (popupProvince != null) {
                    popupProvince.dismiss();
                }
            }
        });
        popupCity = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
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
    //区县
    private void   popupCounty(final ArrayList<CountyInfo> infoCounty){
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_choice_item, null);
        ListView lv_choice_city_item = (ListView) contentView.findViewById(R.id.lv_choice_city_item);
        // Same selection flow as the city popup, one level deeper; choosing a county stores its
        // name and code by the same tag rule and closes all three popups.
        adapterCounty = new CountyListAdapter(ReleaseActivity.this,infoCounty);
        lv_choice_city_item.setAdapter(adapterCounty);
        lv_choice_city_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                CountyInfo cityInfo = infoCounty.get(position);
                String cityName = cityInfo.getAreaname();
                String cityCode = cityInfo.getAreano();
                if("start".equals(tag)){
                    tv_start_city.setText(cityName);
                    tv_start_city.setTextColor(Color.parseColor("#323232"));
                    StartCityCode = cityCode;
                }else {
                    tv_end_city.setText(cityName);
                    tv_end_city.setTextColor(Color.parseColor("#323232"));
                    EndCityCode = cityCode;
                }
                popupCounty.dismiss();
                popupCity.dismiss();
                popupProvince.dismiss();
            }
        });
        popupCounty = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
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
                if (popupCity != null && popupCity.isShowing()) {
                    popupCity.dismiss();
                    popupCity = null;
                }
                return false;
            }
        });
    }


    //获取请求起始省份
    public void initNetforProvince() {
        // Starts the chain; the province list comes back asynchronously in listener, which opens
        // the popup.
        infoProvince = new ArrayList<>();
        // A POST request whose form parameters are an empty map, so the request carries no values
        // beyond the path.
        StringRequest request = new StringRequest(Request.Method.POST, Config.url + "AppLine-chooseProv", listener, errorListener) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                Log.e("followline", Config.url + "AppLogin-login");
                Log.e("followline", params.toString() + "");
                return params;
            }
        };
        AppApplication.getInstance().addToRequestQueue(request);
    }

    //获取响应起始省份
    Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.v("text", response);
            gson = new Gson();
            Type type = new TypeToken<ProvinceResult>() {
            }.getType();
            ProvinceResult result = gson.fromJson(response, type);
            // The server signals success with 1 and failure with 0, and the message is shown on
            // failure; any other value leaves the screen unchanged.
            if (result.getResult() == 1) {
                infoProvince = result.getData();
                popupProvince(infoProvince);
                // Both the start and the destination lists are anchored to the start row, but with
                // Gravity.BOTTOM and full-window size the anchor only chooses the window.
                popupProvince.showAtLocation(ll_start_city, Gravity.BOTTOM, 0, 0);
                Log.v("followline", result.getMsg());
            } else if (result.getResult() == 0) {
                String msg = result.getMsg();
                Toast.makeText(ReleaseActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Network failures open no list; a short message tells the user the request failed.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(ReleaseActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
        }
    };

    //通过省份得到市
    public void initNetforCity(String areano) {
        infoCity = new ArrayList<>();
        // For a GET request Volley does not send the getParams map, so the province code travels
        // in the query string instead.
        StringRequest request = new StringRequest(Request.Method.GET, Config.url + "AppLine-chooseCity?areano="+areano, listener1, errorListener1) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        AppApplication.getInstance().addToRequestQueue(request);
    }

    //获得到市的响应
    Response.Listener<String> listener1 = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.v("text", response);
            gson = new Gson();
            Type type = new TypeToken<CityResult>() {
            }.getType();
            CityResult result = gson.fromJson(response,type );
            // On success the city popup is stacked over the still-open province popup, and
            // choosing a city closes both.
            if (result.getResult() == 1) {
                infoCity = result.getData();
                popupCity(infoCity);
                popupCity.showAtLocation(ll_start_city, Gravity.BOTTOM, 0, 0);
                Log.v("followline", result.getMsg());
            } else if (result.getResult() == 0) {
                String msg = result.getMsg();
                Toast.makeText(ReleaseActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    };
    Response.ErrorListener errorListener1 = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(ReleaseActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
        }
    };

    //通过市得到区县
    public void initNetforCounty(String areano) {
        infoCounty = new ArrayList<>();
        StringRequest request = new StringRequest(Request.Method.GET, Config.url + "AppLine-chooseArea?areano="+areano, listener4, errorListener4) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        AppApplication.getInstance().addToRequestQueue(request);
    }
    //获得市得到区县的响应
    Response.Listener<String> listener4 = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.v("text", response);
            gson = new Gson();
            // CountyResult is not generic, so passing its class gives the same result as the
            // TypeToken used by the other listeners.
            CountyResult result = gson.fromJson(response, CountyResult.class);
            if (result.getResult() == 1) {
                infoCounty = result.getData();
                // A success answer can still carry no data; then no popup opens, and a message
                // asks the user to choose again.
                if(infoCounty!=null) {
                    popupCounty(infoCounty);
                    popupCounty.showAtLocation(ll_start_city, Gravity.BOTTOM, 0, 0);
                }else {
                    Toast.makeText(ReleaseActivity.this,"没有下级区县请重新选择",Toast.LENGTH_SHORT).show();
                }
            } else if (result.getResult() == 0) {
                String msg = result.getMsg();
                Toast.makeText(ReleaseActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    };
    Response.ErrorListener errorListener4 = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acts only on the key-down of back (action 0 is ACTION_DOWN), so one press posts one
        // event; the call to super still runs after finish().
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == 0) {
            EventBus.getDefault().post(new ThreeEvent("FirstEvent"));
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }
}
