/*
 * Lets the user pick a start area and an end area and submit them as a followed line. Tapping
 * either area row sets tag to start or end and fetches the province list; picking a province
 * fetches its cities, and picking a city (or a county in the county popup) writes the name into
 * the matching TextView and the code into StartCityCode or EndCityCode. The add button refuses to
 * submit while either code still holds the placeholder 100000000, then sends both codes with
 * Config.u_id in one GET. On success it posts a FirstEvent on the default EventBus for any
 * subscriber and closes the screen.
 */
package com.example.yunshangqing.hz.activity;

import android.app.AlertDialog;
import android.graphics.Color;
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
import com.example.yunshangqing.hz.adapter.CountyListAdapter;
import com.example.yunshangqing.hz.adapter.StartProvinceListAdapter;
import com.example.yunshangqing.hz.application.AppApplication;
import com.example.yunshangqing.hz.info.CityInfo;
import com.example.yunshangqing.hz.info.CountyInfo;
import com.example.yunshangqing.hz.info.FirstEvent;
import com.example.yunshangqing.hz.info.ProvinceInfo;
import com.example.yunshangqing.hz.result.AddLineResult;
import com.example.yunshangqing.hz.result.CityResult;
import com.example.yunshangqing.hz.result.CountyResult;
import com.example.yunshangqing.hz.result.ProvinceResult;
import com.example.yunshangqing.hz.utils.Config;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 添加新路线
 */
