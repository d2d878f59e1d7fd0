/*
 * Hosts the app's five-tab home screen. It logs in again with the phone and password saved in
 * shared preferences, and on success copies the user's profile into the static Config fields. It
 * then fires two GET requests keyed by that user id, which toggle two badge dots. Every Volley
 * reply lands in one of the listener fields below, so these fields link the network calls to the
 * UI. Tab taps go through onClick to setTabSelection, which hides every fragment and then adds or
 * shows the chosen one. onCreate also asks for runtime permissions, registers a network-change
 * receiver and an EventBus subscription, and onDestroy releases the last two.
 */
package com.example.yunshangqing.hz.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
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
import com.example.yunshangqing.hz.application.AppApplication;
import com.example.yunshangqing.hz.fragment.CollectionFragment;
import com.example.yunshangqing.hz.fragment.InquiryFragment;
import com.example.yunshangqing.hz.fragment.MyFragment;
import com.example.yunshangqing.hz.fragment.OperateFragment;
import com.example.yunshangqing.hz.fragment.TransportFragment;
import com.example.yunshangqing.hz.info.LoginInfo;
import com.example.yunshangqing.hz.info.ThreeEvent;
import com.example.yunshangqing.hz.receiver.NetBroadCastReceiver;
import com.example.yunshangqing.hz.result.LoginResult;
import com.example.yunshangqing.hz.utils.ActivityCollector;
import com.example.yunshangqing.hz.utils.Config;
import com.example.yunshangqing.hz.utils.MyButtonDialog;
import com.example.yunshangqing.hz.utils.NetManager;
import com.example.yunshangqing.hz.utils.SystemBarTintManager;
import com.example.yunshangqing.zx.result.NewsResult;
import com.example.yunshangqing.zx.result.YsqResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends FragmentActivity implements View.OnClickListener{
    private Context context;
    private LinearLayout ll_transport;
    private LinearLayout ll_collection;
    private LinearLayout ll_operate;
    private LinearLayout ll_inquiry;
    private LinearLayout ll_my;
    private ImageView iv_transport;
    private ImageView iv_collection;
    private ImageView iv_operate;
    private ImageView iv_inquiry;
    private ImageView iv_my;
    private TextView tv_transport;
    private TextView tv_collection;
    private TextView tv_operate;
    private TextView tv_inquiry;
    private TextView tv_my;
    private FragmentManager fragmentManager;
    private TransportFragment transportFragment;
    private CollectionFragment collectionFragment;
    private OperateFragment operateFragment;
    private InquiryFragment inquiryFragment;
    private MyFragment myFragment;
    /**
     * Value of the "first" intent extra; a non-empty value makes onCreate show the welcome dialog.
     */
    private String first="";
    private ImageView go;
    private ImageView no;
    /**
     * Shared by the permission-explanation dialog in onCreate and the denial dialog in
     * onRequestPermissionsResult; each ok/cancel handler dismisses whichever dialog was assigned
     * last.
     */
    private AlertDialog alertDialog;
    private AlertDialog welcomeDialog;
    /**
     * Registered in onCreate for Wi-Fi and connectivity broadcasts and removed in onDestroy
     * through unregisterReceiverSafe.
     */
    BroadcastReceiver receiver = new NetBroadCastReceiver();
    private NetManager netManager;
    /**
     * Kept as a field so into() can check isShowing() and skip building a second no-network dialog
     * while one is already up.
     */
    MyButtonDialog dialog;
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult matches on it to tell
     * this batch of permissions from any other request.
     */
    private final static int ALL=125;
    private TextView tv_content;
    private TextView tv_call_phone;
    private Button ok;
    private Button cancel;
    /**
     * Saved credentials loaded from the "userInfo" preferences; if nothing was saved, both default
     * to empty strings and are still posted.
     */
    private String password;
    private String username;
    private SharedPreferences sp;
    private LoginInfo infos;
    private Gson gson;
    private ImageView iv_ysq_yuandian;
    private ImageView iv_my_yuandian;
    /**
     * Handles the login reply, which Volley delivers on the main thread, so touching views and
     * fragments here is allowed.
     */
    Response.Listener<String> listener=new Response.Listener<String>() {
        @Override
        public void onResponse(String arg0) {
            Log.v("text",arg0);
            gson=new Gson();
            Type type=new TypeToken<LoginResult>(){}.getType();
            LoginResult result=gson.fromJson(arg0,type);
            String status= result.getStatus();
            Log.e("SSSSS==",""+result.getStatus());
            // The status is stored before the result check, so Config.status is updated even when
            // the login fails.
            Config.status=status;
            // Result 1 means success. Only values 1 and 0 are handled; any other result changes
            // nothing except Config.status.
            if(result.getResult()==1){
                infos=result.getData();
                // These Config fields must be filled before initNews and initYSQ run, because both
                // build their URLs from Config.u_id.
                Config.u_id=infos.getU_id();
                Config.u_phone=infos.getU_phone();
                Config.u_mark=infos.getU_mark();
                Config.u_nickname=infos.getU_nickname();
                Config.u_company=infos.getU_company();
                Config.u_avatar=infos.getU_avatar();
                initNews();
                initYSQ();
                // The first tab is shown only after a successful login, so the content area stays
                // empty until this reply arrives.
                setTabSelection(1);
            }else if(result.getResult()==0){
                // Result 0 means the saved credentials were rejected. The user goes back to the
                // login screen, this activity is closed and the server's message is shown as a
                // toast.
                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
                String error=result.getMsg();
                Toast.makeText(MainActivity.this,error,Toast.LENGTH_SHORT).show();
            }

        }
    };
    Response.ErrorListener errorListener=new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError arg0) {
            Log.e("text", "" + arg0);
        }
    };
    /**
     * Handles the new-message check: result 1 shows the dot on the "my" tab and result 0 hides it.
     */
    Response.Listener<String> listener2=new Response.Listener<String>() {
        @Override
        public void onResponse(String arg0) {
            Log.v("text",arg0);
            gson=new Gson();
            NewsResult result=gson.fromJson(arg0,NewsResult.class);
            if(result.getResult()==1){
                iv_my_yuandian.setVisibility(View.VISIBLE);
                Log.v("Params",result.getMsg());
            }else if(result.getResult()==0){
                iv_my_yuandian.setVisibility(View.GONE);
            }
        }
    };
    Response.ErrorListener errorListener2=new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError arg0) {
            Log.e("text", "" + arg0);
        }
    };
    /**
     * Handles the unread check. With result 1, the dot is shown only when the count is non-zero,
     * e.g. count 3 shows it and count 0 hides it. Result 0 leaves the dot as it was.
     */
    Response.Listener<String> listener3=new Response.Listener<String>() {
        @Override
        public void onResponse(String arg0) {
            Log.v("text",arg0);
            gson=new Gson();
            YsqResult result=gson.fromJson(arg0,YsqResult.class);
            if(result.getResult()==1){
                if(result.getCount()!=0){
                    iv_ysq_yuandian.setVisibility(View.VISIBLE);
                }else if(result.getCount()==0){
                    iv_ysq_yuandian.setVisibility(View.GONE);
                }
                Log.v("Params",result.getMsg());
            }else if(result.getResult()==0){
            }
        }
    };
    Response.ErrorListener errorListener3=new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError arg0) {
            Log.e("text", "" + arg0);
        }
    };

    /**
     * The order matters here. initViews binds the badge views that the listeners later touch, and
     * fragmentManager is set before any reply can run, since replies are posted to the main thread
     * after onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        first = getIntent().getStringExtra("first");
        sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        username = sp.getString("USER_NAME", "");
        password = sp.getString("PASSWORD", "");
        initViews();
        initNet();
        // Subscribes onEventBackground; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        ActivityCollector.addActivity(this);
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);//wifi状态发生变化
        mFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);//网络状态发生变化
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);//网络连接状态发生变化
        registerReceiver(receiver, mFilter);
        // context and netManager are set here, so into(), which onResume calls after onCreate, can
        // use them.
        context = MainActivity.this;
        netManager = new NetManager(context);
        // The welcome dialog appears only when the launching intent carried a non-empty "first"
        // extra. "go" opens FollowLineListActivity and "no" just closes the dialog.
        if (!TextUtils.isEmpty(first)) {
            Log.e("first=====", first);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View views = View.inflate(this, R.layout.dialog_huanying, null);
            go = (ImageView) views.findViewById(R.id.go);
            no = (ImageView) views.findViewById(R.id.no);
            go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent gone = new Intent(MainActivity.this,
                            FollowLineListActivity.class);
                    startActivity(gone);
                    welcomeDialog.dismiss();
                }
            });
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    welcomeDialog.dismiss();
                }
            });
            builder.setView(views);
            welcomeDialog = builder.show();
        }
        // On API 19 and above, the status bar is made translucent and then tinted black by
        // SystemBarTintManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                setTranslucentStatus(true);
                SystemBarTintManager mTintManager = new SystemBarTintManager(this);
                mTintManager.setStatusBarTintEnabled(true);
                mTintManager.setStatusBarTintResource(R.color.black);

        }
        fragmentManager = getSupportFragmentManager();
        // After a recreation the fragment manager restores the tab fragments itself. Looking them
        // up by the same tags setTabSelection uses keeps hideFragments able to hide them and stops
        // a second copy from being added.
        if (savedInstanceState != null) {
            transportFragment = (TransportFragment) fragmentManager.findFragmentByTag("transport");
            collectionFragment = (CollectionFragment) fragmentManager.findFragmentByTag("collection");
            operateFragment = (OperateFragment) fragmentManager.findFragmentByTag("operate");
            inquiryFragment = (InquiryFragment) fragmentManager.findFragmentByTag("inquiry");
            myFragment = (MyFragment) fragmentManager.findFragmentByTag("my");
        }
        // Collects only the permissions not yet granted, so the dialog and the request are skipped
        // when all three are already held.
        List<String> sList=new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//如果 API level 是大于等于 23(Android 6.0) 时
            //判断是否具有权限
            if (this.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                sList.add(Manifest.permission.CAMERA);
            }
            if (this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                sList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (this.checkSelfPermission(Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED) {
                sList.add(Manifest.permission.CALL_PHONE);
            }
            // The explanation dialog hides its cancel button and opens before requestPermissions.
            // The system permission prompt then appears over it, and the dialog is left for the
            // user to dismiss with ok.
            if(sList.size()!=0){
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View view = View.inflate(this, R.layout.dialog_call_phone, null);
                tv_content = (TextView) view.findViewById(R.id.tv_content);
                tv_content.setText("您的手机需要先添加拍照权限");
                tv_call_phone = (TextView) view.findViewById(R.id.tv_call_phone);
                tv_call_phone.setText("否则在APP应用中无法拍照");
                ok = (Button) view.findViewById(R.id.ok);
                cancel=  (Button) view.findViewById(R.id.cancel);
                cancel.setVisibility(View.GONE);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                builder.setView(view);
                alertDialog = builder.show();
                this.requestPermissions(sList.toArray(new String[sList.size()]),ALL);
            }

        }
    }
    /**
     * Sets or clears only the translucent-status bit in the window flags and leaves every other
     * flag as it was. It is annotated for API 19 because the flag exists from that level on.
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
    /**
     * Despite its name, it runs on the main thread, as its thread mode says. Each ThreeEvent
     * posted on the default EventBus refreshes both badge dots using the current Config.u_id.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventBackground(ThreeEvent msg){
            initNews();
            initYSQ();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterReceiverSafe();
        ActivityCollector.removeActivity(this);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, ActivityCollector is asked to finish all activities,
        // not only this one.
        ActivityCollector.finishAll();
    }
    /**
     * Shows a no-network dialog when the NetManager reports neither Wi-Fi nor a network as open.
     * Because it runs on every resume, the isShowing check keeps repeated resumes from stacking
     * dialogs.
     */
    private void into() {
        if (!netManager.isOpenWifi() && !netManager.isOpenNetwork() && (dialog == null || !dialog.isShowing())) {
            dialog = new MyButtonDialog(context, "提示", "没有网络，是否进行设置?", "确定", "取消");
            dialog.show();
            dialog.setClicklistener(new MyButtonDialog.ClickListenerInterface() {
                @Override
                public void doConfirm() {
                    try {
                        // The SDK string is parsed as an integer. Above API 10 the system
                        // wireless-settings action is used; on older versions the settings
                        // component is named explicitly.
                        String sdkVersion = android.os.Build.VERSION.SDK;
                        Intent intent;
                        if (Integer.valueOf(sdkVersion) > 10) {
                            intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                        } else {
                            intent = new Intent();
                            ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
                            intent.setComponent(comp);
                            intent.setAction("android.intent.action.VIEW");
                        }
                        MainActivity.this.startActivity(intent);
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void doCancel() {
                    dialog.dismiss();
                }
            });
        }
    }
    @Override
    protected void onResume() {
        // The network check runs before the superclass resume, each time the activity comes to the
        // foreground.
        into();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    /**
     * 安全的注销注册
     */
    private void unregisterReceiverSafe()
    {
        try   {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered. Catching it lets onDestroy go on and still remove the activity from
            // ActivityCollector.
            context.unregisterReceiver(receiver);
        }
        catch (IllegalArgumentException e)  {
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){

            case ALL://拍照权限
                // A single non-granted entry is enough to count the whole batch as denied. An
                // empty grantResults array, which the system may return for an interrupted
                // request, leaves denied false, and no dialog is shown.
                boolean denied = false;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        denied = true;
                    }
                }
                if (denied) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    View view = View.inflate(MainActivity.this, R.layout.dialog_call_phone, null);
                    tv_content= (TextView) view.findViewById(R.id.tv_content);
                    tv_content.setText("部分权限被拒绝,");
                    tv_call_phone= (TextView) view.findViewById(R.id.tv_call_phone);
                    tv_call_phone.setText("若需使用请在手机设置或者安全中心中添加");
                    ok = (Button) view.findViewById(R.id.ok);
                    cancel=  (Button) view.findViewById(R.id.cancel);
                    cancel.setVisibility(View.GONE);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });
                    // This dialog cannot be cancelled by back or an outside tap, so only the ok
                    // button closes it.
                    builder.setCancelable(false);
                    builder.setView(view);
                    alertDialog = builder.show();
                }
                break;
            default:
                // Request codes other than ALL go to the default handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    /**
     * 初始化控件
     */
    private void initViews() {
        ll_transport= (LinearLayout) findViewById(R.id.ll_transport);
        ll_collection= (LinearLayout) findViewById(R.id.ll_collection);
        ll_operate= (LinearLayout) findViewById(R.id.ll_operate);
        ll_inquiry= (LinearLayout) findViewById(R.id.ll_inquiry);
        ll_my= (LinearLayout) findViewById(R.id.ll_my);
        iv_transport= (ImageView) findViewById(R.id.iv_transport);
        iv_collection= (ImageView) findViewById(R.id.iv_collection);
        iv_operate= (ImageView) findViewById(R.id.iv_operate);
        iv_inquiry= (ImageView) findViewById(R.id.iv_inquiry);
        iv_my= (ImageView) findViewById(R.id.iv_my);
        tv_transport= (TextView) findViewById(R.id.tv_transport);
        tv_collection= (TextView) findViewById(R.id.tv_collection);
        tv_operate= (TextView) findViewById(R.id.tv_operate);
        tv_inquiry= (TextView) findViewById(R.id.tv_inquiry);
        tv_my= (TextView) findViewById(R.id.tv_my);
        // All five tab containers share this activity as their click listener, and onClick tells
        // them apart by view id.
        ll_transport.setOnClickListener(this);
        ll_collection.setOnClickListener(this);
        ll_operate.setOnClickListener(this);
        ll_inquiry.setOnClickListener(this);
        ll_my.setOnClickListener(this);
        // These two dots are the badges that listener3 and listener2 show or hide.
        iv_ysq_yuandian=(ImageView) findViewById(R.id.iv_ysq_yuandian_hz);
        iv_my_yuandian=(ImageView)findViewById(R.id.iv_my_yuandian_hz);
    }
    /**
     * Index 1 to 5 picks the transport, collection, operate, inquiry or my tab. A fragment is
     * created and added under its tag the first time it is chosen and only shown afterwards, so
     * each tab keeps its state. Any other index just hides all of them.
     */
    private void setTabSelection(int index) {
        // 开启一个Fragment事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 先隐藏掉所有的Fragment,以防止有多个Fragment显示在界面上的情况
        hideFragments(transaction);
        switch (index) {
            case 1:
                if (transportFragment == null) {
                    transportFragment= new TransportFragment();
                    transaction.add(R.id.fl_text, transportFragment, "transport");
                } else {
                    transaction.show(transportFragment);
                }
                break;
            case 2:
                if (collectionFragment == null) {
                    collectionFragment= new CollectionFragment();
                    transaction.add(R.id.fl_text, collectionFragment, "collection");
                } else {
                    transaction.show(collectionFragment);
                }
                break;
            case 3:
                if (operateFragment == null) {
                    operateFragment= new OperateFragment();
                    transaction.add(R.id.fl_text, operateFragment, "operate");
                } else {
                    transaction.show(operateFragment);
                }
                break;
            case 4:
                if (inquiryFragment == null) {
                    inquiryFragment= new InquiryFragment();
                    transaction.add(R.id.fl_text, inquiryFragment, "inquiry");
                } else {
                    transaction.show(inquiryFragment);
                }
                break;
            case 5:
                if (myFragment == null) {
                    myFragment= new MyFragment();
                    transaction.add(R.id.fl_text, myFragment, "my");
                } else {
                    transaction.show(myFragment);
                }
                break;
        }
        // Unlike commit(), this does not throw when it runs after the activity state was saved.
        // That can happen because the login reply may call this method at any time.
        transaction.commitAllowingStateLoss();
    }
    /**
     * 将所有的Fragment都置为隐藏状态。
     *
     * @param transaction
     *            用于对Fragment执行操作的事务
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (transportFragment != null) {
            transaction.hide(transportFragment);
        }
        if (collectionFragment != null) {
            transaction.hide(collectionFragment);
        }
        if (operateFragment != null) {
            transaction.hide(operateFragment);
        }
        if (inquiryFragment != null) {
            transaction.hide(inquiryFragment);
        }
        if (myFragment != null) {
            transaction.hide(myFragment);
        }

    }
    @Override
    public void onClick(View v) {
        // Each branch switches the fragment first and then redraws all five tab buttons: the
        // chosen one gets its selected icon and the red text colour, and the other four get their
        // plain icon and grey text.
        switch (v.getId()){
            case R.id.ll_transport:
                setTabSelection(1);
                iv_transport.setImageResource(R.mipmap.mian_zhuanxian_selected);
                tv_transport.setTextColor(Color.parseColor("#e6454a"));
                iv_collection.setImageResource( R.mipmap.mian_shoucang);
                tv_collection.setTextColor(Color.parseColor("#323232"));
                iv_operate.setImageResource(R.mipmap.yunshangquan);
                tv_operate.setTextColor(Color.parseColor("#323232"));
                iv_inquiry.setImageResource(R.mipmap.mian_xunjia);
                tv_inquiry.setTextColor(Color.parseColor("#323232"));
                iv_my.setImageResource(R.mipmap.mian_my);
                tv_my.setTextColor(Color.parseColor("#323232"));
                break;
            case R.id.ll_collection:
                setTabSelection(2);
                iv_transport.setImageResource(R.mipmap.mian_zhuanxian);
                tv_transport.setTextColor(Color.parseColor("#323232"));
                iv_collection.setImageResource( R.mipmap.mian_shoucang_selected);
                tv_collection.setTextColor(Color.parseColor("#e6454a"));
                iv_operate.setImageResource(R.mipmap.yunshangquan);
                tv_operate.setTextColor(Color.parseColor("#323232"));
                iv_inquiry.setImageResource(R.mipmap.mian_xunjia);
                tv_inquiry.setTextColor(Color.parseColor("#323232"));
                iv_my.setImageResource(R.mipmap.mian_my);
                tv_my.setTextColor(Color.parseColor("#323232"));
                break;
            case R.id.ll_operate:
                setTabSelection(3);
                iv_transport.setImageResource(R.mipmap.mian_zhuanxian);
                tv_transport.setTextColor(Color.parseColor("#323232"));
                iv_collection.setImageResource( R.mipmap.mian_shoucang);
                tv_collection.setTextColor(Color.parseColor("#323232"));
                iv_operate.setImageResource(R.mipmap.yunshangquan_red);
                tv_operate.setTextColor(Color.parseColor("#e6454a"));
                iv_inquiry.setImageResource(R.mipmap.mian_xunjia);
                tv_inquiry.setTextColor(Color.parseColor("#323232"));
                iv_my.setImageResource(R.mipmap.mian_my);
                tv_my.setTextColor(Color.parseColor("#323232"));
                break;
            case R.id.ll_inquiry:
                setTabSelection(4);
                iv_transport.setImageResource(R.mipmap.mian_zhuanxian);
                tv_transport.setTextColor(Color.parseColor("#323232"));
                iv_collection.setImageResource( R.mipmap.mian_shoucang);
                tv_collection.setTextColor(Color.parseColor("#323232"));
                iv_operate.setImageResource(R.mipmap.yunshangquan);
                tv_operate.setTextColor(Color.parseColor("#323232"));
                iv_inquiry.setImageResource(R.mipmap.mian_xunjia_selected);
                tv_inquiry.setTextColor(Color.parseColor("#e6454a"));
                iv_my.setImageResource(R.mipmap.mian_my);
                tv_my.setTextColor(Color.parseColor("#323232"));
                break;
            case R.id.ll_my:
                setTabSelection(5);
                iv_transport.setImageResource(R.mipmap.mian_zhuanxian);
                tv_transport.setTextColor(Color.parseColor("#323232"));
                iv_collection.setImageResource( R.mipmap.mian_shoucang);
                tv_collection.setTextColor(Color.parseColor("#323232"));
                iv_operate.setImageResource(R.mipmap.yunshangquan);
                tv_operate.setTextColor(Color.parseColor("#323232"));
                iv_inquiry.setImageResource(R.mipmap.mian_xunjia);
                tv_inquiry.setTextColor(Color.parseColor("#323232"));
                iv_my.setImageResource(R.mipmap.mian_my_selected);
                tv_my.setTextColor(Color.parseColor("#e6454a"));
                break;
            default:
                break;
        }
    }


    /**
     * Posts the saved phone and password as form fields. Volley reads getParams to build the POST
     * body, and the response goes to listener.
     */
    private void initNet() {
        infos=new LoginInfo();
        StringRequest request = new StringRequest(
                Request.Method.POST, Config.url + "AppLogin-login",
                listener,errorListener){
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("phone",username);
                params.put("pwd",password);
                Log.e("loginParams",Config.url + "AppLogin-login");
                // Only the parameter names are logged here, not their values.
                Log.e("loginParams",""+params.keySet());
                return params;
            }
        };
        AppApplication.getInstance().addToRequestQueue(request);
    }
    /**
     * The user id travels in the query string; the empty map from getParams adds nothing to this
     * GET. The reply goes to listener2.
     */
    private void initNews() {
        StringRequest request = new StringRequest(
                Request.Method.GET, Config.url + "AppMessage-isNewMessage?u_id="+Config.u_id,
                listener2,errorListener2){
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                Log.e("loginParams",Config.url + "AppMessage-isNewMessage?u_id="+Config.u_id);
                Log.e("loginParams",""+params.toString());
                return params;
            }
        };
        AppApplication.getInstance().addToRequestQueue(request);
    }
    /**
     * Same pattern as initNews, against the unread endpoint; its reply goes to listener3.
     */
    private void initYSQ() {
        StringRequest request = new StringRequest(
                Request.Method.GET, Config.url + "AppPublish-noRead?u_id="+Config.u_id,
                listener3,errorListener3){
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                Log.e("loginParams",Config.url + "AppPublish-noRead?u_id="+Config.u_id);
                Log.e("loginParams",""+params.toString());
                return params;
            }
        };
        AppApplication.getInstance().addToRequestQueue(request);
    }
    /**
     * Time of the last back press that showed the exit hint. Starting at 0 means the first press
     * always shows the hint, since the current time is far past 2000 ms.
     */
    private long exitTime = 0;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed on key-down and never passed on. A second press within 2000 ms of the
        // hint finishes every activity. For example, presses at 10000 and 11500 ms exit, while
        // presses at 10000 and 12500 ms only show the hint again and reset exitTime.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出运商情", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            }else {
                ActivityCollector.finishAll();
            }

            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }

    }
}
