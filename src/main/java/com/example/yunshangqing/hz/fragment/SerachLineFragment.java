/*
 * Runs a route-search screen: the user picks a start area and an end area from popup lists loaded
 * over HTTP, then a result screen opens with the two area codes. Tapping the start or end row sets
 * tag and POSTs for provinces. Tapping a province GETs its cities, and tapping a city writes the
 * name into the matching text view and the code into StartCityCode or EndCityCode. Every request
 * goes through the application's Volley queue and lands in a listener field that parses the JSON
 * with Gson and builds the next popup. Search history loads when the view is created and again on
 * each FirstEvent from EventBus.
 */
package com.example.yunshangqing.hz.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextPaint;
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
import com.example.yunshangqing.hz.activity.SerachLineResultActivity;
import com.example.yunshangqing.hz.adapter.CityListAdapter;
import com.example.yunshangqing.hz.adapter.CountyListAdapter;
import com.example.yunshangqing.hz.adapter.SerachLineRecordAdapter;
import com.example.yunshangqing.hz.adapter.StartProvinceListAdapter;
import com.example.yunshangqing.hz.application.AppApplication;
import com.example.yunshangqing.hz.info.CityInfo;
import com.example.yunshangqing.hz.info.CountyInfo;
import com.example.yunshangqing.hz.info.FirstEvent;
import com.example.yunshangqing.hz.info.ProvinceInfo;
import com.example.yunshangqing.hz.info.SerachLineRecordInfo;
import com.example.yunshangqing.hz.result.CityResult;
import com.example.yunshangqing.hz.result.CountyResult;
import com.example.yunshangqing.hz.result.ProvinceResult;
import com.example.yunshangqing.hz.result.SerachLineRecordResult;
import com.example.yunshangqing.hz.utils.Config;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 查询线路页面
 */