public class AddNewLineActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_title_go_back;
    private TextView tv_title_name;
    private Button btn_add_new_line;
    /**
     * Assigned by the province, city and county callbacks rather than here; addLineListener reuses
     * it, and a line can only be submitted after both codes were picked, which happens after
     * provinceListener has assigned it.
     */
    private Gson gson;
    private ArrayList<ProvinceInfo> infoProvince;
    private PopupWindow popupProvince;
    private StartProvinceListAdapter adapterProvince;
    private CityListAdapter adapterCity;
    private PopupWindow popupCity;
    private AlertDialog alertDialog;
    /**
     * Placeholder meaning no area chosen yet; the add button compares against this exact string,
     * so a real area code equal to it would be treated as unchosen.
     */
    private String StartCityCode = "100000000";
    private String EndCityCode = "100000000";
    private LinearLayout ll_add_start_city;
    private LinearLayout ll_add_end_city;
    /**
     * Records which row opened the picker; the city and county item clicks read it to decide
     * whether a pick fills the start or the end side. Any value other than start is handled as
     * end.
     */
    private String tag = "start";
    private TextView tv_new_start_city;
    private TextView tv_new_end_city;
    private ArrayList<CityInfo> infoCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_line);

        initUi();
        initEvent();
    }

    private void initEvent() {
        btn_add_new_line.setOnClickListener(this);
        ll_add_start_city.setOnClickListener(this);
        ll_add_end_city.setOnClickListener(this);
    }

    private void initUi() {
        ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
        ll_title_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText("添加新路线");
        btn_add_new_line = (Button) findViewById(R.id.btn_add_new_line);
        ll_add_start_city = (LinearLayout) findViewById(R.id.ll_add_start_city);//点击地区的父布局
        ll_add_end_city = (LinearLayout) findViewById(R.id.ll_add_end_city);//目的地的父布局

        tv_new_start_city = (TextView) findViewById(R.id.tv_new_start_city);
        tv_new_end_city = (TextView) findViewById(R.id.tv_new_end_city);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_add_start_city:
                // A second tap while the province list is up just closes it; otherwise tag is set
                // before the request goes out, so the later pick lands on the side that was
                // tapped.
                if (popupProvince != null && popupProvince.isShowing()) {
                    popupProvince.dismiss();
                } else {
                    tag = "start";
                    initNetforProvince();
                }
                break;
            case R.id.ll_add_end_city:
                if (popupProvince != null && popupProvince.isShowing()) {
                    popupProvince.dismiss();
                } else {
                    tag = "end";
                    initNetforProvince();
                }
                    break;
            case R.id.btn_add_new_line:
                // Start is checked before end, so with nothing chosen only the start prompt shows;
                // with StartCityCode 330100 and EndCityCode still 100000000 the destination prompt
                // shows and no request is sent.
                if (StartCityCode.equals("100000000") ) {
                    Toast.makeText(AddNewLineActivity.this, "请选择起始地", Toast.LENGTH_SHORT).show();
                    return;
                }else if (EndCityCode.equals("100000000")) {
                    Toast.makeText(AddNewLineActivity.this, "请选择目的地", Toast.LENGTH_SHORT).show();
                    return;
                }
                    initOK();
                break;
        }
    }

    public void initOK() {

        // The user id and both codes are concatenated straight into the query string; the empty
        // params map adds nothing to a GET.
        StringRequest  requestProvince  = new StringRequest(Request.Method.GET,
                Config.url + "AppClient-addFocusLine?u_id="+Config.u_id+"&first_location="+StartCityCode+
                        "&end_location="+EndCityCode,addLineListener,addLineErrorListener){
            protected Map<String,String> getParams() throws AuthFailureError{
                Map<String,String> params = new HashMap<>();
                Log.e("params",Config.url + "AppClient-addFocusLine?u_id="+Config.u_id+
                        "?first_location="+StartCityCode+"?end_location="+EndCityCode);
                Log.e("params",""+params.toString());
                return params;
            }
        };
        // 把这个请求的requst放进RequestQueue中，把连接网络交给RequestQueue处理
        AppApplication.getInstance().addToRequestQueue(requestProvince);
    }
    //添加路线后服务器的回调
    Response.Listener<String> addLineListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.v("text",response);

            Type type = new TypeToken<AddLineResult>(){}.getType();
            // AddLineResult carries the result flag and a msg: 1 is success, 0 shows the server's
            // msg, and any other value does nothing.
            AddLineResult result = gson.fromJson(response,type);

            //通过数据请求后，返回的数据的结果中，有一个result字段，为1表示 请求数据成功
            if (result.getResult() == 1){
                //发布事件信息
                Toast.makeText(AddNewLineActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                // The event is posted before finish, then the screen closes and the user returns
                // to the previous screen.
                EventBus.getDefault().post(new FirstEvent("FirstEvent"));
                finish();
            }else if (result.getResult()==0){
                String msg = result.getMsg();
                Toast.makeText(AddNewLineActivity.this,msg, Toast.LENGTH_SHORT).show();
            }
        }
    };
    Response.ErrorListener addLineErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Shows Volley's error message as the toast text.
            Toast.makeText(AddNewLineActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Builds, but does not show, the province popup; provinceListener calls showAtLocation right
     * after. Picking a province does not close this popup, it only requests that province's
     * cities, and the city popup then opens on top of it.
     */
    private void popupProvince(final ArrayList<ProvinceInfo> infoProvince) {
        View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_choice_item, null);
        final ListView lv_choice_city_item = (ListView) view.findViewById(R.id.lv_choice_city_item);
        adapterProvince = new StartProvinceListAdapter(this, infoProvince);
        lv_choice_city_item.setAdapter(adapterProvince);

        lv_choice_city_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProvinceInfo proInfo = infoProvince.get(position);
                String proId = proInfo.getAreano();
                initNetforCity(proId);
            }
        });
        // Full screen in both directions, so the translucent background covers the whole activity
        // and the area outside the list acts as the outside region.
        popupProvince = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupProvince.update();
        popupProvince.setTouchable(true);
        popupProvince.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });

        // Focus lets the back key close the popup, and a background drawable must be set for
        // touches outside the content to dismiss it.
        popupProvince.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x7dc0c0c0);
        popupProvince.setBackgroundDrawable(dw);
        popupProvince.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A touch on the root view, that is on the grey area not taken by the list, closes the
        // popup and clears the field, so the next row tap fails the isShowing check and fetches
        // the provinces again.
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
     * Same structure as the province popup, for the chosen province's cities; a city pick is final
     * and writes the name, a dark text colour and the code to the side named by tag.
     */
    private void popupCity(final ArrayList<CityInfo> infoCity) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_choice_item, null);
        final ListView lv_choice_city_item = (ListView) contentView.findViewById(R.id.lv_choice_city_item);
        adapterCity = new CityListAdapter(this, infoCity);
        lv_choice_city_item.setAdapter(adapterCity);

        lv_choice_city_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CityInfo cityInfo = infoCity.get(position);
                String cityName = cityInfo.getAreaname();
                String cityCode = cityInfo.getAreano();
                if ("start".equals(tag)) {
                    tv_new_start_city.setText(cityName);
                    tv_new_start_city.setTextColor(Color.parseColor("#323232"));
                    StartCityCode = cityCode;
                } else {
                    tv_new_end_city.setText(cityName);
                    tv_new_end_city.setTextColor(Color.parseColor("#323232"));
                    EndCityCode = cityCode;
                }
                // Both layers close after a pick; popupProvince may already be null if its
                // backdrop was touched, hence the null check.
                popupCity.dismiss();
                if (popupProvince != null) {
                    popupProvince.dismiss();
                }
            }
        });
        // * @param width        the popup's width  -> -1 表示填充父视图
        // * @param height       the popup's height  -> -1表示填充父视图

        popupCity = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupCity.update();
        popupCity.setTouchable(true);
        popupCity.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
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
                    popupCity.dismiss();
                    popupCity = null;
                }
                return false;
            }
        });
    }

    private ArrayList<CountyInfo> infoCounty;
    private CountyListAdapter adapterCounty;
    private PopupWindow popupCounty;

    /**
     * County-level version of the city popup, built from the list countyListener received.
     */
    private void popupCounty(final ArrayList<CountyInfo> infoCounty) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_choice_item, null);
        final ListView lv_choice_city_item = (ListView) contentView.findViewById(R.id.lv_choice_city_item);
        adapterCounty = new CountyListAdapter(this, infoCounty);
        lv_choice_city_item.setAdapter(adapterCounty);

        lv_choice_city_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CountyInfo cityInfo = infoCounty.get(position);
                String cityName = cityInfo.getAreaname();
                String cityCode = cityInfo.getAreano();
                if ("start".equals(tag)) {
                    tv_new_start_city.setText(cityName);
                    tv_new_start_city.setTextColor(Color.parseColor("#323232"));
                    StartCityCode = cityCode;

                } else {
                    tv_new_end_city.setText(cityName);
                    tv_new_end_city.setTextColor(Color.parseColor("#323232"));
                    EndCityCode = cityCode;
                }
                // All three layers are closed so the user lands back on the form with the chosen
                // name showing.
                popupCounty.dismiss();
                popupCity.dismiss();
                popupProvince.dismiss();
            }
        });
        // * @param width        the popup's width  -> -1 表示填充父视图
        // * @param height       the popup's height  -> -1表示填充父视图

        popupCounty = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupCounty.update();
        popupCounty.setTouchable(true);
        popupCounty.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });

        popupCounty.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x7dc0c0c0);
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

    /**
     * Resets the province list and POSTs with an empty parameter map; the popup is built only when
     * the reply reports success.
     */
    public void initNetforProvince() {
        infoProvince = new ArrayList<>();
        StringRequest requestProvince = new StringRequest(Request.Method.POST,
                Config.url + "AppLine-chooseProv", provinceListener, provinceErrorListener) {
            protected Map<String, String> getParams() throws AuthFailureError {
                // post请求时需要输入的参数
                Map<String, String> params = new HashMap<>();
                Log.e("followline", Config.url + "AppLogin-login");
                Log.e("followline", "" + params.toString());
                return params;
            }
        };
        // 把这个请求的requst放进RequestQueue中，把连接网络交给RequestQueue处理
        AppApplication.getInstance().addToRequestQueue(requestProvince);
    }

    /**
     * Fetches the cities under the given province areano, passed as a GET query parameter;
     * cityListener builds and shows the popup.
     */
    public void initNetforCity(String areano) {
        infoCity = new ArrayList<>();
        StringRequest requestCity = new StringRequest(Request.Method.GET,
                Config.url + "AppLine-chooseCity?areano=" + areano, cityListener, cityErrorListener) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        // 把这个请求的requst放进RequestQueue中，把连接网络交给RequestQueue处理
        AppApplication.getInstance().addToRequestQueue(requestCity);
    }

    /**
     * Fetches the counties under a city areano in the same way; countyListener opens the popup
     * only when data is non-null.
     */
    public void initNetforCounty(String areano) {
        infoCounty = new ArrayList<>();
        StringRequest requestCounty = new StringRequest(Request.Method.GET,
                Config.url + "AppLine-chooseArea?areano=" + areano, countyListener, countyErrorListener) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        // 把这个请求的requst放进RequestQueue中，把连接网络交给RequestQueue处理
        AppApplication.getInstance().addToRequestQueue(requestCounty);
    }

    //服务器的回调
    Response.Listener<String> provinceListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.v("text", response);
            // A new Gson per reply, which also fills the shared field that addLineListener later
            // uses.
            gson = new Gson();
            Type type = new TypeToken<ProvinceResult>() {
            }.getType();
            ProvinceResult result = gson.fromJson(response, type);
            //通过数据请求后，返回的数据的结果中，有一个result字段，为1表示 请求数据成功
            if (result.getResult() == 1) {
                infoProvince = result.getData();

                popupProvince(infoProvince);
                 // Anchored to the start row for both sides; because the popup fills the screen,
                 // the anchor view only supplies the window token, not the position.
                 popupProvince.showAtLocation(ll_add_start_city, Gravity.BOTTOM, 0, 0);
                Log.v("followline", result.getMsg());
            } else if (result.getResult() == 0) {

                // A result of 0 shows a generic error toast; any other value other than 1 leaves
                // the screen as it is.
                Toast.makeText(AddNewLineActivity.this, "错误", Toast.LENGTH_SHORT).show();
            }
        }
    };

    Response.ErrorListener provinceErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(AddNewLineActivity.this, "错误", Toast.LENGTH_SHORT).show();
        }
    };
    //服务器的回调
    Response.Listener<String> cityListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.v("text", response);
            gson = new Gson();
            Type type = new TypeToken<CityResult>() {
            }.getType();
            CityResult result = gson.fromJson(response, type);
            //通过数据请求后，返回的数据的结果中，有一个result字段，为1表示 请求数据成功
            if (result.getResult() == 1) {
                infoCity = result.getData();
                popupCity(infoCity);
                // Shown over the still open province popup, using the same anchor and gravity.
                popupCity.showAtLocation(ll_add_start_city, Gravity.BOTTOM, 0, 0);

                Log.v("followline", result.getMsg());
            } else if (result.getResult() == 0) {

                Toast.makeText(AddNewLineActivity.this, "错误", Toast.LENGTH_SHORT).show();
            }
        }
    };

    Response.ErrorListener cityErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(AddNewLineActivity.this, "错误", Toast.LENGTH_SHORT).show();
        }
    };
    Response.Listener<String> countyListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.v("text", response);
            gson = new Gson();
            // Parsed with the class directly; the TypeToken used for the other results is not
            // needed for a non-generic class.
            CountyResult result = gson.fromJson(response, CountyResult.class);
            //通过数据请求后，返回的数据的结果中，有一个result字段，为1表示 请求数据成功
            if (result.getResult() == 1) {
                infoCounty = result.getData();
                // A successful reply with null data means the area has no counties, so the user is
                // asked to choose again instead of seeing an empty list.
                if (infoCounty != null) {
                    popupCounty(infoCounty);
                    popupCounty.showAtLocation(ll_add_start_city, Gravity.BOTTOM, 0, 0);

                } else {
                    Toast.makeText(AddNewLineActivity.this, "没有下级区县请重新选择", Toast.LENGTH_SHORT).show();
                }
            } else if (result.getResult() == 0) {
                Toast.makeText(AddNewLineActivity.this, "错误", Toast.LENGTH_SHORT).show();
            }
        }
    };

    Response.ErrorListener countyErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {

        }
    };
}
