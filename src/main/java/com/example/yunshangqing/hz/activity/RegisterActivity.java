/*
 * Runs the sign-up screen: it checks the phone, password, code and area fields, asks the server to
 * send an SMS code, registers the account and then logs in straight away with the same phone and
 * password. The area comes from a chain of full-screen popups: a province list is fetched, and
 * tapping a province fetches its cities. The chosen city or county sets both the visible text and
 * CityCode, which is sent with the register request. All network calls go through the shared
 * Volley queue, and each response is handled on its listener field. A successful login fills
 * static Config fields and the "userInfo" preferences, then opens one of two main screens chosen
 * by the account's mark.
 */
package com.example.yunshangqing.hz.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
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
import com.example.yunshangqing.hz.info.LoginInfo;
import com.example.yunshangqing.hz.info.ProvinceInfo;
import com.example.yunshangqing.hz.result.CityResult;
import com.example.yunshangqing.hz.result.CountyResult;
import com.example.yunshangqing.hz.result.LoginResult;
import com.example.yunshangqing.hz.result.ProvinceResult;
import com.example.yunshangqing.hz.result.RegisterResult;
import com.example.yunshangqing.hz.utils.Config;
import com.example.yunshangqing.zx.activity.MainActivityZXD;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_title_go_back;
    private EditText et_register_phone;
    private EditText et_register_password;
    private EditText et_register_code;
    private TextView tv_register_code;
    private TextView tv_go_return;
    private TextView tv_register_city;
    private Button btn_register_ok;
    /**
     * Each popup is built anew from the latest response before it is shown, replacing the old
     * object; a touch on a popup's background dismisses it and sets its field to null.
     */
    private PopupWindow popupCity,popupProvince,popupCounty;
    /**
     * Each of these three lists is reset to an empty list just before its request is sent. The
     * response listener then replaces it with the server's data.
     */
    private ArrayList<CityInfo> infoCity;
    private ArrayList<ProvinceInfo> infoProvince;
    private ArrayList<CountyInfo> infoCounty;
    private CityListAdapter adapterCity;
    private StartProvinceListAdapter adapterProvince;
    private CountyListAdapter adapterCounty;
    /**
     * Holds the areano of the city or county picked most recently. It is sent as "cityid" on
     * register and stays null until an item is tapped.
     */
    private String CityCode;
    private TextView tv_title_name;
    /**
     * Set to an empty LoginInfo before each auto-login request, then replaced by the server's data
     * when login succeeds.
     */
    private LoginInfo infos;
    /**
     * Shared parser for every response listener; listener2 swaps in a fresh instance before
     * parsing.
     */
    private Gson gson=new Gson();
    /**
     * A new timer is created on every code request. It is kept here so that onDestroy and the SMS
     * error listener can cancel the one that is running.
     */
    private MyTimeCount mtimecount;
    public static final int RequsetCode=2;
    /**
     * Assigned in onCreate, but only read by the login listener, which runs after a network round
     * trip, so it is set by the time it is used.
     */
    private SharedPreferences sp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
        initEvent();
        // Mode 0 is Context.MODE_PRIVATE. The same "userInfo" file receives the USER_NAME,
        // PASSWORD and MARK keys after auto-login.
        sp=getSharedPreferences("userInfo", 0);
    }

    private void initView(){
        ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
        // The title bar's back control is hidden, so the text link handled in onClick is the
        // in-screen way back to login.
        ll_title_go_back.setVisibility(View.GONE);
        tv_title_name=(TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText("注册");//标题
        et_register_phone=(EditText) findViewById(R.id.et_register_phone);
        et_register_password=(EditText) findViewById(R.id.et_register_password);
        et_register_code=(EditText) findViewById(R.id.et_register_code);
        tv_register_code=(TextView) findViewById(R.id.tv_register_code);
        tv_go_return=(TextView) findViewById(R.id.tv_go_return);//返回登录
        tv_register_city=(TextView) findViewById(R.id.tv_register_city);//城市
        btn_register_ok=(Button) findViewById(R.id.btn_register_ok);
    }

    private void initEvent(){
        tv_register_code.setOnClickListener(this);
        tv_register_city.setOnClickListener(this);
        btn_register_ok.setOnClickListener(this);
        tv_go_return.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops further onTick/onFinish calls, which would otherwise keep writing
        // to the code button after the screen is gone.
        if (mtimecount != null) {
            mtimecount.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // All four clickable views share this handler and are told apart by view id.
        switch (v.getId()){
            case R.id.tv_go_return:
                finish();
                break;
            case R.id.tv_register_city:
                // Tapping the area field while the province list is open closes it. Otherwise a
                // fresh province request is sent, and its listener builds and shows a new popup.
                if (popupProvince!=null&&popupProvince.isShowing()){
                    popupProvince.dismiss();
                }else {
                    initNetforProvince();
                }
                break;
            case R.id.tv_register_code:
                // The empty check runs first so that the two cases show different toasts. Only a
                // number that passes isMobileNO starts the countdown and sends the request.
                if (!et_register_phone.getText().toString().equals("")){
                    // 验证手机号码是否输入正确
                    if (isMobileNO(et_register_phone.getText().toString())) {
                        // Counts down 60000 ms in 1000 ms steps, so the button shows roughly 60 to
                        // 1 seconds before onFinish re-enables it.
                        mtimecount = new MyTimeCount(60000, 1000);
                        mtimecount.start();
                        // This stays off until MyTimeCount.onFinish runs, either at the end of the
                        // countdown or forced by errorListener, so only one code request can be in
                        // flight from this button.
                        tv_register_code.setClickable(false);//获取验证码后控制转不可点击
                        // The timer is started before the request is queued, so a failed request
                        // can find mtimecount and reset the button at once.
                        VerificationCode();//获取验证码请求
                    } else {
                        Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_register_ok:
                // The checks run in order: phone, password length, code, then area. Only the first
                // failing check shows a toast, and initRegister runs only when all four pass.
                if (et_register_phone.getText().toString().equals("")){
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                }else {
                    // The length bounds are inclusive: a 5-character password is rejected, while 6
                    // or 16 characters pass and 17 fails.
                    if (!et_register_password.getText().toString().equals("") && et_register_password.getText().toString().length() >= 6 && et_register_password.getText().toString().length() <= 16) {
                        if (et_register_code.getText().toString().equals("")){
                            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                        }else {
                            // The area text is set only by the city or county item handlers, which
                            // also set CityCode in the same step.
                            if (tv_register_city.getText().toString().equals("")){
                                Toast.makeText(this, "请选择城市", Toast.LENGTH_SHORT).show();
                            }else {
                                initRegister();
                            }
                        }
                    } else {
                        Toast.makeText(this, "请输入6-16位数密码", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }
    /**
     * 判断输入的手机号是否符合要求
     *
     * @param mobiles 输入的手机号
     * @return 手机号是否出入正确，是为true，否为false
     */
    private static boolean isMobileNO(String mobiles) {
        // The whole string must match: a "1", then a digit from 3 to 9, then nine more digits, for
        // 11 digits in all.
        String telRegex = "[1][3-9]\\d{9}";// "[1]"代表第1位为数字1，"[3-9]"代表第二位可以为3～9中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        // Null or empty input returns false before matches is reached. For example, "13812345678"
        // passes, while "12812345678" fails on its second digit and a 10-digit number fails on
        // length.
        return TextUtils.isEmpty(mobiles) ? false : mobiles.matches(telRegex);

    }
    /**
     * 验证码倒计时
     */
    class MyTimeCount extends CountDownTimer {

        /**
         * Arguments are the total duration and the tick interval, both in milliseconds, as passed
         * on to CountDownTimer.
         */
        public MyTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Puts back the original label and clickability. errorListener also calls this
            // directly to end the countdown early.
            tv_register_code.setText("获取验证码");
            tv_register_code.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division truncates, so 59999 ms left shows "59" and 999 ms shows "0".
            tv_register_code.setText((millisUntilFinished / 1000) + "s后重新发送");
        }
    }
    /*
    * 获取验证码接口
    * */
    Response.Listener<String> listener=new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            // Any HTTP success reaches this listener, and the response body is not parsed here, so
            // the toast appears whatever the server returned.
            Toast.makeText(RegisterActivity.this, "短信已发送", Toast.LENGTH_SHORT).show();
        }
    };

    Response.ErrorListener errorListener=new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // cancel stops future ticks, but it does not run onFinish, so onFinish is called by
            // hand to restore the label and make the button clickable again.
            if (mtimecount != null) {
                mtimecount.cancel();
                mtimecount.onFinish();
            }
            Toast.makeText(RegisterActivity.this, "获取验证码失败，请重试", Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Sends the phone number so the server can text a code. The result arrives on listener or
     * errorListener.
     */
    private void VerificationCode() {
        // For a POST, Volley calls getParams when it builds the request body, so the phone is read
        // from the field at send time rather than when this method is called.
        StringRequest mStringRequest=new StringRequest(Request.Method.POST, Config.url + "AppRegister-sendCode", listener, errorListener){
            protected Map<String,String> getParams() throws AuthFailureError {
                Map<String,String> map=new HashMap<String,String>();
                map.put("Phone",et_register_phone.getText().toString());
                Log.e("Params",Config.url + "AppRegister-sendCode");
                Log.e("Params",""+map.toString());
                return map;
            }
        };
        AppApplication.getInstance().addToRequestQueue(mStringRequest);
    }
    /*
    * 注册请求
    * */
    Response.Listener<String> listener1=new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.v("text",response);
            // The JSON is mapped into RegisterResult. Only result codes 1 and 0 are handled below,
            // and any other value produces no feedback.
            Type type=new TypeToken<RegisterResult>(){}.getType();
            RegisterResult result=gson.fromJson(response, type);
            if (result.getResult()==1) {
                Log.v("Params",result.getMsg());
                String msg=result.getMsg();
                Log.e("msg==",msg );
                Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                // After a successful register, the same phone and password are used to log in at
                // once, so the user does not have to type them again.
                initNet();//注册成功登录
            } else if (result.getResult()==0) {
                String msg=result.getMsg();
                // On code 0, the server's own message is shown to the user.
                Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
                Log.e("msg==",msg );
            }
        }
    };
    Response.ErrorListener errorListener1=new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(RegisterActivity.this, "注册失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Reads all four form values plus CityCode when Volley builds the body, so they should still
     * match what passed validation in onClick.
     */
    private void initRegister() {
        StringRequest mStringRequest=new StringRequest(Request.Method.POST, Config.url + "AppRegister-register", listener1, errorListener1){
            protected Map<String,String> getParams() throws AuthFailureError {
                Map<String,String> map=new HashMap<String,String>();
                map.put("Phone",et_register_phone.getText().toString());
                map.put("Pwd",et_register_password.getText().toString());
                map.put("Code",et_register_code.getText().toString());
                // This is the areano from the city or county list. If neither was picked, the
                // value is null, but the area-text check in onClick keeps that from reaching here.
                map.put("cityid",CityCode);
                Log.e("Params",Config.url + "AppRegister-register" );
                // Only the key names are logged here, not the values, unlike the SMS request,
                // which logs the whole map.
                Log.e("Params",""+map.keySet());
                return map;
            }
        };
        AppApplication.getInstance().addToRequestQueue(mStringRequest);
    }

    /*
   *注册成功登录
   */
    Response.Listener<String> listener5=new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.v("text",response);
            Type type=new TypeToken<LoginResult>(){}.getType();
            LoginResult result=gson.fromJson(response, type);
            // Config.status is written before the result code is checked, so it is updated on
            // failed logins as well.
            String status=result.getStatus();
            Config.status = status;
            if (result.getResult()==1) {
                // On success, the login data is copied into static Config fields. Other screens
                // can read these without being passed the data.
                infos=result.getData();
                Config.u_id=infos.getU_id();
                Config.u_phone=infos.getU_phone();
                Config.u_mark=infos.getU_mark();
                Config.u_nickname=infos.getU_nickname();
                Config.u_company=infos.getU_company();
                Config.u_avatar=infos.getU_avatar();
                // The password comes from the form because the login response does not supply it;
                // Config.mark gets the same value as Config.u_mark.
                Config.pwd=et_register_password.getText().toString();
                Config.mark=infos.getU_mark();//身份标识
                //保存用户名、密码和身份标识
                String userNameValue = et_register_phone.getText().toString();
                String passwordValue = et_register_password.getText().toString();
                String mark=infos.getU_mark();
                // commit writes synchronously on the main thread, so the stored credentials are on
                // disk before the next screen starts.
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("USER_NAME",userNameValue);
                editor.putString("PASSWORD", passwordValue);
                editor.putString("MARK", mark);
                editor.commit();
                // The mark decides the landing screen: "0" opens MainActivity and "1" opens
                // MainActivityZXD. With any other mark, the screen stays open with no message.
                if (infos.getU_mark().equals("0")){
                    Log.v("loginParams",result.getMsg());
                    Intent intent = new Intent(RegisterActivity.this,MainActivity.class);
                    // The "first" extra goes only to the mark-"0" screen. The register screen is
                    // finished, so pressing back there does not return here.
                    intent.putExtra("first","first");
                    startActivity(intent);
                    finish();
                }else if (infos.getU_mark().equals("1")){
                    Intent intent = new Intent(RegisterActivity.this,MainActivityZXD.class);
                    startActivity(intent);
                    finish();
                }
            } else if (result.getResult()==0) {
                String msg=result.getMsg();
                Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    };
    Response.ErrorListener errorListener5=new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // When only the automatic login fails, the toast tells the user to go back and log in
            // manually; the account itself was already created.
            Toast.makeText(RegisterActivity.this, "自动登录失败，请返回登录页手动登录", Toast.LENGTH_SHORT).show();
        }
    };
    private void initNet() {
        // Clears the last login data before a new attempt; listener5 replaces it only on result
        // code 1.
        infos=new LoginInfo();
        StringRequest mStringRequest=new StringRequest(Request.Method.POST, Config.url + "AppLogin-login", listener5, errorListener5){
            protected Map<String,String> getParams() throws AuthFailureError {
                Map<String,String> map=new HashMap<String,String>();
                map.put("phone",et_register_phone.getText().toString());
                map.put("pwd",et_register_password.getText().toString());
                Log.e("loginParams",Config.url + "AppLogin-login");
                Log.e("loginParams",""+map.keySet());
                return map;
            }
        };
        AppApplication.getInstance().addToRequestQueue(mStringRequest);
    }



    /*
    * 城市选择
    * */
    /*
  * 获取省级
  * */
    Response.Listener<String> listener2=new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.v("text",response);
            // A new parser replaces the shared gson field before parsing the province list; later
            // listeners then use this new instance.
            gson=new Gson();
            Type type=new TypeToken<ProvinceResult>(){}.getType();
            ProvinceResult result=gson.fromJson(response, type);
            if (result.getResult()==1) {
                infoProvince = result.getData();

                // The popup is rebuilt from this response every time, and the call below shows it
                // at the bottom of the window that holds the area field.
                popupProvince(infoProvince);

                popupProvince.showAtLocation(tv_register_city, Gravity.BOTTOM, 0, 0);
                Log.v("Log",result.getMsg());
            } else if (result.getResult()==0) {
                String msg=result.getMsg();
                Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    };
    Response.ErrorListener errorListener2=new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(RegisterActivity.this, "获取省份失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Sends a POST with no parameters. The response is handled by listener2, or by errorListener2
     * on failure.
     */
    public void initNetforProvince() {
        // Clears the cached provinces until the response replaces them.
        infoProvince =new ArrayList<>();
        StringRequest mStringRequest=new StringRequest(Request.Method.POST, Config.url + "AppLine-chooseProv", listener2, errorListener2){
            protected Map<String,String> getParams() throws AuthFailureError {
                Map<String,String> map=new HashMap<String,String>();
                Log.e("Log",Config.url + "AppLogin-login");
                Log.e("Log",""+map.toString());
                return map;
            }
        };
        AppApplication.getInstance().addToRequestQueue(mStringRequest);
    }
    /*
    * 获取市级数据
    * */
    Response.Listener<String> listener3=new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.v("text",response);
            Type type=new TypeToken<CityResult>(){}.getType();
            CityResult result=gson.fromJson(response, type);
            if (result.getResult()==1) {
                infoCity = result.getData();

                // Built on top of the province popup, which is left open so the city list covers
                // it.
                popupCity(infoCity);

                popupCity.showAtLocation(tv_register_city, Gravity.BOTTOM, 0, 0);
                Log.v("followline",result.getMsg());
            } else if (result.getResult()==0) {
                String msg=result.getMsg();
                Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    };
    Response.ErrorListener errorListener3=new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(RegisterActivity.this, "获取城市失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * The province's areano is put into the URL as a query parameter.
     */
    public void initNetforCity(String areano) {
        infoCity =new ArrayList<>();
        // Volley reads getParams only when building a POST or PUT body, so for this GET the URL
        // query is the only input.
        StringRequest mStringRequest=new StringRequest(Request.Method.GET, Config.url + "AppLine-chooseCity?areano="+areano, listener3, errorListener3){
            protected Map<String,String> getParams() throws AuthFailureError {
                Map<String,String> map=new HashMap<String,String>();


                return map;
            }
        };
        AppApplication.getInstance().addToRequestQueue(mStringRequest);
    }
    /*
    *获取区县
    * */
    Response.Listener<String> listener4=new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.v("text",response);
            // Parses with a class literal instead of a TypeToken. For a non-generic result type,
            // both ways produce the same mapping.
            CountyResult result=gson.fromJson(response,CountyResult.class);
            if (result.getResult()==1) {
                infoCounty = result.getData();
                // A null data list means there are no counties below this area. The user gets a
                // toast and no popup is shown.
                if (infoCounty!=null) {
                    popupCounty(infoCounty);
                    popupCounty.showAtLocation(tv_register_city, Gravity.BOTTOM, 0, 0);
                }else{
                    Toast.makeText(RegisterActivity.this,"没有下级区县请重新选择", Toast.LENGTH_SHORT).show();
                }
            } else if (result.getResult()==0) {
                String msg=result.getMsg();
                Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    };
    Response.ErrorListener errorListener4=new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
        }
    };
    /**
     * Same GET pattern as initNetforCity, but it asks for counties of the given areano and sends
     * its result to listener4.
     */
    public void initNetforCounty(String areano) {
        infoCounty =new ArrayList<>();
        StringRequest mStringRequest=new StringRequest(Request.Method.GET, Config.url + "AppLine-chooseArea?areano="+areano, listener4, errorListener4){
            protected Map<String,String> getParams() throws AuthFailureError {
                Map<String,String> map=new HashMap<String,String>();
                return map;
            }
        };
        AppApplication.getInstance().addToRequestQueue(mStringRequest);
    }
    /*
    * 省级 popupWindow
    * */
    private void popupProvince(final ArrayList<ProvinceInfo> infoProvince) {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(RegisterActivity.this).inflate(R.layout.popupwindow_choice_item, null);
        // All three popups inflate the same layout and list id. Only the adapter and the
        // item-click action differ.
        ListView lv_choice_city_item= (ListView) contentView.findViewById(R.id.lv_choice_city_item);
        adapterProvince=new StartProvinceListAdapter(RegisterActivity.this,infoProvince);
        lv_choice_city_item.setAdapter(adapterProvince);
        // 设置按钮的点击事件
        lv_choice_city_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the list passed to this method, which is the same list
                // given to the adapter, so the row matches the item.
                ProvinceInfo proInfo=infoProvince.get(position);
                String proId=proInfo.getAreano();
                // Picking a province does not close this popup; it requests that province's
                // cities, and listener3 opens the city list over it.
                initNetforCity(proId);
            }
        });
        // MATCH_PARENT in both directions makes the popup fill the window, so its background
        // catches touches outside the list.
        popupProvince=new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupProvince.update();
        popupProvince.setTouchable(true);
        popupProvince.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets touches reach the popup's own views, so list taps and the
                // background listener below still work.
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后（弹框menuView也就不能响应触碰事件），
                // 后续的点击事件要在这里处理
            }
        });
        // Focusable lets the popup receive key events and take input away from the screen behind
        // it while it is open.
        popupProvince.setFocusable(true);
        ColorDrawable dw=new ColorDrawable(0x7DC0C0C0);
        popupProvince.setBackgroundDrawable(dw);
        //对软件盘的处理
        popupProvince.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // 当点击背景时也使其消失
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // This fires for touches that reach the content view itself rather than the list.
                // Setting the field to null means the next tap on the area field starts a new
                // province request.
                if (popupProvince != null && popupProvince.isShowing()) {
                    popupProvince.dismiss();
                    popupProvince=null;
                }
                return false;
            }
        });
    }

    /*
    * popupWindow 市级
    * */
    private void popupCity(final ArrayList<CityInfo> infoCity) {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(RegisterActivity.this).inflate(R.layout.popupwindow_choice_item, null);
        ListView lv_choice_city_item= (ListView) contentView.findViewById(R.id.lv_choice_city_item);
        adapterCity=new CityListAdapter(RegisterActivity.this,infoCity);
        lv_choice_city_item.setAdapter(adapterCity);
        // 设置按钮的点击事件
        lv_choice_city_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The city's areano becomes CityCode, and its name becomes the area field's text,
                // which satisfies the area check in onClick.
                CityInfo cityInfo=infoCity.get(position);
                String cityid=cityInfo.getAreano();
                String cityName=cityInfo.getAreaname();
                String cityCode=cityInfo.getAreano();
                tv_register_city.setText(cityName);
                tv_register_city.setTextColor(Color.parseColor("#323232"));
                CityCode = cityCode;
                popupCity.dismiss();
                // The province popup may already be null here if its background was touched, so it
                // is checked before it is closed.
                if (popupProvince != null) {
                    popupProvince.dismiss();
                }
            }
        });
        // Configured the same way as the province popup: full-window size, touchable, focusable,
        // with the same background and input mode.
        popupCity=new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupCity.update();
        popupCity.setTouchable(true);
        popupCity.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后（弹框menuView也就不能响应触碰事件），
                // 后续的点击事件要在这里处理
            }
        });
        popupCity.setFocusable(true);
        ColorDrawable dw=new ColorDrawable(0x7DC0C0C0);
        popupCity.setBackgroundDrawable(dw);
        //对软件盘的处理
        popupCity.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 当点击背景时也使其消失
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Clears only the city popup; any province popup underneath stays open.
                if (popupCity != null && popupCity.isShowing()) {
                    popupCity.dismiss();
                    popupCity=null;
                }
                return false;
            }
        });
    }

    /*
* 区县 popupWindow
* */
    private void popupCounty(final ArrayList<CountyInfo> infoCounty) {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(RegisterActivity.this).inflate(R.layout.popupwindow_choice_item, null);
        ListView lv_choice_city_item= (ListView) contentView.findViewById(R.id.lv_choice_city_item);
        adapterCounty=new CountyListAdapter(RegisterActivity.this,infoCounty);
        lv_choice_city_item.setAdapter(adapterCounty);
        // 设置按钮的点击事件
        lv_choice_city_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A county choice overwrites CityCode in the same way a city choice does, so the
                // register request sends whichever was tapped last.
                CountyInfo cityInfo=infoCounty.get(position);
                String cityName=cityInfo.getAreaname();
                String cityCode=cityInfo.getAreano();
                tv_register_city.setText(cityName);
                tv_register_city.setTextColor(Color.parseColor("#323232"));
                CityCode = cityCode;
                // Closes the whole chain of popups so the form is visible again with the chosen
                // name.
                popupCounty.dismiss();
                popupCity.dismiss();
                popupProvince.dismiss();
            }
        });
        // Same full-window setup as the province and city popups.
        popupCounty=new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupCounty.update();
        popupCounty.setTouchable(true);
        popupCounty.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后（弹框menuView也就不能响应触碰事件），
                // 后续的点击事件要在这里处理
            }
        });
        popupCounty.setFocusable(true);
        ColorDrawable dw=new ColorDrawable(0x7DC0C0C0);
        popupCounty.setBackgroundDrawable(dw);
        //对软件盘的处理
        popupCounty.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 当点击背景时也使其消失
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A background touch closes only the county list, leaving the city and province
                // popups underneath.
                if (popupCounty != null && popupCounty.isShowing()) {
                    popupCounty.dismiss();
                    popupCounty=null;
                }
                return false;
            }
        });
    }
}