public class SerachLineFragment extends Fragment implements View.OnClickListener {
    private LinearLayout ll_line_start, ll_line_end, ll_line_button;
    private TextPaint tp;
    private TextPaint tp1;
    /**
     * Static so that the static cancel() can reach the label; onResume looks it up again, and
     * onDestroyView clears it only while it still belongs to this fragment's view.
     */
    private static TextView tv_start_city;
    private static TextView tv_end_city;
    private TextView tv_call_phone;
    /**
     * Each of these lists is replaced by the matching response listener; the popup item handlers
     * index into the list that was passed when their popup was built.
     */
    private ArrayList<ProvinceInfo> infoProvince;
    private ArrayList<CityInfo> infoCity;
    private ArrayList<CountyInfo> infoCounty;
    private ArrayList<SerachLineRecordInfo> infoSerach;
    private SerachLineRecordAdapter adapterSerach;
    private CityListAdapter adapterCity;
    private CountyListAdapter adapterCounty;
    private StartProvinceListAdapter adapterProvince;
    private PopupWindow popupProvince;
    private PopupWindow popupCity;
    private PopupWindow popupCounty;
    private TextView tv_search;
    private Gson gson;
    private Button ok, cancel;
    private AlertDialog alertDialog;
    private ListView lv_line_item;
    private TextView tv_content;
    /**
     * Three-slot array, initialised with empty strings.
     */
    private String[] str = {"", "", ""};
    private View serach_line_view;
    /**
     * Either "start" or "end". It is set before the province request is sent and read much later,
     * when a city or county is tapped, to decide which side receives the pick.
     */
    private String tag = "start";
    /**
     * "10000000" marks a side that has nothing chosen yet; the search button refuses to proceed
     * while either code still equals it.
     */
    private String StartCityCode = "10000000", EndCityCode = "10000000";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept so that onResume and onDestroyView can look up the two static labels inside this
        // same view again.
        serach_line_view = inflater.inflate(R.layout.fragment_search_line_layout, container, false);
        return serach_line_view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so FirstEvent delivery spans the whole fragment
        // lifetime, not just the view's.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initUi must assign the views before initEvent attaches listeners to them,
        // and initSearchLine's response writes into tv_search and lv_line_item, so it goes last.
        initUi(view);
        initEvent();
        initSearchLine();
    }

    private void initUi(View view) {
        ll_line_start = (LinearLayout) view.findViewById(R.id.ll_line_start);
        ll_line_end = (LinearLayout) view.findViewById(R.id.ll_line_end);
        ll_line_button = (LinearLayout) view.findViewById(R.id.ll_line_button);
        lv_line_item = (ListView) view.findViewById(R.id.lv_line_item);
        tv_start_city = (TextView) view.findViewById(R.id.tv_start_city);
        tv_search = (TextView) view.findViewById(R.id.tv_search);
        // Fake bold is applied on the TextView's own paint, so it stays in effect for whatever
        // text is set later.
        tp = tv_start_city.getPaint();
        tp.setFakeBoldText(true);
        tv_end_city = (TextView) view.findViewById(R.id.tv_end_city);
        tp1 = tv_end_city.getPaint();
        tp1.setFakeBoldText(true);
    }


    /**
     * The annotation delivers the event on the main thread despite the method name, so every
     * FirstEvent re-issues the history request from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventBackground(FirstEvent event) {
        initSearchLine();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the labels from this fragment's view because the static fields may have been
        // nulled by onDestroyView or reassigned by another instance.
        tv_start_city = (TextView) serach_line_view.findViewById(R.id.tv_start_city);
        tv_end_city = (TextView) serach_line_view.findViewById(R.id.tv_end_city);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reference comparison: the statics are cleared only if they still point at this view's
        // label, so labels another instance has stored are left alone.
        if (serach_line_view != null && tv_start_city == serach_line_view.findViewById(R.id.tv_start_city)) {
            tv_start_city = null;
            tv_end_city = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns quietly when either label is null. Only the texts are reset to the placeholder; the
     * codes are instance fields that this static method cannot reach, so they keep their values.
     */
    public static void cancel() {
        if (tv_start_city == null || tv_end_city == null) {
            return;
        }

        tv_start_city.setText("请选择");
        tv_end_city.setText("请选择");

    }

    private void initEvent() {
        ll_line_start.setOnClickListener(this);
        ll_line_end.setOnClickListener(this);
        ll_line_button.setOnClickListener(this);
        // Row position indexes infoSerach, which listener3 replaced with the same list it handed
        // to the history adapter.
        lv_line_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                SerachLineRecordInfo info = infoSerach.get(position);
                // Rows whose getFirst() is null are ignored, so neither label nor code changes for
                // them.
                if (info.getFirst() != null) {
                    String start_name = info.getFirst();
                    String end_name = info.getEnd();
                    // Copying both codes lets the search button proceed directly, without going
                    // through the popups.
                    StartCityCode = info.getFirst_location();
                    EndCityCode = info.getEnd_location();
                    Log.e("StartCityCode==", StartCityCode);
                    Log.e("EndCityCode==", EndCityCode);

                    tv_start_city.setText(start_name);
                    tv_end_city.setText(end_name);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_line_start:
                // Tapping a row while the province popup is showing only closes it; otherwise the
                // side is recorded and a fresh province list is requested.
                if (popupProvince != null && popupProvince.isShowing()) {
                    popupProvince.dismiss();
                } else {
                    tag = "start";
                    initNetforProvince();

                }
                break;
            case R.id.ll_line_end:
                if (popupProvince != null && popupProvince.isShowing()) {
                    popupProvince.dismiss();
                } else {
                    tag = "end";
                    initNetforProvince();
                }
                break;
            case R.id.ll_line_button:
                // Both codes must differ from the sentinel. For example, if only a start city was
                // picked, EndCityCode is still "10000000", so the toast shows and no activity
                // starts.
                if ("10000000".equals(StartCityCode) || "10000000".equals(EndCityCode)) {
                    Toast.makeText(getActivity(), "请选择城市", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getActivity(), SerachLineResultActivity.class);
                    intent.putExtra("first_id", StartCityCode);
                    intent.putExtra("end_id", EndCityCode);
                    // The user id comes from the shared Config value, the same one the history
                    // request uses.
                    intent.putExtra("u_id", Config.u_id);
                    startActivity(intent);

                }
                break;
        }
    }

    /**
     * Handles the history response. A result of 1 with data shows the list under "最近搜索". A result
     * of 1 with null data shows "无历史搜索" and hides the list. A result of 0 shows the server
     * message, and any other result does nothing.
     */
    Response.Listener<String> listener3 = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.e("text", response);
            // gson is assigned in initSearchLine before this request is queued, so it is already
            // set when the response arrives.
            SerachLineRecordResult result = gson.fromJson(response, SerachLineRecordResult.class);
            if (result.getResult() == 1) {
                infoSerach = result.getData();
                if (infoSerach != null) {
                    tv_search.setText("最近搜索");
                    lv_line_item.setVisibility(View.VISIBLE);
                    adapterSerach = new SerachLineRecordAdapter(getActivity(), infoSerach);
                    lv_line_item.setAdapter(adapterSerach);
                } else {
                    tv_search.setText("无历史搜索");
                    lv_line_item.setVisibility(View.GONE);


                }
                Log.v("Params", result.getMsg());
            } else if (result.getResult() == 0) {
                String msg = result.getMsg();
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * History failures are only logged; the list keeps whatever it showed before.
     */
    Response.ErrorListener errorListener3 = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e("Params", "" + error);
        }
    };

    /**
     * Creates the Gson used by listener3 and queues a GET for this user's line history. It is
     * called from onViewCreated and from each FirstEvent.
     */
    public void initSearchLine() {
        gson = new Gson();
        // Gives the list an empty starting value before any response has replaced it.
        if (infoSerach == null) {
            infoSerach = new ArrayList<>();
        }
        // The user id travels in the query string. Volley reads getParams only to build a body for
        // POST or PUT, so the empty map returned below is not sent with this GET.
        StringRequest request = new StringRequest(Request.Method.GET, Config.url + "AppLine-getLineHistory?u_id=" + Config.u_id, listener3, errorListener3) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                Log.e("Params", Config.url + "AppLine-getLineList");
                Log.e("Params", "" + params.toString());
                return params;
            }
        };
        // The application-wide queue runs the request off the main thread and posts the listener
        // callback back on it.
        AppApplication.getInstance().addToRequestQueue(request);
    }


    /**
     * Handles the province response: on a result of 1 it stores the list, builds a new province
     * popup and shows it; on 0 it shows the server message.
     */
    Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.v("text", response);

            gson = new Gson();
            // The TypeToken yields the plain ProvinceResult class type, so this parse is
            // equivalent to passing the class directly.
            java.lang.reflect.Type type = new TypeToken<ProvinceResult>() {
            }.getType();

            ProvinceResult result = gson.fromJson(response, type);

            if (result.getResult() == 1) {
                infoProvince = result.getData();
                popupProvince(infoProvince);
                // The popup is full-screen, so the anchor view mainly supplies the window token,
                // and the gravity places the popup at the bottom.
                popupProvince.showAtLocation(ll_line_start, Gravity.BOTTOM, 0, 0);
                Log.v("followline", result.getMsg());
            } else if (result.getResult() == 0) {
                String msg = result.getMsg();
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Any province request failure shows a generic error toast, and no popup opens.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(getActivity(), "错误", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Builds a full-screen province list. Tapping a province requests its cities by areano, and
     * this popup stays open underneath until a city is picked or the popup is touched outside the
     * list.
     */
    private void popupProvince(final ArrayList<ProvinceInfo> infoProvince) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_choice_item, null);
        ListView lv_choice_city_item = (ListView) view.findViewById(R.id.lv_choice_city_item);
        adapterProvince = new StartProvinceListAdapter(getActivity(), infoProvince);
        lv_choice_city_item.setAdapter(adapterProvince);
        lv_choice_city_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                ProvinceInfo proInfo = infoProvince.get(i);
                String proId = proInfo.getAreano();
                initNetforCity(proId);

            }
        });
        // MATCH_PARENT in both directions makes the popup cover the screen, so the root view
        // around the list catches touches outside it.
        popupProvince = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        popupProvince.update();
        popupProvince.setTouchable(true);
        // Returning false lets every touch continue to the popup's own views instead of being
        // consumed here.
        popupProvince.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Being focusable with a background drawable set lets PopupWindow close itself on the back
        // key.
        popupProvince.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x7DC0C0C0);
        popupProvince.setBackgroundDrawable(dw);
        popupProvince.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A touch that reaches the content view dismisses the popup and nulls the field, so the
        // next tap on a start or end row fetches a fresh province list.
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
     * Handles the city response the same way as the province one, building a new city popup from
     * the returned list.
     */
    Response.Listener<String> listener1 = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.v("text", response);

            gson = new Gson();
            java.lang.reflect.Type type = new TypeToken<CityResult>() {
            }.getType();

            CityResult result = gson.fromJson(response, type);

            if (result.getResult() == 1) {
                infoCity = result.getData();
                popupCity(infoCity);

                // The popup is anchored to the end row whatever tag holds; because it is
                // full-screen, the anchor does not change where it appears.
                popupCity.showAtLocation(ll_line_end, Gravity.BOTTOM, 0, 0);
                Log.v("followline", result.getMsg());
            } else if (result.getResult() == 0) {
                String msg = result.getMsg();
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * City request failures show the same generic toast, leaving the province popup open.
     */
    Response.ErrorListener errorListener1 = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(getActivity(), "错误", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Tapping a city completes the pick: the name and areano go to the start or end side according
     * to tag, then both the city popup and the province popup are closed.
     */
    private void popupCity(final ArrayList<CityInfo> infoCity) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_choice_item, null);
        ListView lv_choice_city_item = (ListView) contentView.findViewById(R.id.lv_choice_city_item);
        adapterCity = new CityListAdapter(getActivity(), infoCity);
        lv_choice_city_item.setAdapter(adapterCity);
        lv_choice_city_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                CityInfo cityInfo = infoCity.get(i);

                String cityName = cityInfo.getAreaname();
                String cityCode = cityInfo.getAreano();


                if ("start".equals(tag)) {
                    tv_start_city.setText(cityName);
                    StartCityCode = cityCode;
                } else {
                    tv_end_city.setText(cityName);
                    EndCityCode = cityCode;
                }
                // Closing the province popup too returns the user straight to the main screen
                // after one city tap.
                popupCity.dismiss();
                if (popupProvince != null) {
                    popupProvince.dismiss();
                }
            }
        });

        popupCity = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        popupCity.update();
        popupCity.setTouchable(true);
        popupCity.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupCity.setFocusable(true);    //设置popupWindow可点击

        // 点击其他地方消失
        ColorDrawable dw = new ColorDrawable(0x7DC0C0C0);
        popupCity.setBackgroundDrawable(dw);
        popupCity.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // 点击外面关闭
        contentView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupCity != null && popupCity.isShowing()) {
                    popupCity.dismiss();
                    // Nulling the field means the next city response builds a new popup rather
                    // than reusing this one.
                    popupCity = null;
                }
                return false;
            }
        });
    }

    /**
     * Handles the county response. Data shows a county popup; null data with a result of 1 tells
     * the user there are no sub-counties and to choose again.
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
                    popupCounty.showAtLocation(ll_line_end, Gravity.BOTTOM, 0, 0);
                } else {
                    Toast.makeText(getActivity(), "没有下级区县请重新选择", Toast.LENGTH_SHORT).show();
                }

            } else if (result.getResult() == 0) {
                String msg = result.getMsg();
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * County request failures are ignored: no toast and no popup.
     */
    Response.ErrorListener errorListener4 = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {

        }
    };

    /**
     * Same layout and touch handling as the city popup. Tapping a county writes its name and code
     * to the side chosen by tag, then closes the county, city and province popups in turn.
     */
    private void popupCounty(final ArrayList<CountyInfo> infoCounty) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_choice_item, null);
        ListView lv_choice_city_item = (ListView) contentView.findViewById(R.id.lv_choice_city_item);
        adapterCounty = new CountyListAdapter(getActivity(), infoCounty);
        lv_choice_city_item.setAdapter(adapterCounty);
        lv_choice_city_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                CountyInfo cityInfo = infoCounty.get(i);

                String cityName = cityInfo.getAreaname();
                String cityCode = cityInfo.getAreano();

                if ("start".equals(tag)) {
                    tv_start_city.setText(cityName);
                    StartCityCode = cityCode;
                } else {
                    tv_end_city.setText(cityName);
                    EndCityCode = cityCode;
                }

                popupCounty.dismiss();
                popupCity.dismiss();
                popupProvince.dismiss();
            }
        });

        popupCounty = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        popupCounty.update();
        popupCounty.setTouchable(true);
        popupCounty.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupCounty.setFocusable(true);    //设置popupWindow可点击

        // 点击其他地方消失
        ColorDrawable dw = new ColorDrawable(0x7DC0C0C0);
        popupCounty.setBackgroundDrawable(dw);
        popupCounty.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // 点击外面关闭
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
     * Clears the province list and POSTs with an empty form body; listener builds and shows the
     * popup once the server answers.
     */
    public void initNetforProvince() {
        infoProvince = new ArrayList<>();
        StringRequest request = new StringRequest(Request.Method.POST, Config.url + "AppLine-chooseProv", listener, errorListener) {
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

    /**
     * Takes a province areano and passes it into the query string exactly as given; listener1
     * handles the reply.
     */
    public void initNetforCity(String areano) {
        infoCity = new ArrayList<>();
        StringRequest request = new StringRequest(Request.Method.GET, Config.url + "AppLine-chooseCity?areano=" + areano, listener1, errorListener1) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }
        };
        AppApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Takes an areano and requests its counties the same way; the reply goes to listener4, which
     * shows the county popup.
     */
    public void initNetforCounty(String areano) {
        infoCounty = new ArrayList<>();
        StringRequest request = new StringRequest(Request.Method.GET, Config.url + "AppLine-chooseArea?areano=" + areano, listener4, errorListener4) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }
        };
        AppApplication.getInstance().addToRequestQueue(request);
    }


}
