/*
 * Lets the user pick a start city and an end city, each in two steps, and returns both city codes
 * to the activity that started it. Tapping either city row records in tag which end is being
 * chosen, then requests the province list. The province response builds and shows a province
 * popup, and tapping a province requests that province's cities, whose response shows a city
 * popup. A city tap writes the name into the matching TextView and the code into StartCityCode or
 * EndCityCode, according to tag, then closes both popups. The add button hands both codes back
 * with result code 200 and finishes.
 */
package com.example.yunshangqing.hz.activity;

import com.example.yunshangqing.hz.utils.Config;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.example.yunshangqing.hz.adapter.StartProvinceListAdapter;
import com.example.yunshangqing.hz.application.AppApplication;
import com.example.yunshangqing.hz.info.CityInfo;
import com.example.yunshangqing.hz.info.ProvinceInfo;
import com.example.yunshangqing.hz.result.CityResult;
import com.example.yunshangqing.hz.result.ProvinceResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FollowLineActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout ll_title_go_back;
    private Button btn_add_line;
    private TextView tv_title_name;

    private ArrayList<CityInfo> infoCity;
    private ArrayList<ProvinceInfo> infoProvince;

    private Gson gson = new Gson();

    private PopupWindow popupProvince;
    private PopupWindow popupCity;

    private   CityListAdapter adapterCity;
    private   StartProvinceListAdapter adapterProvince;
    private LinearLayout ll_add_start_city;
    private LinearLayout ll_add_end_city;

    /**
     * Records which end the popups are choosing for. It is set before each province request and
     * read when a city is tapped, and any value other than "start" updates the end city.
     */
    private String tag = "start";
    private TextView tv_new_end_city;
    private TextView tv_new_start_city;

    /**
     * These are the codes returned by the add button. Each keeps this default until a city is
     * picked for that end, so pressing add without choosing returns the default for that end.
     */
    private String StartCityCode = "100000000";
    private String EndCityCode = "100000000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_line_two);

        // initUi must run first, because initEvent attaches listeners to the views that initUi
        // looks up.
        initUi();
        initEvent();
    }

    private void initEvent() {
        btn_add_line.setOnClickListener(this);
        ll_add_start_city.setOnClickListener(this);
        ll_add_end_city.setOnClickListener(this);
    }

    private void initUi() {
        ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
        ll_title_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText("关注线路");
        btn_add_line = (Button) findViewById(R.id.btn_add_line);
        ll_add_start_city = (LinearLayout) findViewById(R.id.ll_add_start_city);
        ll_add_end_city = (LinearLayout) findViewById(R.id.ll_add_end_city);

        tv_new_start_city = (TextView) findViewById(R.id.tv_new_start_city);
        tv_new_end_city = (TextView) findViewById(R.id.tv_new_end_city);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_add_line:


                // The result intent always carries both codes, chosen or default, and the caller
                // receives them under result code 200.
                Intent intent = new Intent();
                intent.putExtra("StartCityCode",StartCityCode);
                intent.putExtra("EndCityCode",EndCityCode);
                setResult(200,intent);
                finish();


                break;
            case R.id.ll_add_start_city:
                // A tap while the province popup is showing only closes it. Otherwise tag is set
                // before the request, so the later city tap knows which end to update.
                if(popupProvince!=null&&popupProvince.isShowing()){
                    popupProvince.dismiss();
                }else{
                    tag = "start";
                    initNetforProvince();
                }
                break;
            case R.id.ll_add_end_city:
                if(popupProvince!=null&&popupProvince.isShowing()){
                    popupProvince.dismiss();
                }else{
                    tag = "end";
                    initNetforProvince();
                }
                break;




        }
    }

    //弹出省
    private void popupProvince(final ArrayList<ProvinceInfo> infoProvince) {

            // Builds a new popup from a fresh view and adapter on every call but does not show it;
            // the province response listener calls showAtLocation right after.
            View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_choice_item, null);
            ListView lv_choice_city_item = (ListView) view.findViewById(R.id.lv_choice_city_item);
            adapterProvince = new StartProvinceListAdapter(this,infoProvince);
        lv_choice_city_item.setAdapter(adapterProvince);
        lv_choice_city_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the same list the adapter was given. The province's area
                // number drives the city request, and the province popup stays open beneath the
                // city popup.
                ProvinceInfo proInfo = infoProvince.get(i);
                String proId = proInfo.getAreano();
                initNetforCity(proId);

            }
        });
            // MATCH_PARENT in both directions makes the popup cover the whole window.
            popupProvince = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupProvince.update();
        popupProvince.setTouchable(true);
        // Returning false lets every touch go on to the popup's own views.
        popupProvince.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupProvince.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x7DC0C0C0);
        popupProvince.setBackgroundDrawable(dw);
        popupProvince.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // A touch that reaches the root view rather than a list row closes the popup and
            // clears the field. The next row tap then starts a new province request instead of
            // only dismissing. Returning false leaves the event unconsumed.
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


        } //弹出省


    //弹出市
    private void popupCity(final ArrayList<CityInfo> infoCity) {

        // Mirrors popupProvince for the chosen province's cities, reusing the same layout.
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_choice_item, null);
        ListView lv_choice_city_item = (ListView) contentView.findViewById(R.id.lv_choice_city_item);
        adapterCity = new CityListAdapter(this,infoCity);
        lv_choice_city_item.setAdapter(adapterCity);
        lv_choice_city_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                CityInfo cityInfo = infoCity.get(i);
                String cityName = cityInfo.getAreaname();
                String cityCode = cityInfo.getAreano();

                // tag was fixed when the row was tapped, so one city popup serves both ends.
                if("start".equals(tag)){
                    tv_new_start_city.setText(cityName);
                    StartCityCode = cityCode;

                }else{
                    tv_new_end_city.setText(cityName);
                    EndCityCode = cityCode;
                }


               // Both popups close after a choice. popupProvince may already be null if a touch on
               // its root view cleared it, hence the check.
               popupCity.dismiss();
                if (popupProvince != null) popupProvince.dismiss();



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
        ColorDrawable dw = new ColorDrawable(0x7DC0C0C0);
        popupCity.setBackgroundDrawable(dw);
        popupCity.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);



        // Same outside-the-list dismissal as the province popup; clearing popupCity lets the next
        // response build a new one.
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

    //市的网络请求

    public void initNetforCity(final String areano) {
        // infoCity is reset here and replaced by the response list only when the server reports
        // success.
        infoCity = new ArrayList<CityInfo>();
        // Volley reads getParams only for POST and PUT bodies, so on this GET the area number
        // reaches the server through the query string.
        StringRequest sRequest = new StringRequest(Request.Method.GET, Config.url + "AppLine-chooseCity?areano="+areano, listener1, errorListener1) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("areano",areano);
                return map;
            }
        };
        AppApplication.getInstance().addToRequestQueue(sRequest);
    }

    Response.Listener<String> listener1 = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {
            Log.v("text", response);
            Type type = new TypeToken<CityResult>() {
            }.getType();
            CityResult result = gson.fromJson(response, type);
            // A result of 1 builds and shows the city popup, 0 shows a generic error toast, and
            // any other value does nothing.
            if (result.getResult() == 1) {
                infoCity = result.getData();
                popupCity(infoCity);
                // showAtLocation uses the anchor view only for its window token, and
                // Gravity.BOTTOM with zero offsets sets the position, so anchoring to the start
                // row works for both ends.
                popupCity.showAtLocation(ll_add_start_city, Gravity.BOTTOM, 0, 0);
                Log.v("followline", result.getMsg());
            } else if (result.getResult() == 0) {
                Toast.makeText(FollowLineActivity.this, "错误", Toast.LENGTH_SHORT).show();
            }

        }
    };

    Response.ErrorListener errorListener1 = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(FollowLineActivity.this, "错误", Toast.LENGTH_SHORT).show();
        }
    };


    //省的网络请求
    public void initNetforProvince() {
        infoProvince = new ArrayList<ProvinceInfo>();
        // The POST body built by getParams is an empty map, so the request sends no parameters.
        StringRequest sRequest = new StringRequest(Request.Method.POST, Config.url + "AppLine-chooseProv", listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                Log.e("followline", Config.url + "AppLogin-login");
                Log.e("followline", map.toString());
                return map;
            }
        };
        AppApplication.getInstance().addToRequestQueue(sRequest);
    }

    Response.Listener<String> listener = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {
            Log.v("text", response);
            Type type = new TypeToken<ProvinceResult>() {
            }.getType();
            ProvinceResult result = gson.fromJson(response, type);
            // Same result handling as the city listener: 1 shows the province popup, 0 toasts, and
            // other values are ignored.
            if (result.getResult() == 1) {
                infoProvince = result.getData();
                popupProvince(infoProvince);
                popupProvince.showAtLocation(ll_add_start_city, Gravity.BOTTOM, 0, 0);
                Log.v("followline", result.getMsg());



            } else if (result.getResult() == 0) {
                Toast.makeText(FollowLineActivity.this, "错误", Toast.LENGTH_SHORT).show();
            }

        }
    };

    Response.ErrorListener errorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            // Network or HTTP failures show the same generic toast, and no popup is built.
            Toast.makeText(FollowLineActivity.this, "错误", Toast.LENGTH_SHORT).show();
        }
    };




}
