/*
 * Activity with a form for applying for a new line between two places. The user taps the start or
 * end field, the province list is fetched and shown in a full-screen popup, and picking a province
 * fetches its cities into a second popup stacked on top. Picking a city writes its name into the
 * tapped field and its area code into StartCityCode or EndCityCode. Contact fields for both ends
 * and up to three vehicle type/price rows are then checked and sent in one POST; on success a
 * TwoEvent is posted on the default EventBus and the activity closes. The fields tag and carType
 * carry the tapped target from onClick into the popup item handlers.
 */
package com.example.yunshangqing.zx.activity;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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
import com.example.yunshangqing.hz.activity.BaseActivity;
import com.example.yunshangqing.hz.adapter.CityListAdapter;
import com.example.yunshangqing.hz.adapter.CountyListAdapter;
import com.example.yunshangqing.hz.adapter.StartProvinceListAdapter;
import com.example.yunshangqing.hz.application.AppApplication;
import com.example.yunshangqing.hz.info.CityInfo;
import com.example.yunshangqing.hz.info.CountyInfo;
import com.example.yunshangqing.hz.info.ProvinceInfo;
import com.example.yunshangqing.hz.info.TwoEvent;
import com.example.yunshangqing.hz.result.CityResult;
import com.example.yunshangqing.hz.result.CountyResult;
import com.example.yunshangqing.hz.result.ProvinceResult;
import com.example.yunshangqing.hz.utils.Config;
import com.example.yunshangqing.zx.adapter.TypeAdapter;
import com.example.yunshangqing.zx.result.ApplicationNewLineResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ApplicationNewLineActivity extends BaseActivity implements View.OnClickListener{

    /**
     * popupWindow is the vehicle-type picker; the other three hold the province, city and county
     * lists. Each is built anew before it is shown, and the touch listeners of some set the field
     * back to null, so between openings any of them may be null.
     */
    private PopupWindow popupWindow,  popupProvince,  popupCity, popupCounty;
    /**
     * ll_car_two and ll_car_three hold the second and third vehicle rows; onClick makes them
     * visible when iv_price_one or iv_price_two is tapped, and nothing in this class hides them
     * again.
     */
    private LinearLayout ll_title_go_back,ll_car_two,ll_car_three;
    private TextView tv_title_name;
    private TextView tv_application_start_city;
    private TextView tv_application_end_city;
    private TextView tv_car_type_two;
    private TextView tv_car_type_three;
    private EditText et_application_start_address_one;
    private EditText et_application_name_one;
    private EditText et_application_phone_one;
    private EditText et_application_telephone_one;
    private EditText et_application_end_address_one;
    private EditText et_end_name_one;
    private EditText et_end_phone_one;
    private EditText et_end_telephone_one;
    private EditText et_car_price;
    private EditText et_car_price_two;
    private EditText et_car_price_three;
    private ImageView iv_price_one;
    private ImageView iv_price_two;
    private Button btn_application_ok;
    private TypeAdapter adapter;
    private StartProvinceListAdapter adapterProvince;
    /**
     * Choices for the vehicle-type picker, indexed by list position. Each entry ends in a space,
     * which is copied into the chosen TextView and from there into the submitted onecar string.
     */
    private String[] type = {"6.8米车 ", "9.6米车 ", "12.5/17.5米 "};
    private CityListAdapter adapterCity;
    private CountyListAdapter adapterCounty;
    private TextView tv_car_type;
    /**
     * Either "start" or "end", set in onClick just before the province request. The city and
     * county item handlers write to the start fields only when this equals "start"; any other
     * value goes to the end fields.
     */
    private String tag = "start";
    /**
     * Set to "one", "two" or "three" before the type picker opens; the picker's item handler
     * writes the chosen type into the matching row, and any other value writes nothing.
     */
    private String carType = "one";
    /**
     * Initial value kept until a city or county is picked, when it is replaced by that item's area
     * code. Submission is refused while either code still equals this initial value.
     */
    private String StartCityCode = "100000000";
    private String EndCityCode = "100000000";
    /**
     * Reassigned with a new Gson in every response listener before parsing.
     */
    private Gson gson;
    /**
     * Each list is reset to an empty list when its request is issued, then replaced by the
     * server's data in the matching response listener.
     */
    private ArrayList<ProvinceInfo> infoProvince;
    private ArrayList<CityInfo> infoCity;
    private ArrayList<CountyInfo> infoCounty;
    //确定与取消按钮
    private Button cancel,ok;
    private AlertDialog alertDialog;
    private TextView tv_call_phone;
    private TextView tv_content;

    /**
     * setContentView must run before initUi, because findViewById needs the inflated layout.
     * initEvent must follow initUi, because it attaches listeners to the fields initUi fills and
     * would otherwise hit null views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_new_line);
        initUi();
        initEvent();
    }

    /**
     * Binds every view used later. Note that tv_car_type is bound to the first row's type view
     * (tv_car_type_one), and et_car_price to the first row's price.
     */
    private void initUi() {

        ll_title_go_back= (LinearLayout) findViewById(R.id.ll_title_go_back);
        // The title bar's back area simply closes the activity without sending anything.
        ll_title_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title_name= (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText("申请新专线");

        tv_application_start_city= (TextView) findViewById(R.id.tv_application_start_city);
        tv_application_end_city= (TextView) findViewById(R.id.tv_application_end_city);
        et_application_start_address_one= (EditText) findViewById(R.id.et_application_start_address_one);
        et_application_name_one= (EditText) findViewById(R.id.et_application_name_one);
        et_application_phone_one= (EditText) findViewById(R.id.et_application_phone_one);
        et_application_telephone_one= (EditText) findViewById(R.id.et_application_telephone_one);
        et_application_end_address_one= (EditText) findViewById(R.id.et_application_end_address_one);
        et_end_name_one= (EditText) findViewById(R.id.et_end_name_one);
        et_end_phone_one= (EditText) findViewById(R.id.et_end_phone_one);
        et_end_telephone_one= (EditText) findViewById(R.id.et_end_telephone_one);
        ll_car_two= (LinearLayout) findViewById(R.id.ll_car_two);
        ll_car_three= (LinearLayout) findViewById(R.id.ll_car_three);
        tv_car_type= (TextView) findViewById(R.id.tv_car_type_one);
        tv_car_type_two= (TextView) findViewById(R.id.tv_car_type_two);
        tv_car_type_three= (TextView) findViewById(R.id.tv_car_type_three);
        et_car_price= (EditText) findViewById(R.id.et_car_price_one);
        et_car_price_two= (EditText) findViewById(R.id.et_car_price_two);
        et_car_price_three= (EditText) findViewById(R.id.et_car_price_three);
        iv_price_one= (ImageView) findViewById(R.id.iv_price_one);
        iv_price_two= (ImageView) findViewById(R.id.iv_price_two);
        btn_application_ok= (Button) findViewById(R.id.btn_application_ok);
    }

    /**
     * Registers this activity as the click listener for eight views, so every tap is routed
     * through the id switch in onClick.
     */
    private void initEvent() {
        btn_application_ok.setOnClickListener(this);
        tv_car_type.setOnClickListener(this);
        tv_car_type_two.setOnClickListener(this);
        tv_car_type_three.setOnClickListener(this);
        tv_application_start_city.setOnClickListener(this);
        tv_application_end_city.setOnClickListener(this);
        iv_price_one.setOnClickListener(this);
        iv_price_two.setOnClickListener(this);

    }
    @Override
    public void onClick(View v) {
        // Each case is keyed by view id; an id without a case is ignored.
        switch (v.getId()) {
        // A second tap while a province popup is showing only closes it. Otherwise the end being
        // chosen is recorded and the provinces are requested; the popup appears only once the
        // response arrives in listener.
        case R.id.tv_application_start_city:
            if ((popupProvince != null && popupProvince.isShowing())) {
                popupProvince.dismiss();
            } else {
                tag = "start";
                initNetforProvince();
            }
            break;
        // The same popupProvince check is used as for the start field, so a tap here also closes a
        // list opened from the start field.
        case R.id.tv_application_end_city:
            if ((popupProvince != null && popupProvince.isShowing())) {
                popupProvince.dismiss();
            } else {
                tag = "end";
                initNetforProvince();
            }
            break;
        // The picker is rebuilt on every opening, and for all three rows it is shown at the bottom
        // using tv_car_type as the anchor view; carType decides which row receives the choice.
        case R.id.tv_car_type_one:
            if((popupWindow != null && popupWindow.isShowing())){
                popupWindow.dismiss();
            }else{
                carType = "one";
                popupWindow();
                popupWindow.showAtLocation(tv_car_type, Gravity.BOTTOM, 0, 0);
            }
            break;
        // Reveals the second vehicle row and hides this image so it cannot be tapped again;
        // iv_price_two does the same for the third row.
        case R.id.iv_price_one:
            ll_car_two.setVisibility(View.VISIBLE);
            iv_price_one.setVisibility(View.GONE);
            break;
        case R.id.tv_car_type_two:
            if((popupWindow != null && popupWindow.isShowing())){
                popupWindow.dismiss();
            }else{
                carType = "two";
                popupWindow();
                popupWindow.showAtLocation(tv_car_type, Gravity.BOTTOM, 0, 0);
            }
            break;
        case R.id.iv_price_two:
            ll_car_three.setVisibility(View.VISIBLE);
            iv_price_two.setVisibility(View.GONE);
            break;
        case R.id.tv_car_type_three:
            if((popupWindow != null && popupWindow.isShowing())){
                popupWindow.dismiss();
            }else{
                carType = "three";
                popupWindow();
                popupWindow.showAtLocation(tv_car_type, Gravity.BOTTOM, 0, 0);
            }
            break;
        // Fields are checked in a fixed order, and the first empty one shows a prompt; break then
        // leaves the switch without submitting. Only the first vehicle row is required. Because
        // the test is equals(""), text made only of spaces counts as filled.
        case R.id.btn_application_ok:
            // Checks that a start place was picked, by comparing the code with its initial value.
            if(StartCityCode.equals("100000000")){
                Toast.makeText(ApplicationNewLineActivity.this,"请选择起始地",Toast.LENGTH_SHORT).show();
                break;
            }
            if(EndCityCode.equals("100000000")){
                Toast.makeText(ApplicationNewLineActivity.this,"请选择目的地",Toast.LENGTH_SHORT).show();
                break;
            }
            if(et_application_start_address_one.getText().toString().equals("")){
                Toast.makeText(ApplicationNewLineActivity.this,"请输入起发地址",Toast.LENGTH_SHORT).show();
                break;
            }
            if(et_application_name_one.getText().toString().equals("")){
                Toast.makeText(ApplicationNewLineActivity.this,"请输入联系人",Toast.LENGTH_SHORT).show();
                break;
            }
            if(et_application_phone_one.getText().toString().equals("")){
                Toast.makeText(ApplicationNewLineActivity.this,"请输入手机号",Toast.LENGTH_SHORT).show();
                break;
            }
            if(et_application_telephone_one.getText().toString().equals("")){
                Toast.makeText(ApplicationNewLineActivity.this,"请输入固话",Toast.LENGTH_SHORT).show();
                break;
            }
            if(et_application_end_address_one.getText().toString().equals("")){
                Toast.makeText(ApplicationNewLineActivity.this,"请输入终点地址",Toast.LENGTH_SHORT).show();
                break;
            }
            if(et_end_name_one.getText().toString().equals("")){
                Toast.makeText(ApplicationNewLineActivity.this,"请输入联系人",Toast.LENGTH_SHORT).show();
                break;
            }
            if(et_end_phone_one.getText().toString().equals("")){
                Toast.makeText(ApplicationNewLineActivity.this,"请输入手机号",Toast.LENGTH_SHORT).show();
                break;
            }
            if(et_end_telephone_one.getText().toString().equals("")){
                Toast.makeText(ApplicationNewLineActivity.this,"请输入固话",Toast.LENGTH_SHORT).show();
                break;
            }
            // Tests the TextView's text, not its hint, so this passes only after the user has
            // picked a type for the first row or the layout gives the view some text.
            if(tv_car_type.getText().toString().equals("")){
                Toast.makeText(ApplicationNewLineActivity.this,"请选择车运信息",Toast.LENGTH_SHORT).show();
                break;
            }
            if(et_car_price.getText().toString().equals("")){
                Toast.makeText(ApplicationNewLineActivity.this,"请选输入价格",Toast.LENGTH_SHORT).show();
                break;
            }

            // The button is disabled before the request so repeated taps cannot send duplicates;
            // both listener2 and errorListener2 enable it again.
            btn_application_ok.setEnabled(false);
            initNet();
            break;

    }
    }
    /**
     * Builds a fresh full-screen popup listing the entries of type. The adapter is built from the
     * same array, so a list position indexes type directly.
     */
    private void popupWindow() {
        // 加载popupWindow的布局文件
        View view = LayoutInflater.from(ApplicationNewLineActivity.this).inflate(R.layout.popupwindow_car_type_item, null);
        ListView lv_choice_city_item= (ListView) view.findViewById(R.id.lv_choice_city_item);
        // 设置Adapter
        adapter = new TypeAdapter(ApplicationNewLineActivity.this,type);
        lv_choice_city_item.setAdapter(adapter);
        lv_choice_city_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String typeName = type[position];
                // carType was set by onClick just before this popup opened, so the choice lands in
                // the row that was tapped.
                if("one".equals(carType)){
                    tv_car_type.setText(typeName);
                    tv_car_type.setTextColor(Color.parseColor("#323232"));
                }else if("two".equals(carType)){
                    tv_car_type_two.setText(typeName);
                    tv_car_type_two.setTextColor(Color.parseColor("#323232"));
                }else if("three".equals(carType)){
                    tv_car_type_three.setText(typeName);
                    tv_car_type_three.setTextColor(Color.parseColor("#323232"));
                }

                // Closing here leaves popupWindow non-null; only the root touch listener below
                // sets it to null.
                popupWindow.dismiss();
            }
        });

        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.update();
        popupWindow.setTouchable(true);
        // Returning false lets every touch pass on to the popup's normal handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // 设置可以获取焦点
        popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x7DC0C0C0);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Touches that reach the root view, not taken by the list, close the picker and drop the
        // reference, so the next tap in onClick builds a new one.
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;

                }
                return false;
            }

        });

    }
    /**
     * Sends the application as a POST to Config.url + "AppEmployer-addNewLine", with replies going
     * to listener2 or errorListener2. Volley calls getParams when it builds the request body, so
     * the field texts are read at that moment rather than when initNet is called.
     */
    private void initNet() {
        StringRequest request = new StringRequest(Request.Method.POST
                , Config.url + "AppEmployer-addNewLine", listener2, errorListener2) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                // Both city codes have already been checked against their initial value in
                // onClick.
                params.put("u_id", Config.u_id);
                params.put("First_location", StartCityCode);
                params.put("End_location", EndCityCode);
                params.put("f_address_1", et_application_start_address_one.getText().toString());
                params.put("f_people_1", et_application_name_one.getText().toString());
                params.put("f_phone_1", et_application_phone_one.getText().toString());
                params.put("f_tel", et_application_telephone_one.getText().toString());
                params.put("e_address_1", et_application_end_address_one.getText().toString());
                params.put("e_people_1", et_end_name_one.getText().toString());
                params.put("e_phone_1", et_end_phone_one.getText().toString());
                params.put("e_tel", et_end_telephone_one.getText().toString());
                // onecar holds "type|price" entries joined by commas. Rows two and three are sent
                // only when both are complete, else rows one and two when both are complete, else
                // row one alone. Example: with row two "9.6米车 "/"800" filled and row three empty,
                // the second branch gives "6.8米车 |500,9.6米车 |800". A filled row three with an
                // incomplete row two falls through to row one alone.
                if(!"".equals(tv_car_type_two.getText().toString())&&!"".equals(et_car_price_two.getText().toString())&&!"".equals(tv_car_type_three.getText().toString())&&!"".equals(et_car_price_three.getText().toString())){
                    String carinfo = tv_car_type.getText().toString()+"|"+ et_car_price.getText().toString()+","+ tv_car_type_two.getText().toString()+"|"+et_car_price_two.getText().toString()+","+tv_car_type_three.getText().toString()+"|"+et_car_price_three.getText().toString();

                    Log.e("carinfo1===", carinfo);

                    params.put("onecar", carinfo);
                }
                else if(!"".equals(tv_car_type.getText().toString())&&!"".equals(et_car_price.getText().toString())&&!"".equals(tv_car_type_two.getText().toString())&&!"".equals(et_car_price_two.getText().toString())){
                    String carinfo = tv_car_type.getText().toString()+"|"+ et_car_price.getText().toString()+","+ tv_car_type_two.getText().toString()+"|"+et_car_price_two.getText().toString();

                    Log.e("carinfo2===", carinfo);

                    params.put("onecar", carinfo);
                }
                else{
                    String carinfo = tv_car_type.getText().toString()+"|"+ et_car_price.getText().toString();

                    Log.e("carinfo3===", carinfo);


                    params.put("onecar", carinfo);

                }


                // Logs the endpoint and the full parameter map before the request is sent.
                Log.e("Params", Config.url + "AppEmployer-addNewLine");
                Log.e("Params", "" + params.toString());

                return params;
            }
    };
        // Queued on the app-wide Volley queue; the result comes back on listener2 or
        // errorListener2.
        AppApplication.getInstance().addToRequestQueue(request);
}

    /**
     * Builds the province list popup from the fetched data. Tapping a province does not close this
     * popup; it only requests that province's cities, whose popup opens on top, and this one is
     * closed when a city or county is chosen.
     */
    private void popupProvince(final ArrayList<ProvinceInfo> infoProvince) {
        // 加载popupWindow的布局文件
        View view = LayoutInflater.from(ApplicationNewLineActivity.this).inflate(R.layout.popupwindow_choice_item, null);
        ListView lv_choice_city_item= (ListView) view.findViewById(R.id.lv_choice_city_item);
        // 设置Adapter
        adapterProvince = new StartProvinceListAdapter(ApplicationNewLineActivity.this,infoProvince);
        lv_choice_city_item.setAdapter(adapterProvince);
        lv_choice_city_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is built from the same list, so the position indexes infoProvince
                // directly.
                ProvinceInfo proInfo = infoProvince.get(position);
                String proId = proInfo.getAreano();
                initNetforCity(proId);
            }
        });

        popupProvince = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        popupProvince.update();
        popupProvince.setTouchable(true);
        popupProvince.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // 设置可以获取焦点
        popupProvince.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x7DC0C0C0);
        popupProvince.setBackgroundDrawable(dw);
        popupProvince.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A touch that reaches the root view, outside the list rows, closes the province popup and
        // sets the field to null.
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(popupProvince!=null && popupProvince.isShowing()){
                    popupProvince.dismiss();
                    popupProvince = null;
                }
                return false;
            }

        });
    }

    /**
     * Builds the city list popup. Tapping a city writes its name and area code into the start or
     * end fields, chosen by tag, then closes both this popup and the province popup.
     */
    private void popupCity(final ArrayList<CityInfo> infoCity) {
        // 加载popupWindow的布局文件
        View contentView = LayoutInflater.from(ApplicationNewLineActivity.this).inflate(R.layout.popupwindow_choice_item, null);
        ListView lv_choice_city_item=(ListView) contentView.findViewById(R.id.lv_choice_city_item);
        // 设置Adapter
        adapterCity = new CityListAdapter(ApplicationNewLineActivity.this,infoCity);
        lv_choice_city_item.setAdapter(adapterCity);
        lv_choice_city_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CityInfo cityInfo = infoCity.get(position);
                String cityName = cityInfo.getAreaname();
                String cityCode = cityInfo.getAreano();

                // tag was set in onClick before the province request, and no call between here and
                // there changes it.
                if("start".equals(tag)){
                    tv_application_start_city.setText(cityName);
                    tv_application_start_city.setTextColor(Color.parseColor("#323232"));
                    StartCityCode = cityCode;
                }else{
                    tv_application_end_city.setText(cityName);
                    tv_application_end_city.setTextColor(Color.parseColor("#323232"));
                    EndCityCode = cityCode;
                }

                popupCity.dismiss();
                // The province popup's own touch listener may already have set the field to null,
                // so it is checked before dismissing.
                if (popupProvince != null) {
                    popupProvince.dismiss();
                }
            }
        });

        popupCity = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        popupCity.update();
        popupCity.setTouchable(true);
        popupCity.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // 设置可以获取焦点
        popupCity.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x7DC0C0C0);
        popupCity.setBackgroundDrawable(dw);
        popupCity.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A touch that reaches the root view closes the city popup and sets the field to null; the
        // province popup beneath stays open.
        contentView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(popupCity!=null&& popupCity.isShowing()){
                    popupCity.dismiss();
                    popupCity = null;
                }
                return false;
            }

        });
    }

    /**
     * Builds the county list popup from county data, following the same pattern as the city popup.
     * Tapping a county writes its name and code into the start or end fields and closes the
     * county, city and province popups.
     */
    private void popupCounty(final ArrayList<CountyInfo> infoCounty) {
        // 加载popupWindow的布局文件
        View contentView = LayoutInflater.from(ApplicationNewLineActivity.this).inflate(R.layout.popupwindow_choice_item, null);
        ListView lv_choice_city_item =(ListView) contentView.findViewById(R.id.lv_choice_city_item);
        // 设置Adapter
        adapterCounty = new CountyListAdapter(ApplicationNewLineActivity.this,infoCounty);
        lv_choice_city_item.setAdapter(adapterCounty);
        lv_choice_city_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CountyInfo cityInfo = infoCounty.get(position);
                String cityName = cityInfo.getAreaname();
                String cityCode = cityInfo.getAreano();

                // The county's own area code replaces any code stored earlier from a city pick.
                if("start".equals(tag)){
                    tv_application_start_city.setText(cityName);
                    tv_application_start_city.setTextColor(Color.parseColor("#323232"));
                    StartCityCode = cityCode;
                }else{
                    tv_application_end_city.setText(cityName);
                    tv_application_end_city.setTextColor(Color.parseColor("#323232"));
                    EndCityCode = cityCode;
                }

                popupCounty.dismiss();
                popupCity.dismiss();
                popupProvince.dismiss();
            }
        });

        popupCounty = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        popupCounty.update();
        popupCounty.setTouchable(true);
        popupCounty.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // 设置可以获取焦点
        popupCounty.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x7DC0C0C0);
        popupCounty.setBackgroundDrawable(dw);
        popupCounty.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        contentView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(popupCity!=null&& popupCity.isShowing()){
                    popupCity.dismiss();
                    popupCity = null;

                }
                return false;
            }

        });
    }

    /**
     * Requests the province list as a POST to Config.url + "AppLine-chooseProv" with an empty
     * parameter map. listener builds and shows the province popup from the reply.
     */
    public void initNetforProvince() {
        infoProvince = new ArrayList<>();
        StringRequest request = new StringRequest(Request.Method.POST
                , Config.url + "AppLine-chooseProv", listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                Log.e("followline", Config.url + "AppLogin-login");
                Log.e("followline", "" + params.toString());

                return params;
            }
        };
        AppApplication.getInstance().addToRequestQueue(request);
    }
    /**
     * Parses the reply into a ProvinceResult. Result 1 builds the province popup and shows it at
     * the bottom, result 0 shows the server's message, and any other value does nothing. The popup
     * is anchored to the start field whichever end was tapped.
     */
    Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String arg0) {
            Log.v("text", arg0);
            gson = new Gson();
            Type type = new TypeToken<ProvinceResult>() {
            }.getType();
            ProvinceResult result = gson.fromJson(arg0, type);
            if (result.getResult() == 1) {
                infoProvince = result.getData();
                popupProvince(infoProvince);
                popupProvince.showAtLocation(tv_application_start_city, Gravity.BOTTOM, 0, 0);
                Log.v("followline", result.getMsg());
            } else if (result.getResult() == 0) {
                String msg = result.getMsg();
                Toast.makeText(ApplicationNewLineActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Shows a generic failure message. Nothing is shown, and the tapped field stays as it was.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError arg0) {
            Toast.makeText(ApplicationNewLineActivity.this, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Requests the cities of one province as a GET. Volley only sends getParams as a body for POST
     * and PUT, so the area code is carried in the query string instead.
     */
    public void initNetforCity(String areano) {
        infoCity = new ArrayList<>();
        StringRequest request = new StringRequest(Request.Method.GET
                , Config.url + "AppLine-chooseCity?areano="+areano, listener1, errorListener1) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                return params;
            }
        };
        AppApplication.getInstance().addToRequestQueue(request);
    }
    /**
     * Handles the city reply the same way as listener, building the city popup and showing it
     * above the province popup that is still open.
     */
    Response.Listener<String> listener1 = new Response.Listener<String>() {
        @Override
        public void onResponse(String arg0) {
            Log.v("text", arg0);
            Type type = new TypeToken<CityResult>() {
            }.getType();
            gson = new Gson();
            CityResult result = gson.fromJson(arg0, type);
            if (result.getResult() == 1) {
                infoCity = result.getData();
                popupCity(infoCity);
                popupCity.showAtLocation(tv_application_start_city, Gravity.BOTTOM, 0, 0);
                Log.v("followline", result.getMsg());
            } else if (result.getResult() == 0) {
                String msg = result.getMsg();
                Toast.makeText(ApplicationNewLineActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * On failure the province popup stays open, so the user can tap another province to retry.
     */
    Response.ErrorListener errorListener1 = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError arg0) {
            Toast.makeText(ApplicationNewLineActivity.this, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Requests the counties below one area as a GET to Config.url + "AppLine-chooseArea", passing
     * the code in the query string; the reply goes to listener4 or errorListener4.
     */
    public void initNetforCounty(String areano) {
        infoCounty = new ArrayList<>();
        StringRequest request = new StringRequest(Request.Method.GET
                , Config.url + "AppLine-chooseArea?areano="+areano, listener4, errorListener4) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                return params;
            }
        };
        AppApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Parses straight into CountyResult.class, which gives the same result as a TypeToken for a
     * non-generic class. With result 1 and null data, no popup is built and the user is asked to
     * choose again.
     */
    Response.Listener<String> listener4 = new Response.Listener<String>() {
        @Override
        public void onResponse(String arg0) {
            Log.v("text", arg0);
            gson = new Gson();
            CountyResult result = gson.fromJson(arg0, CountyResult.class);
            if (result.getResult() == 1) {
                infoCounty = result.getData();
                if(infoCounty != null){
                    popupCounty(infoCounty);
                    popupCounty.showAtLocation(tv_application_start_city, Gravity.BOTTOM, 0, 0);
                }else{
                    Toast.makeText(ApplicationNewLineActivity.this, "没有下级区县请重新选择", Toast.LENGTH_SHORT).show();
                }

            } else if (result.getResult() == 0) {
                String msg = result.getMsg();
                Toast.makeText(ApplicationNewLineActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    };
    Response.ErrorListener errorListener4 = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError arg0) {
        }
    };

    /**
     * Handles the submission reply. The button is enabled again before parsing, so any parsed
     * outcome leaves it usable. Result 1 posts a TwoEvent for subscribers on the default EventBus,
     * shows the server's message and closes the activity. Result 0 shows the message and keeps the
     * form open for correction.
     */
    Response.Listener<String> listener2 = new Response.Listener<String>() {
        @Override
        public void onResponse(String arg0) {
            Log.v("text", arg0);
            gson = new Gson();
            btn_application_ok.setEnabled(true);
            ApplicationNewLineResult result = gson.fromJson(arg0, ApplicationNewLineResult.class);
            if (result.getResult() == 1) {
                EventBus.getDefault().post(new TwoEvent("TwoEvent"));
                String msg = result.getMsg();
                Toast.makeText(ApplicationNewLineActivity.this, msg, Toast.LENGTH_SHORT).show();
                finish();

            } else if (result.getResult() == 0) {
                String msg = result.getMsg();
                Toast.makeText(ApplicationNewLineActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Enables the button again so the user can resubmit after a failed request, then shows a
     * generic failure message.
     */
    Response.ErrorListener errorListener2 = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError arg0) {
            btn_application_ok.setEnabled(true);
            Toast.makeText(ApplicationNewLineActivity.this, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    };



}
