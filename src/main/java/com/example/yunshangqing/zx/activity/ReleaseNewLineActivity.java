/*
 * Collects a shipping-line notice: the user picks a start place and an end place, enters a number
 * of years and the heavy and light cargo amounts, and chooses one of two closing phrases. The text
 * is then composed and handed to PayNewLineActivity together with the two area codes. Tapping a
 * place field sets tag to "start" or "end" and requests the province list. The response builds and
 * shows a list popup, a province tap requests that province's cities, and a city tap writes the
 * name and code into whichever field tag names. The place views and codes are static so that the
 * static clean() can reset the form from another screen, which is why onCreate and onDestroy
 * manage them explicitly.
 */
package com.example.yunshangqing.zx.activity;

import com.example.yunshangqing.hz.utils.Config;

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

public class ReleaseNewLineActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_title_go_back;
    private TextView tv_title_name;
    private Button btn_release_new_ok;
    /**
     * Static so that clean() can reach the current screen's views without an instance; initUi sets
     * all five together and onDestroy clears them together.
     */
    private static TextView tv_start_city;
    private static TextView tv_end_city;
    private static EditText et_data;
    private static EditText et_weight_price;
    private static EditText et_light_price;
    private RelativeLayout rl_release_time_gaofan;
    private RelativeLayout rl_release_time_zuidi;
    private ImageView iv_release_time_one;
    private ImageView iv_release_time_two;
    private TextView tv_release_time_gaofan;
    private TextView tv_release_time_dijia;
    /**
     * Holds the label text of the currently chosen closing phrase, which is appended to the
     * notice; initUi seeds it with the first option, so that phrase is used if the user never taps
     * either option.
     */
    private String Intro;
    private Gson gson = new Gson();
    private StartProvinceListAdapter adapterProvince;
    private CityListAdapter adapterCity;
    private CountyListAdapter adapterCounty;
    private ArrayList<ProvinceInfo> infoProvince;
    private ArrayList<CityInfo> infoCity;
    private ArrayList<CountyInfo> infoCounty;
    /**
     * Each popup field is replaced whenever a response arrives, and the touch handlers may set
     * popupProvince and popupCity back to null.
     */
    private PopupWindow popupProvince;
    private PopupWindow popupCity;
    private PopupWindow popupCounty;
    /**
     * Decides which field a city or county tap fills: "start" writes tv_start_city and
     * StartCityCode, and any other value writes the end pair; onClick sets it just before the
     * province request.
     */
    private String tag = "start";
    // "100000000" means no place has been chosen yet
    private static String StartCityCode = "100000000";
    private static String EndCityCode = "100000000";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_new_line);
        StartCityCode = EndCityCode = "100000000";// the codes are static: a new form starts without cities
        initUi();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static view fields are released only if they still belong to this screen.
        if (tv_start_city != null && tv_start_city.getRootView() == getWindow().getDecorView()) {
            tv_start_city = null;
            tv_end_city = null;
            et_data = null;
            et_weight_price = null;
            et_light_price = null;
        }
    }

    private void initUi() {
        ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText("发布缺货线路公告");
        btn_release_new_ok = (Button) findViewById(R.id.btn_release_new_ok);
        tv_start_city = (TextView) findViewById(R.id.tv_start_city);
        tv_end_city = (TextView) findViewById(R.id.tv_end_city);
        et_data = (EditText) findViewById(R.id.et_data);
        et_weight_price = (EditText) findViewById(R.id.et_weight_price);
        et_light_price = (EditText) findViewById(R.id.et_light_price);
        rl_release_time_gaofan = (RelativeLayout) findViewById(R.id.rl_release_time_gaofan);
        rl_release_time_zuidi = (RelativeLayout) findViewById(R.id.rl_release_time_zuidi);
        iv_release_time_one = (ImageView) findViewById(R.id.iv_release_time_one);
        iv_release_time_two = (ImageView) findViewById(R.id.iv_release_time_two);
        tv_release_time_gaofan = (TextView) findViewById(R.id.tv_release_time_gaofan);
        tv_release_time_dijia = (TextView) findViewById(R.id.tv_release_time_dijia);
        Intro = tv_release_time_gaofan.getText().toString();
    }

    private void initEvent() {
        ll_title_go_back.setOnClickListener(this);
        tv_start_city.setOnClickListener(this);
        tv_end_city.setOnClickListener(this);
        btn_release_new_ok.setOnClickListener(this);
        rl_release_time_gaofan.setOnClickListener(this);
        rl_release_time_zuidi.setOnClickListener(this);

    }

    /**
     * Always resets both codes; the views are touched only while tv_start_city is non-null. The
     * other four views are assumed set whenever tv_start_city is, because initUi and onDestroy set
     * and clear all five together.
     */
    public static void clean(){
        StartCityCode = "100000000";
        EndCityCode = "100000000";
        if (tv_start_city == null) {
            return;
        }
        // Restores the placeholder texts in the same grey used as the unchosen colour, so the
        // fields look untouched again.
        tv_start_city.setText("起始地");
        tv_start_city.setTextColor(Color.parseColor("#a4a4a4"));
        tv_end_city.setText("目的地");
        tv_end_city.setTextColor(Color.parseColor("#a4a4a4"));
        et_data.setText("");
        et_weight_price.setText("");
        et_light_price.setText("");
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start_city:
                // A second tap on either place field while the province list is open closes it
                // instead of fetching again; both fields check the same popup because one chain
                // serves both.
                if (popupProvince != null && popupProvince.isShowing()) {
                    popupProvince.dismiss();
                } else {
                    tag = "start";
                    initNetforProvince();
                }
                break;
            case R.id.tv_end_city:
                if (popupProvince != null && popupProvince.isShowing()) {
                    popupProvince.dismiss();
                } else {
                    tag = "end";
                    initNetforProvince();
                }
                break;
            // The two options act as a radio pair: the tapped one gets the selected icon and red
            // text, the other gets the plain icon and grey text, and Intro takes the tapped
            // option's label.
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

            case R.id.btn_release_new_ok:
                // The checks run in a fixed order and only the first missing item is reported, so
                // an empty form shows just the start-place prompt. Inputs are compared with the
                // empty string only, so text made only of spaces passes.
                if (StartCityCode.equals("100000000")) {
                    Toast.makeText(this, "请选择起始地", Toast.LENGTH_SHORT).show();
                } else if (EndCityCode.equals("100000000")) {
                    Toast.makeText(this, "请选择目的地", Toast.LENGTH_SHORT).show();
                } else if (et_data.getText().toString().equals("")) {
                    Toast.makeText(this, "请填写时间", Toast.LENGTH_SHORT).show();
                } else if (et_weight_price.getText().toString().equals("")) {
                    Toast.makeText(this, "请填写重货价格", Toast.LENGTH_SHORT).show();
                } else if (et_light_price.getText().toString().equals("")) {
                    Toast.makeText(this, "请填写轻货价格", Toast.LENGTH_SHORT).show();
                } else {
                    // For start A, end B, years 3, heavy 10 and light 20, the text reads
                    // "庆祝开通：A至B专线线路3周年。今日发车缺货：重货需10吨左右，轻货需20方左右。" followed by Intro.
                    String data = "庆祝开通：" + tv_start_city.getText().toString() + "至" + tv_end_city.getText().toString() + "专线线路" + et_data.getText().toString() + "周年。今日发车缺货：重货需" + et_weight_price.getText().toString()
                            + "吨左右，轻货需" + et_light_price.getText().toString() + "方左右。" + Intro;
                    // The composed text travels under "Company" and the codes under
                    // "First_location" and "End_location". This screen is not finished here, so
                    // its inputs remain if the user comes back.
                    Intent intent = new Intent(this, PayNewLineActivity.class);
                    intent.putExtra("Company", data);
                    intent.putExtra("First_location", StartCityCode);
                    intent.putExtra("End_location", EndCityCode);
                    startActivity(intent);
                    Log.e("date==", data);
                }
                break;
            case R.id.ll_title_go_back:
                // Posts a ThreeEvent on the default EventBus before finishing so that subscribers
                // can react to leaving this screen; the back key does the same in onKeyDown.
                EventBus.getDefault().post(new ThreeEvent("FirstEvent"));
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * Builds the province popup but does not show it; the response listener shows it. A province
     * tap passes its areano to initNetforCity, and the province list stays open underneath while
     * the cities load.
     */
    private void popupProvince(final ArrayList<ProvinceInfo> infoProvince) {
        final View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_choice_item, null);
        ListView lv_choice_city_item = (ListView) view.findViewById(R.id.lv_choice_city_item);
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
        // MATCH_PARENT in both directions makes each popup fill the whole window over the form.
        popupProvince = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupProvince.update();
        popupProvince.setTouchable(true);
        // The interceptor returns false, so no touch is swallowed before the popup's own views see
        // it.
        popupProvince.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupProvince.setFocusable(true);
        // The colour is light grey at alpha 0x7D (125 of 255), about half transparent, so the form
        // shows dimmed behind the full-window popup.
        ColorDrawable dw = new ColorDrawable(0x7DC0C0C0);
        popupProvince.setBackgroundDrawable(dw);
        popupProvince.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // A touch that reaches the root content view rather than being taken by the list closes
        // the popup and clears the field; returning false lets the event carry on.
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
     * Uses the same layout and window setup as the province popup. A city tap fills the start or
     * end field according to tag, turns its text dark to mark it chosen, stores the areano as the
     * code, then closes the city list and the province list beneath it.
     */
    private void popupCity(final ArrayList<CityInfo> infoCity) {
        final View contentView = LayoutInflater.from(ReleaseNewLineActivity.this).inflate(R.layout.popupwindow_choice_item, null);
        ListView ListemsView = (ListView) contentView.findViewById(R.id.lv_choice_city_item);
        adapterCity = new CityListAdapter(this, infoCity);
        ListemsView.setAdapter(adapterCity);
        ListemsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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
                // popupProvince can already be null here if its touch handler closed and cleared
                // it.
                if (popupProvince != null) {
                    popupProvince.dismiss();
                }
            }
        });
        popupCity = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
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
     * Third level of the same chain, built from a county list. A tap fills the field according to
     * tag, the same way a city tap does, and then closes all three popups.
     */
    private void popupCounty(final ArrayList<CountyInfo> infoCounty) {
        final View contentView = LayoutInflater.from(ReleaseNewLineActivity.this).inflate(R.layout.popupwindow_choice_item, null);
        ListView ListemsView = (ListView) contentView.findViewById(R.id.lv_choice_city_item);
        adapterCounty = new CountyListAdapter(this, infoCounty);
        ListemsView.setAdapter(adapterCounty);
        ListemsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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
        popupCounty = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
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

    /**
     * Parses the province response. On result 1 it replaces infoProvince and builds and shows a
     * new popup at the bottom, using tv_start_city only to supply the window. On result 0 it shows
     * the server message, and any other value does nothing.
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
                popupProvince.showAtLocation(tv_start_city, Gravity.BOTTOM, 0, 0);
                Log.v("followline", result.getMsg());
            } else if (result.getResult() == 0) {
                String msg = result.getMsg();
                Toast.makeText(ReleaseNewLineActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * A network or HTTP failure of the province request shows a fixed failure toast and leaves the
     * form unchanged.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(ReleaseNewLineActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Sends a POST with an empty parameter map to the province endpoint. infoProvince is emptied
     * first and later replaced by the parsed response.
     */
    public void initNetforProvince() {
        infoProvince = new ArrayList<ProvinceInfo>();
        StringRequest request = new StringRequest(Request.Method.POST, Config.url + "AppLine-chooseProv", listener, errorListener) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                Log.e("followline", Config.url + "AppLogin-login");
                Log.e("followline", "" + params.toString());
                return params;
            }
        };
        AppApplication.getInstance().

                addToRequestQueue(request);

    }

    /**
     * Handles CityResult the same way the province listener handles its result; the new city popup
     * replaces popupCity and opens over the province list that is still showing.
     */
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
                popupCity.showAtLocation(tv_start_city, Gravity.BOTTOM, 0, 0);
                Log.v("followline", result.getMsg());
            } else if (result.getResult() == 0) {
                String msg = result.getMsg();
                Toast.makeText(ReleaseNewLineActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    };

    Response.ErrorListener errorListener1 = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(ReleaseNewLineActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * areano is appended to the query string as it is; because the request uses GET, Volley does
     * not send the getParams map.
     */
    public void initNetforCity(String areano) {
        infoCity = new ArrayList<CityInfo>();
        StringRequest request = new StringRequest(Request.Method.GET, Config.url + "AppLine-chooseCity?areano=" + areano, listener1, errorListener1) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        AppApplication.getInstance().

                addToRequestQueue(request);
    }


    /**
     * Unlike the other two listeners, a success whose data is null gets its own toast saying there
     * are no lower-level counties, instead of opening a popup.
     */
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
                    popupCounty.showAtLocation(tv_start_city, Gravity.BOTTOM, 0, 0);
                } else {
                    Toast.makeText(ReleaseNewLineActivity.this, "没有下级区县请重新选择", Toast.LENGTH_SHORT).show();
                }
            } else if (result.getResult() == 0) {
                String msg = result.getMsg();
                Toast.makeText(ReleaseNewLineActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Shows the VolleyError message instead of the fixed failure text used for the province and
     * city requests.
     */
    Response.ErrorListener errorListener4 = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(ReleaseNewLineActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Requests the counties under the given areano with the same pattern as initNetforCity, and
     * the response is handled by listener4.
     */
    public void initNetforCounty(String areano) {
        infoCounty = new ArrayList<CountyInfo>();
        StringRequest request = new StringRequest(Request.Method.GET, Config.url + "AppLine-chooseArea?areano=" + areano, listener4, errorListener4) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        AppApplication.getInstance().

                addToRequestQueue(request);
    }




    /**
     * On the back key's down event it posts the same ThreeEvent as the title back button and
     * finishes; the key is still passed to super afterwards.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                EventBus.getDefault().post(new ThreeEvent("FirstEvent"));
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
