/*
 * Shows and edits a company profile form with founding year, warehouse size, staff count, an
 * insurance yes/no choice and a two-way vehicle choice. On creation it binds the views, attaches
 * one shared click handler and fetches the saved profile with a GET. The reply fills the form
 * through UpdataView. Tapping an option swaps which red and gray marker images are visible and
 * records the choice as "1" or "0" in isinsurance or car_type. Submit checks the three text fields
 * and POSTs all five values. A successful save and both back paths post an EventBus event and
 * close the screen.
 */
package com.example.yunshangqing.zx.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.yunshangqing.R;
import com.example.yunshangqing.hz.activity.BaseActivity;
import com.example.yunshangqing.hz.application.AppApplication;
import com.example.yunshangqing.hz.info.FirstEvent;
import com.example.yunshangqing.hz.info.ThreeEvent;
import com.example.yunshangqing.hz.utils.Config;
import com.example.yunshangqing.zx.info.CompanyInfo;
import com.example.yunshangqing.zx.result.CompanyIntroResult;
import com.example.yunshangqing.zx.result.CompanyResult;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class CompanyIntroActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_title_go_back;//返回
    private TextView tv_title_name;//标题名字
    private Button btn_submit;//保存

    private EditText et_application_year;//成立年份
    private EditText et_application_square;//库房大小
    private EditText et_application_people;//人员数量
    private LinearLayout ll_application_insurance_yes;
    private LinearLayout ll_application_insurance_no;
    private LinearLayout ll_application_car_one;
    private LinearLayout ll_application_car_two;

    private ImageView iv_application_red_one;
    private ImageView iv_application_gray_one;
    private ImageView iv_application_red_two;
    private ImageView iv_application_gray_two;
    private ImageView iv_application_red_three;
    private ImageView iv_application_gray_three;
    private ImageView iv_application_red_four;
    private ImageView iv_application_gray_four;

    /**
     * Choice codes sent on submit. UpdataView leaves them untouched when the loaded insurance or
     * vehicle value is null, so these defaults are what gets posted in that case.
     */
    private String isinsurance = "1";
    private String car_type = "0";
    private Gson gson;
    /**
     * Replaced by the server's data object when the profile load succeeds.
     */
    private CompanyInfo info; //转换后的数据
    /**
     * Last values read from the server. They are only passed on to UpdataView and are not read on
     * submit, which takes the text from the fields instead.
     */
    private String Year;
    private String House;
    private String People;
    private String Isinsurance;
    private String Car_type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_intro);

        // The order matters: initEvent needs the views that initUi looks up, and the network reply
        // later writes into those same views.
        initUi();
        initEvent();
        initNet();
    }

    private void initUi() {
        ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText("公司简介");
        btn_submit = (Button) findViewById(R.id.btn_submit);

        et_application_year = (EditText) findViewById(R.id.et_application_year);
        et_application_square = (EditText) findViewById(R.id.et_application_square);
        et_application_people = (EditText) findViewById(R.id.et_application_people);
        ll_application_insurance_yes = (LinearLayout) findViewById(R.id.ll_application_insurance_yes);
        ll_application_insurance_no = (LinearLayout) findViewById(R.id.ll_application_insurance_no);
        ll_application_car_one = (LinearLayout) findViewById(R.id.ll_application_car_one);
        ll_application_car_two = (LinearLayout) findViewById(R.id.ll_application_car_two);
        iv_application_red_one = (ImageView) findViewById(R.id.iv_application_red_one);
        iv_application_gray_one = (ImageView) findViewById(R.id.iv_application_gray_one);
        iv_application_red_two = (ImageView) findViewById(R.id.iv_application_red_two);
        iv_application_gray_two = (ImageView) findViewById(R.id.iv_application_gray_two);
        iv_application_red_three = (ImageView) findViewById(R.id.iv_application_red_three);
        iv_application_gray_three = (ImageView) findViewById(R.id.iv_application_gray_three);
        iv_application_red_four = (ImageView) findViewById(R.id.iv_application_red_four);
        iv_application_gray_four = (ImageView) findViewById(R.id.iv_application_gray_four);
    }

    /**
     * Fills the form from loaded values, where null or "0" means not set and shows a hint instead
     * of text. A set year is also locked by disabling its field so it can't be edited afterward,
     * while warehouse and staff stay editable. For example, Year "2010" shows 2010 in dark gray
     * and disabled, and Year "0" leaves the field empty with the year hint.
     */
    public void UpdataView(String Year, String House, String People, String Isinsurance, String Car_type) {
        if (Year != null && !Year.equals("0")) {
            et_application_year.setText(Year);
            et_application_year.setTextColor(Color.parseColor("#323232"));
            et_application_year.setEnabled(false);
        } else {
            et_application_year.setHint("请输入成立年份");
        }
        if (House != null && !House.equals("0")) {
            et_application_square.setText(House);
        } else {
            et_application_square.setHint("请输入库房大小");
        }
        if (People != null && !People.equals("0")) {
            et_application_people.setText(People);
        } else {
            et_application_people.setHint("请输入人员数量");
        }
        // Any insurance value other than "1", including "0" or other text, selects the no option.
        // Null keeps the current selection and the default isinsurance.
        if (Isinsurance != null) {
            if (Isinsurance.equals("1")) {
                iv_application_red_one.setVisibility(View.VISIBLE);
                iv_application_red_two.setVisibility(View.GONE);
                iv_application_gray_one.setVisibility(View.GONE);
                iv_application_gray_two.setVisibility(View.VISIBLE);
                isinsurance = "1";
            } else {
                iv_application_red_one.setVisibility(View.GONE);
                iv_application_red_two.setVisibility(View.VISIBLE);
                iv_application_gray_one.setVisibility(View.VISIBLE);
                iv_application_gray_two.setVisibility(View.GONE);
                isinsurance = "0";
            }
        }
        // Car_type "1" marks the second option (red_four) and every other value marks the first.
        // These pairings match the car_one and car_two click cases, so loaded and tapped states
        // look the same.
        if (Car_type != null) {
            if (Car_type.equals("1")) {
                iv_application_red_three.setVisibility(View.GONE);
                iv_application_gray_three.setVisibility(View.VISIBLE);
                iv_application_red_four.setVisibility(View.VISIBLE);
                iv_application_gray_four.setVisibility(View.GONE);
                car_type = "1";
            } else {
                iv_application_red_three.setVisibility(View.VISIBLE);
                iv_application_gray_three.setVisibility(View.GONE);
                iv_application_red_four.setVisibility(View.GONE);
                iv_application_gray_four.setVisibility(View.VISIBLE);
                car_type = "0";
            }
        }

    }

    private void initEvent() {
        ll_title_go_back.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        ll_application_insurance_yes.setOnClickListener(this);
        ll_application_insurance_no.setOnClickListener(this);
        ll_application_car_one.setOnClickListener(this);
        ll_application_car_two.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One handler serves every clickable view registered in initEvent, and the views are told
        // apart by id.
        switch (v.getId()) {
            // Each option pair keeps exactly one red marker visible. Selecting an option shows its
            // red image and the other option's gray image, and hides the remaining two.
            case R.id.ll_application_insurance_yes:
                iv_application_red_one.setVisibility(View.VISIBLE);
                iv_application_red_two.setVisibility(View.GONE);
                iv_application_gray_one.setVisibility(View.GONE);
                iv_application_gray_two.setVisibility(View.VISIBLE);
                isinsurance = "1";
                break;
            case R.id.ll_application_insurance_no:
                iv_application_red_one.setVisibility(View.GONE);
                iv_application_red_two.setVisibility(View.VISIBLE);
                iv_application_gray_one.setVisibility(View.VISIBLE);
                iv_application_gray_two.setVisibility(View.GONE);
                isinsurance = "0";
                break;
            case R.id.ll_application_car_one:
                iv_application_red_three.setVisibility(View.VISIBLE);
                iv_application_gray_three.setVisibility(View.GONE);
                iv_application_red_four.setVisibility(View.GONE);
                iv_application_gray_four.setVisibility(View.VISIBLE);
                car_type = "0";
                break;
            case R.id.ll_application_car_two:
                iv_application_red_three.setVisibility(View.GONE);
                iv_application_gray_three.setVisibility(View.VISIBLE);
                iv_application_red_four.setVisibility(View.VISIBLE);
                iv_application_gray_four.setVisibility(View.GONE);
                car_type = "1";
                break;

            // Checks the fields in order and stops at the first one that is empty or exactly "0",
            // showing its toast. Only the text is compared, so values such as "00" or letters pass
            // through to the server.
            case R.id.btn_submit:
                if (et_application_year.getText().toString().equals("") || et_application_year.getText().toString().equals("0")) {
                    Toast.makeText(this, "请输入成立年份", Toast.LENGTH_SHORT).show();
                } else if (et_application_square.getText().toString().equals("") || et_application_square.getText().toString().equals("0")) {
                    Toast.makeText(this, "请输入库房大小", Toast.LENGTH_SHORT).show();
                } else if (et_application_people.getText().toString().equals("") || et_application_people.getText().toString().equals("0")) {
                    Toast.makeText(this, "请输入人员数量", Toast.LENGTH_SHORT).show();
                } else {
                    initOk();
                }
                break;
            // Posts ThreeEvent before closing so listeners elsewhere learn of the exit. onKeyDown
            // does the same for the hardware back key.
            case R.id.ll_title_go_back:
                EventBus.getDefault().post(new ThreeEvent("FirstEvent"));
                finish();
                break;
        }
    }

    /**
     * Sends the edited profile as a form-encoded POST through the app's shared Volley queue, and
     * the reply arrives at listener.
     */
    private void initOk(){
        StringRequest request = new StringRequest(Request.Method.POST, Config.url + "AppClient-editEmployerIntro", listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("u_id", Config.u_id);
                params.put("pwd", Config.pwd);
                // The year is sent from its field even when that field was disabled after loading.
                params.put("Year", et_application_year.getText().toString());
                params.put("House", et_application_square.getText().toString());
                params.put("People", et_application_people.getText().toString());
                params.put("Isinsurance", isinsurance);
                params.put("Car_type", car_type);

                Log.e("loginParams", Config.url + "AppLogin-login");
                return params;
            }
        };

        AppApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Handles the save reply. Result 1 posts FirstEvent, closes the screen and shows the server
     * message. Result 0 only shows the message and keeps the form open for another try. Any other
     * result code does nothing.
     */
    Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.v("text", response);
            gson = new Gson();
            CompanyIntroResult result = gson.fromJson(response, CompanyIntroResult.class);
            if (result.getResult() == 1) {
                EventBus.getDefault().post(new FirstEvent("FirstEvent"));
                finish();
                String msg = result.getMsg();
                Toast.makeText(CompanyIntroActivity.this, msg, Toast.LENGTH_SHORT).show();
            } else if (result.getResult() == 0) {
                String msg = result.getMsg();
                Toast.makeText(CompanyIntroActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Covers a network or HTTP failure of the save. The form stays as it is, so the user can
     * submit again.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(CompanyIntroActivity.this, "保存失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Loads the saved profile with a GET whose u_id travels in the query string, and the reply
     * goes to listener1.
     */
    public void initNet() {
        info = new CompanyInfo();
        StringRequest request = new StringRequest(Request.Method.GET, Config.url + "AppEmployer-getEmployerInfo?u_id=" + Config.u_id, listener1, errorListener1) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                Log.e("Params", Config.url + "AppEmployer-getEmployerInfo?u_id=" + Config.u_id);
                Log.e("Params", params.toString() + "");
                return params;
            }
        };

        AppApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * On result 1 this copies the data object's five values into the fields and paints the form.
     * On result 0 it shows the server message and leaves the form empty with its defaults.
     */
    Response.Listener<String> listener1 = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            gson = new Gson();
            Log.v("text", response);
            CompanyResult result = gson.fromJson(response, CompanyResult.class);
            if (result.getResult() == 1) {
                info = result.getData();
                Year = info.getYear();
                House = info.getHouse();
                People = info.getPeople();
                Isinsurance = info.getIsinsurance();
                Car_type = info.getCar_type();
                UpdataView(Year, House, People, Isinsurance, Car_type);
                Log.v("Params", result.getMsg());
            } else if (result.getResult() == 0) {

                String msg = result.getMsg();
                Toast.makeText(CompanyIntroActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

        }
    };
    /**
     * A failed load leaves the form blank with isinsurance "1" and car_type "0", so a submit after
     * that sends those defaults.
     */
    Response.ErrorListener errorListener1 = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(CompanyIntroActivity.this, "加载失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
        }
    };
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the back key the same way as the title back button. super.onKeyDown still runs
        // afterward.
        if (keyCode == event.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            EventBus.getDefault().post(new ThreeEvent("FirstEvent"));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
