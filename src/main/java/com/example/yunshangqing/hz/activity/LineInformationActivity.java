/*
 * Shows the details of one line, chosen by the "Id" intent extra: onCreate queues a GET request
 * for that line, then binds the views and the back handler. The success listener parses the JSON
 * reply into a generic map. On result 1 it stores the three detail arrays in fields, wires the
 * company row to open the company page, and calls UpdateView, which fills the texts, the two badge
 * icons and the three list views from those fields. On result 0 it closes the screen and toasts
 * the server message, and a network failure only toasts. Leaving by the title back row or the
 * hardware back key posts a ThreeEvent before finishing.
 */
package com.example.yunshangqing.hz.activity;

import com.example.yunshangqing.hz.utils.Config;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.yunshangqing.R;
import com.example.yunshangqing.hz.adapter.EndAddressAdapter;
import com.example.yunshangqing.hz.adapter.LinePriceAdapter;
import com.example.yunshangqing.hz.adapter.StartAddressAdapter;
import com.example.yunshangqing.hz.application.AppApplication;
import com.example.yunshangqing.hz.info.ThreeEvent;
import com.example.yunshangqing.hz.utils.ListViewForScrollView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 线路详情activity
 */
public class LineInformationActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_company, ll_title_go_back;
    private TextView tv_line_company_name, tv_line_start_city, tv_line_end_city, tv_line_pprice;
    private ImageView iv_line_zheng, iv_line_jian, iv_start, iv_end;
    String id = "";
    /**
     * Each list holds rows as inner lists. getData starts them as empty lists, a successful reply
     * replaces them with the server's fid_detail, eid_detail and onecar_detail arrays, and the
     * adapter builders read them.
     */
    List<List> list_fid_detail = null;
    List<List> list_eid_detail = null;
    List<List> list_onecar_detail = null;
    private ListViewForScrollView lv_scrollview;//始发地listview
    private ListViewForScrollView lv_scrollview_end;//目的地listview
    private ListViewForScrollView lv_scrollview_price;//价格listview
    private ScrollView scrollView;
    private StartAddressAdapter adapterStart;
    private EndAddressAdapter adapterEnd;
    private LinePriceAdapter adapterPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_information);
        // The id is appended to the request URL as it stands; with no extra it is null, and string
        // concatenation then puts the text "null" into the query.
        id = getIntent().getStringExtra("Id");
        //请求数据接口
        getData();
        // Volley hands the reply to the listener only after the request completes, so initUi and
        // initEvent have bound the views before UpdateView writes to them.
        initUi();
        initEvent();
    }

    /**
     * Builds the three list adapters from the fields the listener just set, then shows the start
     * and end city names. Company falls back to the placeholder text when it is null or empty.
     */
    private void UpdateView(final String S_place_name, final String E_place_name, String Company, String First_people, String company_id, final String E_people, String First_phone, String End_phone, String Istui, String Isjian, double iszhen) {
        initAdapterStart();
        initAdapterEnd();
        initAdapterPrice();
        tv_line_start_city.setText(S_place_name);
        tv_line_end_city.setText(E_place_name);
        //首先要判空，然后在与“”判断
        if (Company != null) {
            if (Company.equals("")) {
                tv_line_company_name.setText("暂未填写公司名");
            } else {
                tv_line_company_name.setText(Company);
            }
        }else {
            tv_line_company_name.setText("暂未填写公司名");
        }
        // Gson yields numbers as Double, so a JSON 1 arrives as 1.0 and shows this icon; any other
        // value hides it.
        if (iszhen == 1) {
            iv_line_zheng.setVisibility(View.VISIBLE);
        } else {
            iv_line_zheng.setVisibility(View.GONE);
        }
        // With the constant first, a null Isjian hides the icon instead of throwing; only the
        // exact string "1" shows it.
        if ("1".equals(Isjian)) {
            iv_line_jian.setVisibility(View.VISIBLE);
        } else {
            iv_line_jian.setVisibility(View.GONE);
        }
    }


    /**
     * 调用UI
     */
    private void initUi() {
        ll_company = (LinearLayout) this.findViewById(R.id.ll_company);
        ll_title_go_back = (LinearLayout) this.findViewById(R.id.ll_title_go_back);
        lv_scrollview = (ListViewForScrollView) this.findViewById(R.id.lv_scrollview);
        lv_scrollview_end = (ListViewForScrollView) this.findViewById(R.id.lv_scrollview_end);
        lv_scrollview_price = (ListViewForScrollView) this.findViewById(R.id.lv_scrollview_price);
        scrollView=(ScrollView) this.findViewById(R.id.scrollView);
        // Starts the page at the top as the views are bound.
        scrollView.smoothScrollTo(0,0);

        tv_line_company_name = (TextView) this.findViewById(R.id.tv_line_company_name);
        tv_line_start_city = (TextView) this.findViewById(R.id.tv_line_start_city);
        tv_line_end_city = (TextView) this.findViewById(R.id.tv_line_end_city);
        iv_line_zheng = (ImageView) this.findViewById(R.id.iv_line_zheng);
        iv_line_jian = (ImageView) this.findViewById(R.id.iv_line_jian);
        iv_start = (ImageView) this.findViewById(R.id.iv_start);
        iv_end = (ImageView) this.findViewById(R.id.iv_end);

        tv_line_pprice = (TextView) this.findViewById(R.id.tv_line_pprice);
    }

    /**
     * 监听事件
     */
    private void initEvent() {
        ll_title_go_back.setOnClickListener(this);
    }

    /**
     * A list is shown only when it is non-null and the first cell of its first row is not an empty
     * string. For example [[""]] hides the list, while [["A","B"]] gets an adapter and makes
     * iv_start visible. When the list is hidden, iv_start keeps the visibility the layout gave it.
     */
    private void initAdapterStart() {
        //BZ1:判断list_fid是否为空
        if (list_fid_detail != null) {
            //BZ2:拿到车型，路线数据之后将list_fid赋值给“车型路线适配器”
            if (!"".equals(list_fid_detail.get(0).get(0).toString())) {
                adapterStart = new StartAddressAdapter(this, list_fid_detail);
                //BZ3:将“车型路线适配器”对象给listview控件
                lv_scrollview.setAdapter(adapterStart);
                //BZ4: 设置可见
                iv_start.setVisibility(View.VISIBLE);
            } else {
                lv_scrollview.setVisibility(View.GONE);
            }

        } else {
            //BZ5:  设置不可见
            lv_scrollview.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule as initAdapterStart for the destination rows; iv_end is revealed only when data
     * exists.
     */
    private void initAdapterEnd() {
        if (list_eid_detail != null) {
            if (!"".equals(list_eid_detail.get(0).get(0).toString())) {
                adapterEnd = new EndAddressAdapter(this, list_eid_detail);
                //BZ3:将“车型路线适配器”对象给listview控件
                lv_scrollview_end.setAdapter(adapterEnd);
                iv_end.setVisibility(View.VISIBLE);
            } else {
                lv_scrollview_end.setVisibility(View.GONE);
            }
        } else {
            //BZ5:  设置不可见
            lv_scrollview_end.setVisibility(View.GONE);
        }
    }

    /**
     * The price label is made visible on every call, even when the price list below it is hidden
     * because the data is null or starts with an empty cell.
     */
    private void initAdapterPrice() {
        //BZ1:判断list_onecar_detail是否为空
        tv_line_pprice.setVisibility(View.VISIBLE);
        if(list_onecar_detail != null){
            if (!"".equals(list_onecar_detail.get(0).get(0).toString())) {
                adapterPrice = new LinePriceAdapter(this, list_onecar_detail);
                //BZ3:将“车型路线适配器”对象给listview控件
                lv_scrollview_price.setAdapter(adapterPrice);

            } else {
                lv_scrollview_price.setVisibility(View.GONE);
            }
        }else{
            lv_scrollview_price.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        // Only the title back row is registered here, so this one case covers every click this
        // listener receives.
        switch (v.getId()) {
            case R.id.ll_title_go_back:
                //利用EventBus实现第三个页面回退第一个页面，第二个页面不执行oncreate按钮刷新界面
                EventBus.getDefault().post(new ThreeEvent("FirstEvent"));
                finish();
                break;
        }
    }

    /**
     * 从接口获取数据
     */
    private void getData() {
        // Fresh empty lists replace any earlier data until the reply arrives and overwrites them.
        list_fid_detail = new ArrayList<List>();
        list_eid_detail = new ArrayList<List>();
        list_onecar_detail = new ArrayList<List>();

        //创建StringRequest对象，对于请求的结果是以字符串的形式返回的，因此参数为0，然后到填写URL地址，成功的回调，失败的回调
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Config.url + "AppLine-getLineDetail?line_id=" + id,

                listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // No body parameters are added; line_id travels in the URL query string.
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }
        };
        // The application-wide queue sends the request; listener or errorListener receives the
        // outcome.
        AppApplication.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * 数据请求成功的回调
     */
    Response.Listener<String> listener = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {
            Log.v("text", response);

            new HashMap<String, Object>();
            new HashMap<String, Object>();
            Gson gson = new Gson();
            // Parsing into Map<String, Object> turns JSON objects into maps, arrays into lists and
            // numbers into Double, which is why result and Iszhen are cast to double.
            Map<String, Object> mapDate = gson.fromJson(response, new TypeToken<Map<String, Object>>() {
            }.getType());

            // result 1 carries data and 0 carries a msg; any other value leaves the screen
            // unchanged.
            double isOk = (double) mapDate.get("result");
            if (1 == isOk) {    //恒等解数据
                Map<String, Object> dataMap = (Map<String, Object>) mapDate.get("data");
                final String S_place_name = (String) dataMap.get("S_place_name");
                final String E_place_name = (String) dataMap.get("E_place_name");
                String First_people = (String) dataMap.get("First_people");
                final String E_people = (String) dataMap.get("End_people");
                String First_phone = (String) dataMap.get("First_phone");
                String End_phone = (String) dataMap.get("End_phone");
                String Company = (String) dataMap.get("Company");
                // Declared final so the click listener below can capture it. The same value also
                // goes to UpdateView as company_id.
                final String Uid = (String) dataMap.get("Uid");
                Log.e("id",Uid);
                String Istui = (String) dataMap.get("Istui");
                String Isjian = (String) dataMap.get("Isjian");
                double Iszhen = (double) dataMap.get("Iszhen");

                // A missing key sets the field to null, which the adapter builders treat as no
                // data and hide the list.
                list_fid_detail = (List) dataMap.get("fid_detail");
                list_eid_detail = (List) dataMap.get("eid_detail");
                list_onecar_detail = (List) dataMap.get("onecar_detail");
                //点击跳转公司信息
                ll_company.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(LineInformationActivity.this, CompanyInformationActivity.class);
                        intent.putExtra("company_id",Uid);
                        Log.e("Uid",Uid);
                        startActivity(intent);                    }
                });
                Log.i("ddd", "sss");
                UpdateView(S_place_name, E_place_name, Company, First_people, Uid, E_people, First_phone, End_phone, Istui, Isjian, Iszhen);

            } else if (0 == isOk) { //数据为空鸟
                String msg = (String) mapDate.get("msg");
                // finish only schedules teardown, so the toast on the next line still appears.
                LineInformationActivity.this.finish();
                Toast.makeText(LineInformationActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

        }
    };

    /**
     * 数据请求失败的回调
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // The screen stays open with its unfilled views; the user can still leave with either
            // back control.
            Log.e("LineInformation", "request failed", volleyError);
            Toast.makeText(LineInformationActivity.this, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 安卓手机屏幕有返回键（设置点击返回按钮事件）
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the press-down of the back key triggers the event and finish. super.onKeyDown still
        // runs for it and for every other key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            //利用EventBus实现第三个页面回退第一个页面，第二个页面不执行oncreate按钮刷新界面
            EventBus.getDefault().post(new ThreeEvent("FirstEvent"));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
