/*
 * Hosts the main screen, which has five bottom tabs that swap fragments in one container, plus the
 * login and badge requests that feed them. On creation it reads the stored phone and password and
 * posts a login request. When that answer has result 1, it copies the user fields into Config,
 * fires the two badge queries that read Config.u_id, and opens the first tab. The network
 * broadcast receiver, the EventBus subscription and the ActivityCollector entry are set up in
 * onCreate and released in onDestroy. Each resume checks connectivity, and on Android 6.0 and
 * later the missing runtime permissions are requested once at start.
 */
package com.example.yunshangqing.zx.activity;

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
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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
import com.example.yunshangqing.hz.activity.LoginActivity;
import com.example.yunshangqing.hz.application.AppApplication;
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
import com.example.yunshangqing.zx.fragement.BusinessFragment;
import com.example.yunshangqing.zx.fragement.CustomerFragment;
import com.example.yunshangqing.zx.fragement.MyFragmentZXD;
import com.example.yunshangqing.zx.fragement.ReleaseFragment;
import com.example.yunshangqing.zx.info.YsqInfo;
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
import java.util.Map;

public class MainActivityZXD extends FragmentActivity implements View.OnClickListener {
    /**
     * Each tab is a clickable layout with an icon and a label; onClick recolours all five pairs so
     * only the chosen one is highlighted.
     */
    private LinearLayout ll_business;
    private LinearLayout ll_transport;
    private LinearLayout ll_release;
    private LinearLayout ll_customer;
    private LinearLayout ll_my;
    /**
     * Dot icons shown or hidden by the two badge responses: this one by the count from
     * AppPublish-noRead, the next by AppMessage-isNewMessage.
     */
    private ImageView iv_ysq_yuandian;
    private ImageView iv_my_yuandian;
    private ImageView iv_business;
    private ImageView iv_transport;
    private ImageView iv_release;
    private ImageView iv_customer;
    private ImageView iv_my;
    private TextView tv_business;
    private TextView tv_transport;
    private TextView tv_release;
    private TextView tv_customer;
    private TextView tv_my;
    /**
     * One instance per tab, created lazily by setTabSelection and, after recreation, recovered
     * from the fragment manager by tag so a second copy is not added.
     */
    private BusinessFragment businessFragment;
    private TransportFragment transportFragment;
    private ReleaseFragment releaseFragment;
    private MyFragmentZXD myFragment;
    private CustomerFragment customerFragment;
    private FragmentManager fragmentManager;
    /**
     * Read from the "userInfo" preferences in onCreate and sent by the login request when Volley
     * builds its body, so they must be set before the request runs.
     */
    private String password;
    private LoginInfo infos;
    private String username;
    private SharedPreferences sp;
    private NetManager netManager;
    private Context context;
    private String api;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult to
     * recognise this activity's own permission request.
     */
    private static final int ALL = 0x7D;
    /**
     * Registered for Wi-Fi and connectivity changes in onCreate and unregistered in onDestroy
     * through unregisterReceiverSafe.
     */
    BroadcastReceiver receiver = new NetBroadCastReceiver();
    /**
     * Holds the most recently shown permission dialog; both OK handlers dismiss whatever this
     * field refers to when they are clicked.
     */
    private AlertDialog alertDialog;
    private TextView tv_content;
    private TextView tv_call_phone;
    private Button ok;
    private Button cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_zxd);
        initViews();
        // Credentials default to empty strings when nothing is stored, and the login request is
        // still sent with those empty values.
        sp = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        username = sp.getString("USER_NAME", "");
        password = sp.getString("PASSWORD", "");
        // Login is queued before the context and netManager fields are set; that order holds
        // because the request does not use them, while into() in onResume does.
        initNet();
        // Adds this activity to ActivityCollector's list so that finishAll can close it along with
        // the other activities; onDestroy removes it again.
        ActivityCollector.addActivity(this);
        //注册广播接收所有网络状态改变信号
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on this activity, so the matching unregister in onDestroy must run on the
        // same context, which is what unregisterReceiverSafe does.
        registerReceiver(receiver, filter);
        context = MainActivityZXD.this;
        netManager = new NetManager(
                context);
        // Subscribes onEventBackground to ThreeEvent posts; the matching unregister is in
        // onDestroy, which keeps EventBus from holding a destroyed activity.
        EventBus.getDefault().register(this);
        // ----------设置沉浸式状态栏----------------------------
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 创建管理类
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.black);
        }
        //----------设置沉浸式状态栏-----------------------------end
        fragmentManager = getSupportFragmentManager();
        // After a configuration change the fragment manager restores the fragments it already
        // holds. Looking them up by the same tags used in setTabSelection rebinds the fields, so
        // show and hide act on those restored instances instead of adding new ones on top.
        if (savedInstanceState != null) {
            transportFragment = (TransportFragment) fragmentManager.findFragmentByTag("transport");
            businessFragment = (BusinessFragment) fragmentManager.findFragmentByTag("business");
            releaseFragment = (ReleaseFragment) fragmentManager.findFragmentByTag("release");
            customerFragment = (CustomerFragment) fragmentManager.findFragmentByTag("customer");
            myFragment = (MyFragmentZXD) fragmentManager.findFragmentByTag("my");
        }
        ArrayList<String> sList = new ArrayList<String>();
        // Runtime permissions exist only from Android 6.0 (M). Each of camera, external storage
        // and phone call is added to the list only if it is not yet granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (this.checkSelfPermission(android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                sList.add(android.Manifest.permission.CAMERA);
            }
            if (this.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                sList.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (this.checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                sList.add(Manifest.permission.CALL_PHONE);
            }
            // Only when something is missing does the code show the explanatory dialog and fire
            // the system request with every missing permission in a single call.
            if (sList.size() != 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View view = View.inflate(this, R.layout.dialog_call_phone, null);
                tv_content = (TextView) view.findViewById(R.id.tv_content);
                tv_content.setText("您的手机需要先添加拍照权限");
                tv_call_phone = (TextView) view.findViewById(R.id.tv_call_phone);
                tv_call_phone.setText("否则在APP应用中无法拍照");
                ok = (Button) view.findViewById(R.id.ok);
                cancel = (Button) view.findViewById(R.id.cancel);
                // The shared dialog layout has two buttons; hiding cancel leaves OK as the only
                // way out, because setCancelable(false) blocks back and outside taps.
                cancel.setVisibility(View.GONE);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });
                builder.setCancelable(false);
                builder.setView(view);
                alertDialog = builder.show();
                // The system prompt is requested right after the explanatory dialog is shown, and
                // the answer arrives in onRequestPermissionsResult under the request code ALL.
                requestPermissions(sList.toArray(new String[sList.size()]), ALL);
            }

        }
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity first, then finishAll closes every activity the collector
        // still holds.
        super.onBackPressed();
        ActivityCollector.finishAll();
    }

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
     * Shows the no-network dialog only when both Wi-Fi and mobile network are off. The dialog ==
     * null || !isShowing check keeps repeated resumes from stacking a second dialog over one that
     * is still open.
     */
    private void into() {
        if (!netManager.isOpenWifi() && !netManager.isOpenNetwork() && (dialog == null || !dialog.isShowing())) {
            dialog = new MyButtonDialog(context, "提示", "没有网络，是否进行设置?", "确定", "取消");
            dialog.setCancelable(false);
            dialog.show();
            dialog.setClicklistener(new MyButtonDialog.ClickListenerInterface() {

                @Override
                public void doConfirm() {
                    try {
                        Intent intent = null;
                        // 判断手机系统的版本 即API大于10 就是3.0或以上版本
                        String sdkVersion = android.os.Build.VERSION.SDK;
                        // API level above 10 opens the wireless settings screen by action; older
                        // levels target the settings app's WirelessSettings component directly
                        // with a VIEW action.
                        if (Integer.valueOf(sdkVersion) > 10) {
                            intent = new Intent(
                                    Settings.ACTION_WIRELESS_SETTINGS);
                        } else {
                            intent = new Intent();
                            ComponentName comp = new ComponentName(
                                    "com.android.settings",
                                    "com.android.settings.WirelessSettings");
                            intent.setComponent(comp);
                            intent.setAction("android.intent.action.VIEW");
                        }
                        startActivity(intent);
                        // Dismiss runs only after startActivity returns; if starting the activity
                        // throws, the exception is printed, dismiss is skipped, and the dialog
                        // stays open.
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
        // Runs the connectivity check on every resume, including the first one after onCreate and
        // each return from the settings screen.
        into();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered;
     * catching it lets onDestroy continue to remove the activity from ActivityCollector.
     */
    private void unregisterReceiverSafe() {
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the request code ALL is handled here; any other code is passed to the superclass.
        switch (requestCode) {
            case ALL:
                boolean denied = false;
                // A single non-granted entry marks the whole request as denied. For example,
                // results [GRANTED, DENIED, GRANTED] set denied to true. An empty results array,
                // which the system can deliver when the request is interrupted, leaves denied
                // false and shows nothing.
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        denied = true;
                    }
                }
                if (denied) {
                    // Builds the same one-button, non-cancelable dialog as in onCreate, this time
                    // telling the user to grant the permissions in the phone's settings, and
                    // replaces alertDialog with it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    View view = View.inflate(this, R.layout.dialog_call_phone, null);
                    tv_content = (TextView) view.findViewById(R.id.tv_content);
                    tv_content.setText("部分权限被拒绝,");
                    tv_call_phone = (TextView) view.findViewById(R.id.tv_call_phone);
                    tv_call_phone.setText("若需使用请在手机设置中添加");
                    ok = (Button) view.findViewById(R.id.ok);
                    cancel = (Button) view.findViewById(R.id.cancel);
                    cancel.setVisibility(View.GONE);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                        }
                    });
                    builder.setCancelable(false);
                    builder.setView(view);
                    alertDialog = builder.show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * MainThread mode delivers the event on the UI thread. Each ThreeEvent posted re-runs both
     * badge queries, so the dots refresh without recreating the activity.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventBackground(ThreeEvent event) {
        initYSQ();
        initNews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the three registrations made in onCreate: the EventBus subscriber, the network
        // receiver and the ActivityCollector entry.
        EventBus.getDefault().unregister(this);
        unregisterReceiverSafe();
        ActivityCollector.removeActivity(this);
    }

    /**
     * Must run after setContentView, because every findViewById here searches the layout that call
     * set. This activity is the single click listener for all five tab layouts, and onClick tells
     * them apart by view id.
     */
    private void initViews() {
        ll_transport = (LinearLayout) findViewById(R.id.ll_transport);
        ll_business = (LinearLayout) findViewById(R.id.ll_business);
        ll_release = (LinearLayout) findViewById(R.id.ll_release);
        ll_customer = (LinearLayout) findViewById(R.id.ll_customer);
        ll_my = (LinearLayout) findViewById(R.id.ll_my);
        iv_ysq_yuandian = (ImageView) findViewById(R.id.iv_ysq_yuandian);
        iv_my_yuandian = (ImageView) findViewById(R.id.iv_my_yuandian);
        iv_transport = (ImageView) findViewById(R.id.iv_transport);
        iv_business = (ImageView) findViewById(R.id.iv_business);
        iv_release = (ImageView) findViewById(R.id.iv_release);
        iv_customer = (ImageView) findViewById(R.id.iv_customer);
        iv_my = (ImageView) findViewById(R.id.iv_my);
        tv_transport = (TextView) findViewById(R.id.tv_transport);
        tv_business = (TextView) findViewById(R.id.tv_business);
        tv_release = (TextView) findViewById(R.id.tv_release);
        tv_customer = (TextView) findViewById(R.id.tv_customer);
        tv_my = (TextView) findViewById(R.id.tv_my);
        ll_transport.setOnClickListener(this);
        ll_business.setOnClickListener(this);
        ll_release.setOnClickListener(this);
        ll_customer.setOnClickListener(this);
        ll_my.setOnClickListener(this);
    }

    /**
     * Maps tab indexes 1 to 5 to transport, business, release, customer and my. Each fragment is
     * created and added with its tag on first use and otherwise shown again. An index outside 1 to
     * 5 only hides everything.
     */
    private void setTabSelection(int index) {

        // 开启一个Fragment事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
        hideFragments(transaction);
        switch (index) {
            case 1:
                if (transportFragment == null) {
                    // 如果TransportFragment为空，则创建一个并添加到界面上
                    transportFragment = new TransportFragment();
                    transaction.add(R.id.fl_text, transportFragment, "transport");
                } else {
                    // 如果TransportFragment不为空，则直接将它显示出来
                    transaction.show(transportFragment);
                }
                break;
            case 2:
                if (businessFragment == null) {
                    // 如果BusinessFragment为空，则创建一个并添加到界面上
                    businessFragment = new BusinessFragment();
                    transaction.add(R.id.fl_text, businessFragment, "business");
                } else {
                    // 如果BusinessFragment不为空，则直接将它显示出来
                    transaction.show(businessFragment);
                }
                break;
            case 3:
                if (releaseFragment == null) {
                    // 如果ReleaseFragment为空，则创建一个并添加到界面上
                    releaseFragment = new ReleaseFragment();
                    transaction.add(R.id.fl_text, releaseFragment, "release");
                } else {
                    // 如果ReleaseFragment不为空，则直接将它显示出来
                    transaction.show(releaseFragment);
                }
                break;
            case 4:
                if (customerFragment == null) {
                    // 如果CustomerFragment为空，则创建一个并添加到界面上
                    customerFragment = new CustomerFragment();
                    transaction.add(R.id.fl_text, customerFragment, "customer");
                } else {
                    // 如果CustomerFragment不为空，则重新关联到界面上
                    transaction.attach(customerFragment);
                }
                break;
            case 5:
                if (myFragment == null) {
                    // 如果MyFragmentZXD为空，则创建一个并添加到界面上
                    myFragment = new MyFragmentZXD();
                    transaction.add(R.id.fl_text, myFragment, "my");
                } else {
                    // 如果MyFragmentZXD不为空，则直接将它显示出来
                    transaction.show(myFragment);
                }
                break;
        }
        // commitAllowingStateLoss does not throw when the activity state has already been saved,
        // which can happen because the login response calls this method asynchronously.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Mirrors setTabSelection: the customer fragment is detached and every other fragment is
     * hidden, and fragments never created (null) are skipped.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (transportFragment != null) {
            transaction.hide(transportFragment);
        }
        if (businessFragment != null) {
            transaction.hide(businessFragment);
        }
        if (releaseFragment != null) {
            transaction.hide(releaseFragment);
        }
        if (customerFragment != null) {
            transaction.detach(customerFragment);
        }
        if (myFragment != null) {
            transaction.hide(myFragment);
        }
    }
    /**
     * Queries AppPublish-noRead for the current Config.u_id, so Config.u_id must already be filled
     * by the login response, which is why that response calls this after setting it.
     */
    private void initYSQ() {
        StringRequest request = new StringRequest(Request.Method.GET,
                Config.url + "AppPublish-noRead?u_id=" + Config.u_id, listener3, errorListener3) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                Log.e("loginParams", Config.url + "AppPublish-noRead?u_id=" + Config.u_id);
                Log.e("loginParams", "" + params.toString());

                return params;
            }
        };
        AppApplication.getInstance().addToRequestQueue(request);
    }
    /**
     * Volley delivers this on the main thread, so it can change the dot view directly. Result 1
     * shows the dot when the count is non-zero and hides it when the count is 0; result 0 or any
     * other value leaves the dot as it was.
     */
    Response.Listener<String> listener3 = new Response.Listener<String>() {
        @Override
        public void onResponse(String arg0) {
            Log.e("YSQ==", arg0);
            gson = new Gson();
            Log.e("Nesw==", "接口走进来了啊");
            YsqResult result = gson.fromJson(arg0,
                    YsqResult.class);
            int result1 = result.getResult();
            if (result1 == 1) {
                Log.e("Count==", result.getCount() + "");
                if (result.getCount() != 0) {
                    iv_ysq_yuandian.setVisibility(View.VISIBLE);
                } else {
                    iv_ysq_yuandian.setVisibility(View.GONE);
                }
                Log.v("Params", result.getMsg());
            } else if (result1 == 0) {
            }
        }

    };
    Response.ErrorListener errorListener3 = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError arg0) {
            Log.e("Error===", arg0.toString());
        }
    };

    /**
     * Same pattern as initYSQ against AppMessage-isNewMessage; it also depends on Config.u_id
     * being set by the login response.
     */
    private void initNews() {
        StringRequest request = new StringRequest(Request.Method.GET,
                Config.url + "AppMessage-isNewMessage?u_id=" + Config.u_id, listener2, errorListener2) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                Log.e("loginParams", Config.url + "AppMessage-isNewMessage?u_id=" + Config.u_id);
                Log.e("loginParams", "" + params.toString());

                return params;
            }
        };
        AppApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * The dot here follows the result code alone: 1 shows it, 0 hides it, and any other value
     * leaves it unchanged.
     */
    Response.Listener<String> listener2 = new Response.Listener<String>() {
        @Override
        public void onResponse(String arg0) {
            Log.v("text", arg0);
            gson = new Gson();
            NewsResult result = gson.fromJson(arg0,
                    NewsResult.class);
            int result1 = result.getResult();
            if (result1 == 1) {
                iv_my_yuandian.setVisibility(View.VISIBLE);
                Log.v("Params", result.getMsg());
            } else if (result1 == 0) {
                iv_my_yuandian.setVisibility(View.GONE);
            }
        }

    };
    Response.ErrorListener errorListener2 = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError arg0) {
            Log.e("Error===", arg0.toString());
        }
    };


    /**
     * Time of the last back press that showed the exit toast, in milliseconds from
     * System.currentTimeMillis; 0 means no press yet.
     */
    private long exitTime = 0;

    @Override
    public void onClick(View view) {
        // Each case selects the tab's fragment and then sets all five icons and labels: the chosen
        // one gets its red icon and #e6454a, the other four their normal icons and #323232. Adding
        // a tab means updating every case.
        switch (view.getId()) {
            // 选中第1个tab
            case R.id.ll_transport:
                setTabSelection(1);
                iv_transport.setImageResource(R.mipmap.tab_red_car);
                tv_transport.setTextColor(Color.parseColor("#e6454a"));
                iv_business.setImageResource(R.mipmap.huoyuan);
                tv_business.setTextColor(Color.parseColor("#323232"));
                iv_release.setImageResource(R.mipmap.fabuhui);
                tv_release.setTextColor(Color.parseColor("#323232"));
                iv_customer.setImageResource(R.mipmap.main_customer);
                tv_customer.setTextColor(Color.parseColor("#323232"));
                iv_my.setImageResource(R.mipmap.tab_my);
                tv_my.setTextColor(Color.parseColor("#323232"));
                break;
            // 选中第5个tab
            case R.id.ll_my:
                setTabSelection(5);
                iv_transport.setImageResource(R.mipmap.tab_car);
                tv_transport.setTextColor(Color.parseColor("#323232"));
                iv_business.setImageResource(R.mipmap.huoyuan);
                tv_business.setTextColor(Color.parseColor("#323232"));
                iv_release.setImageResource(R.mipmap.fabuhui);
                tv_release.setTextColor(Color.parseColor("#323232"));
                iv_customer.setImageResource(R.mipmap.main_customer);
                tv_customer.setTextColor(Color.parseColor("#323232"));
                iv_my.setImageResource(R.mipmap.tab_red_my);
                tv_my.setTextColor(Color.parseColor("#e6454a"));
                break;
            // 当点击了货源tab时，选中第2个tab
            case R.id.ll_business:
                setTabSelection(2);
                iv_transport.setImageResource(R.mipmap.tab_car);
                tv_transport.setTextColor(Color.parseColor("#323232"));
                iv_business.setImageResource(R.mipmap.huoyuan_red);
                tv_business.setTextColor(Color.parseColor("#e6454a"));
                iv_release.setImageResource(R.mipmap.fabuhui);
                tv_release.setTextColor(Color.parseColor("#323232"));
                iv_customer.setImageResource(R.mipmap.main_customer);
                tv_customer.setTextColor(Color.parseColor("#323232"));
                iv_my.setImageResource(R.mipmap.tab_my);
                tv_my.setTextColor(Color.parseColor("#323232"));
                break;
            // 选中第3个tab
            case R.id.ll_release:
                setTabSelection(3);
                iv_transport.setImageResource(R.mipmap.tab_car);
                tv_transport.setTextColor(Color.parseColor("#323232"));
                iv_business.setImageResource(R.mipmap.huoyuan);
                tv_business.setTextColor(Color.parseColor("#323232"));
                iv_release.setImageResource(R.mipmap.fabuhui_red);
                tv_release.setTextColor(Color.parseColor("#e6454a"));
                iv_customer.setImageResource(R.mipmap.main_customer);
                tv_customer.setTextColor(Color.parseColor("#323232"));
                iv_my.setImageResource(R.mipmap.tab_my);
                tv_my.setTextColor(Color.parseColor("#323232"));
                break;
            // 选中第4个tab
            case R.id.ll_customer:
                setTabSelection(4);
                iv_transport.setImageResource(R.mipmap.tab_car);
                tv_transport.setTextColor(Color.parseColor("#323232"));
                iv_business.setImageResource(R.mipmap.huoyuan);
                tv_business.setTextColor(Color.parseColor("#323232"));
                iv_release.setImageResource(R.mipmap.fabuhui);
                tv_release.setTextColor(Color.parseColor("#323232"));
                iv_customer.setImageResource(R.mipmap.main_customer_red);
                tv_customer.setTextColor(Color.parseColor("#e6454a"));
                iv_my.setImageResource(R.mipmap.tab_my);
                tv_my.setTextColor(Color.parseColor("#323232"));
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key needs two presses within 2000 ms to leave. Example: with exitTime 0, a
        // press at 10000 gives a gap of 10000, which shows the toast and stores 10000; a press at
        // 11500 gives a gap of 1500 and closes every collected activity; a press at 12100 instead
        // would give 2100 and only show the toast again. Returning true consumes the key either
        // way.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出运商情", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                ActivityCollector.finishAll();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The no-network dialog, kept in a field so into() can tell whether one is already showing
     * before building another.
     */
    MyButtonDialog dialog;

    /**
     * 获取用户信息
     */
    private void initNet() {
        // Replaced by result.getData() once login succeeds; until then it is a blank LoginInfo.
        infos = new LoginInfo();
        // POSTs the stored phone and password to AppLogin-login; the response in listener drives
        // all later setup of this screen.
        StringRequest request = new StringRequest(Request.Method.POST,
                Config.url + "AppLogin-login", listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("phone", username);
                params.put("pwd", password);
                android.util.Log.e("loginParams", Config.url + "AppLogin-login");
                // 只记录参数名，不记录账号和密码
                Log.e("loginParams", "" + params.keySet().toString());

                return params;
            }
        };
        AppApplication.getInstance().addToRequestQueue(request);
    }

    private Gson gson;
    private ArrayList<YsqInfo> info;
    /**
     * Parses the login response into LoginResult through a TypeToken, then copies the status into
     * Config.status before the result code is checked.
     */
    Response.Listener<String> listener = new Response.Listener<String>() {

        @Override
        public void onResponse(String arg0) {
            Log.v("text", arg0);
            gson = new Gson();
            Type type = new TypeToken<LoginResult>() {
            }.getType();
            LoginResult result = gson.fromJson(arg0,
                    type);
            String status = result.getStatus();
            Log.e("SSSSS==", "" + result.getStatus());
            Config.status = status;
            int result1 = result.getResult();
            // Result 1 fills the Config user fields first, because initNews and initYSQ build
            // their URLs from Config.u_id. Only after that is the transport tab opened, so no tab
            // appears until this response arrives.
            if (result1 == 1) {
                infos = result.getData();
                Config.u_id = infos.getU_id();
                Config.u_phone = infos.getU_phone();
                Config.u_mark = infos.getU_mark();
                Config.u_nickname = infos.getU_nickname();
                Config.u_company = infos.getU_company();
                Config.u_avatar = infos.getU_avatar();
                initNews();
                initYSQ();
                setTabSelection(1);
            } else if (result1 == 0) {
                Intent intent = new Intent(MainActivityZXD.this, LoginActivity.class);
                startActivity(intent);
                finish();
                String msg = result.getMsg();
                Toast.makeText(MainActivityZXD.this, "???" + msg, Toast.LENGTH_SHORT).show();
                return;

            }


        }

    };
    /**
     * A failed login request is only logged: no tab is selected, no badge query is fired, and
     * there is no redirect to the login screen.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError arg0) {
            Log.e("Error===", arg0.toString());

        }

    };

}
