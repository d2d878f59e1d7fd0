/*
 * Splash screen that loads the saved login, fetches a start-up banner and, after a delay, sends
 * the user onward. onCreate reads the password and a MARK value from the userInfo preferences,
 * then requests the banner. Both the response and the error listener call start, which schedules a
 * one-shot TimerTask to run after TIME ms. With no saved password the task opens the login screen;
 * otherwise MARK "0" opens MainActivity and MARK "1" opens MainActivityZXD. When a banner picture
 * arrives, it is shown together with a skip control that cancels the timer and makes the same
 * choice at once.
 */
package com.example.yunshangqing.hz.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.yunshangqing.R;
import com.example.yunshangqing.hz.application.AppApplication;
import com.example.yunshangqing.hz.banner.ADInfo;
import com.example.yunshangqing.hz.banner.CycleViewPager;
import com.example.yunshangqing.hz.info.BannerInfo;
import com.example.yunshangqing.hz.info.PicpathInfo;
import com.example.yunshangqing.hz.result.BannerResult;
import com.example.yunshangqing.hz.utils.BitmapCache;
import com.example.yunshangqing.hz.utils.Config;
import com.example.yunshangqing.zx.activity.MainActivityZXD;
import com.google.gson.Gson;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class StartActivity extends BaseActivity {

    /**
     * Used only by the banner ImageLoader; the banner request itself goes through the
     * application's shared queue.
     */
    protected RequestQueue mQueue;
    //开启默认进入主界面时间：2000毫秒
    private static int TIME = 2000;
    private int Count;
    private Handler handler;
    private String username;
    private String password;
    private SharedPreferences sp;
    private Gson gson;
    private BannerInfo info;
    public static IWXAPI api;
    private TimerTask Task;
    /**
     * Shared by start and the skip button. Cancelling it in the skip handler stops the pending
     * navigation task.
     */
    Timer timer = new Timer();
    private CycleViewPager cycleViewPager;
    private List<ImageView> views = new ArrayList<ImageView>();
    private List<ADInfo> infos = new ArrayList<ADInfo>();
    private String[] imageUrls2;
    private ArrayList<PicpathInfo> list;
    private String mark;
    private ImageView iv_view;
    private String[] imageUrls = {
            "http://img.taodiantong.cn/v55183/infoimg/2013-07/130720115322ky.jpg",
            "http://pic18.nipic.com/20111215/577405_080531548148_2.jpg",
            "http://pic15.nipic.com/20110722/2912365_092519919000_2.jpg"};
    private LinearLayout ll_banner;
    private ImageView iv_banner;
    private RelativeLayout ll_jump;
    private TextView tv_jump;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        mQueue = Volley.newRequestQueue(this);
        //注册微信
        api = WXAPIFactory.createWXAPI(StartActivity.this, "WX_APP_ID_PLACEHOLDER", false);
        api.registerApp("WX_APP_ID_PLACEHOLDER");
        //得到存储在本地的Sharedpreference对象
        sp = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // An empty string is the default when nothing is stored, which is what the routing checks
        // against for the password.
        username = sp.getString("USER_NAME", "");
        //得到存储的密码
        password = sp.getString("PASSWORD", "");
        // Compared against "0" and "1" when choosing which main screen to open.
        mark = sp.getString("MARK", "");
        Log.e("mark===",mark);
        //保存密码
        Config.pwd = password;
        //获取数据
        initNet();
        //初始化UI
        initUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops only the local image queue; the banner request sits on the application queue.
        if (mQueue != null) {
            mQueue.stop();
        }
    }

    private void initUI() {
        ll_banner = (LinearLayout) this.findViewById(R.id.ll_banner);
        ll_jump = (RelativeLayout) this.findViewById(R.id.ll_jump);
        iv_banner = (ImageView) this.findViewById(R.id.iv_banner);
        tv_jump = (TextView) this.findViewById(R.id.tv_jump);
        tv_jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timer.cancel();
                // Same routing as the TimerTask in start, but it runs immediately on the UI
                // thread.
                if (TextUtils.isEmpty(password)) {
                    Intent intent = new Intent(StartActivity.this, LoginActivity.class);
                    startActivity(intent);
                    StartActivity.this.finish();
                } else {
                    // With a saved password, "0" opens MainActivity and "1" opens MainActivityZXD.
                    // Any other value starts no activity here.
                    if(mark.equals("0")){
                        Intent intent = new Intent(StartActivity.this, MainActivity.class);
                        startActivity(intent);
                        StartActivity.this.finish();
                    }else{
                        if(mark.equals("1")){
                            Intent intent = new Intent(StartActivity.this, MainActivityZXD.class);
                            startActivity(intent);
                            StartActivity.this.finish();
                        }
                    }
                }
            }
        });
    }

    private void start() {
        Task = new TimerTask() {
            @Override
            public void run() {

                // Runs on the Timer's background thread once TIME ms have passed.
                if (TextUtils.isEmpty(password)) {
                    Intent intent = new Intent(StartActivity.this, LoginActivity.class);
                    startActivity(intent);
                    StartActivity.this.finish();
                } else {
                    if(mark.equals("0")){
                        Intent intent = new Intent(StartActivity.this, MainActivity.class);
                        startActivity(intent);
                        StartActivity.this.finish();
                    }else{
                        if(mark.equals("1")){
                            Intent intent = new Intent(StartActivity.this, MainActivityZXD.class);
                            startActivity(intent);
                            StartActivity.this.finish();
                        }
                    }
                }
            }
        };
        // One-shot schedule. With TIME = 2000, the task fires two seconds after the banner
        // response or error arrives, not two seconds after launch.
        timer.schedule(Task, TIME);
    }

    private void initNet() {
        info = new BannerInfo();
        list = new ArrayList<PicpathInfo>();
        // No parameters are sent; the endpoint returns the start-up picture list.
        StringRequest request = new StringRequest(Request.Method.GET, Config.url + "AppAd-getInPic", listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                Log.e("Url==",Config.url + "AppComm-getHomeSilde");
                Log.e("params==",""+params.toString());
                return params;
            }
        };
        AppApplication.getInstance().addToRequestQueue(request);
    }

    Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String arg0) {
            Log.e("Banner===", arg0);
            gson = new Gson();
            BannerResult result = gson.fromJson(arg0, BannerResult.class);
            // start is called before the result is checked, so the countdown begins whether or not
            // a banner is shown.
            start();
            if (result.getResult() == 1) {
                info = result.getData();
                // Only the first picture is used. The banner and the skip control stay hidden when
                // the data or the picture list is null or empty.
                if (info != null && info.getPic() != null && !info.getPic().isEmpty()) {
                    //显示第一张图片
                    list = info.getPic();
                    String pic = list.get(0).getPicpath();
                    Log.e("pic===", Config.pictureurl+pic);
                    // Picture paths are relative and are joined to Config.pictureurl.
                    loadImageByImageLoader(iv_banner, Config.pictureurl+pic);
                    ll_banner.setVisibility(View.VISIBLE);
                    ll_jump.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError arg0) {
            // A failed banner request still starts the countdown, so navigation happens without a
            // banner.
            start();
        }
    };

    /**
     * 用一个ImageLoader对网络图片进行加载
     */
    private void loadImageByImageLoader(ImageView image, String goodsUrl) {
        ImageLoader imageLoader = new ImageLoader(mQueue, new BitmapCache());
        // The yemian drawable is shown while the picture loads and also if loading fails.
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(image, R.mipmap.yemian, R.mipmap.yemian);
        // The two 5000 values are the largest width and height Volley decodes the bitmap to.
        imageLoader.get(goodsUrl, listener, 5000, 5000);
    }
}
