/*
 * Fragment for the line user's "my" page: it shows name, company, phone and avatar, a dot for new
 * messages, and seven rows that each open an activity. onCreate registers with EventBus and shows
 * a progress dialog; onViewCreated binds the views, fills them from values already held in Config,
 * then queues two GET requests, one for the profile and one for the message flag. The profile
 * reply closes the dialog and refreshes the text and avatar, the message reply toggles the dot,
 * and each FirstEvent sends both requests again.
 */
package com.example.yunshangqing.zx.fragement;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.yunshangqing.R;
import com.example.yunshangqing.hz.activity.MyNewsActivity;
import com.example.yunshangqing.hz.activity.SetUpActivity;
import com.example.yunshangqing.hz.application.AppApplication;
import com.example.yunshangqing.hz.info.FirstEvent;
import com.example.yunshangqing.hz.utils.CircleImageView;
import com.example.yunshangqing.hz.utils.Config;
import com.example.yunshangqing.hz.utils.ProgressView;
import com.example.yunshangqing.zx.activity.CompanyIntroActivity;
import com.example.yunshangqing.zx.activity.MyLineListActivity;
import com.example.yunshangqing.zx.activity.RechargeActivity;
import com.example.yunshangqing.zx.activity.RechargeDetailedActivity;
import com.example.yunshangqing.zx.activity.UserInfoActivity;
import com.example.yunshangqing.zx.info.LogisticsBusinessInfo;
import com.example.yunshangqing.zx.result.LogisticsBusinessResult;
import com.example.yunshangqing.zx.result.NewsResult;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 专线端“我的”
 */
public class MyFragmentZXD extends Fragment implements View.OnClickListener {

    private LinearLayout ll_my_user_info;//个人信息
    private LinearLayout ll_my_company_intro;//公司简介
    private LinearLayout ll_my_line;//我的专线
    private LinearLayout ll_my_recharge;//充值
    private LinearLayout ll_my_recharge_detailed;//运股明细
    private RelativeLayout rl_my_news;//消息
    private LinearLayout ll_set_up;//设置

    private CircleImageView iv_my_photo;//头像
    private TextView tv_my_name;//联系人
    private TextView tv_my_company;//公司
    private TextView tv_my_phone_number;//手机号
    private ImageView iv_news_yuandian;//小圆点

    /**
     * Kept from onCreateView; initUi finds views through the view passed to onViewCreated, which
     * is this same inflated layout.
     */
    private View myView;
    /**
     * One Gson instance shared by both response listeners.
     */
    private Gson gson = new Gson();
    /**
     * Created in onCreate before any view exists; only the profile request's two listeners close
     * it.
     */
    private ProgressView pv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment_my_zxd_layout, container, false);
        return myView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate until onDestroy, which is longer than the view's
        // lifetime.
        EventBus.getDefault().register(this);
        pv = new ProgressView(getActivity());
        // Shown with an empty message for the first load only; later FirstEvent refreshes do not
        // show it again.
        pv.showProgress("");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initUi has to run before the requests are sent, because both listeners write to the
        // views it looks up.
        initUi(view);
        initEvent();
        initNet();
        initNews();
    }

    private void initUi(View view) {
        ll_my_user_info = (LinearLayout) view.findViewById(R.id.ll_my_user_info);
        ll_my_company_intro = (LinearLayout) view.findViewById(R.id.ll_my_company_intro);
        ll_my_line = (LinearLayout) view.findViewById(R.id.ll_my_line);
        ll_my_recharge = (LinearLayout) view.findViewById(R.id.ll_my_recharge);
        ll_my_recharge_detailed = (LinearLayout) view.findViewById(R.id.ll_my_recharge_detailed);
        rl_my_news = (RelativeLayout) view.findViewById(R.id.rl_my_news);
        ll_set_up = (LinearLayout) view.findViewById(R.id.ll_set_up);
        iv_my_photo = (CircleImageView) view.findViewById(R.id.iv_my_photo);
        tv_my_name = (TextView) view.findViewById(R.id.tv_my_name);
        tv_my_company = (TextView) view.findViewById(R.id.tv_my_company);
        tv_my_phone_number = (TextView) view.findViewById(R.id.tv_my_phone_number);
        iv_news_yuandian = (ImageView) view.findViewById(R.id.iv_news_yuandian);
        //先显示登录时保存的信息
        updateView(Config.u_nickname, Config.u_company, Config.u_phone, Config.u_avatar);
    }

    private void initEvent() {
        // Only these seven views get this fragment as their click listener, so onClick sees only
        // their ids.
        ll_my_user_info.setOnClickListener(this);
        ll_my_company_intro.setOnClickListener(this);
        ll_my_line.setOnClickListener(this);
        ll_my_recharge.setOnClickListener(this);
        ll_my_recharge_detailed.setOnClickListener(this);
        rl_my_news.setOnClickListener(this);
        ll_set_up.setOnClickListener(this);
    }

    /**
     * 收到事件后刷新用户信息和消息状态
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventBackground(FirstEvent event) {
        // ThreadMode.MainThread delivers the event on the UI thread; the event's contents are not
        // read, it only triggers both requests again.
        initNet();
        initNews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Each id opens one activity with no extras; any other id falls through to default and
        // does nothing.
        switch (v.getId()) {
            case R.id.ll_my_user_info://个人信息
                startActivity(new Intent(getActivity(), UserInfoActivity.class));
                break;
            case R.id.ll_my_company_intro://公司简介
                startActivity(new Intent(getActivity(), CompanyIntroActivity.class));
                break;
            case R.id.ll_my_line://我的专线
                startActivity(new Intent(getActivity(), MyLineListActivity.class));
                break;
            case R.id.ll_my_recharge://充值
                startActivity(new Intent(getActivity(), RechargeActivity.class));
                break;
            case R.id.ll_my_recharge_detailed://运股明细
                startActivity(new Intent(getActivity(), RechargeDetailedActivity.class));
                break;
            case R.id.rl_my_news://消息
                startActivity(new Intent(getActivity(), MyNewsActivity.class));
                break;
            case R.id.ll_set_up://设置
                startActivity(new Intent(getActivity(), SetUpActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * A null or empty name or company is replaced by placeholder text; the phone is shown as
     * given.
     */
    private void updateView(String name, String company, String phone, String avatar) {
        if (name != null && !"".equals(name)) {
            tv_my_name.setText("联系人：" + name);
        } else {
            tv_my_name.setText("联系人：未填写联系人");
        }
        if (company != null && !"".equals(company)) {
            tv_my_company.setText("公司：" + company);
        } else {
            tv_my_company.setText("公司：未填写公司名");
        }
        tv_my_phone_number.setText(phone);

        ImageLoader loader = ImageLoader.getInstance();
        // The same placeholder image covers loading, an empty URI and a failed load; RGB_565 uses
        // two bytes per pixel instead of four and has no alpha.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.my_photo)
                .showImageForEmptyUri(R.mipmap.my_photo)
                .showImageOnFail(R.mipmap.my_photo)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // The avatar value is appended to Config.pictureurl as a relative path.
        loader.displayImage(Config.pictureurl + avatar, iv_my_photo, options);
    }

    /**
     * 获取专线用户信息
     */
    public void initNet() {
        // GET with the u_id from Config appended to the query string; the URL is logged at error
        // level before the request is queued.
        String url = Config.url + "AppEmployer-getEmployerInfo?u_id=" + Config.u_id;
        Log.e("Params", url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, listener, errorListener);
        // The request goes to the application-wide queue, and Volley delivers the reply to
        // listener or errorListener.
        AppApplication.getInstance().addToRequestQueue(stringRequest);
    }

    Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.v("text", response);
            // The dialog is closed before parsing, so it also closes when the reply is malformed
            // and the method returns early.
            pv.cancelProgress();
            LogisticsBusinessResult result;
            try {
                // Malformed JSON is dropped without notice; fromJson can also return null, for
                // example on an empty body, hence the next check.
                result = gson.fromJson(response, LogisticsBusinessResult.class);
            } catch (JsonSyntaxException e) {
                return;
            }
            if (result == null) {
                return;
            }
            // result 1 refreshes the header from the server data; result 0 shows the server
            // message as a toast, but only while the fragment is attached; any other code is
            // ignored.
            if (result.getResult() == 1) {
                LogisticsBusinessInfo info = result.getData();
                // A missing data object leaves the values already on screen in place.
                if (info != null) {
                    updateView(info.getU_truename(), info.getU_company(), info.getU_phone(), info.getU_avatar());
                }
            } else if (result.getResult() == 0 && getActivity() != null) {
                Toast.makeText(getActivity(), result.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }
    };

    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // A failed request only closes the dialog, so the values taken from Config stay on
            // screen.
            pv.cancelProgress();
        }
    };

    /**
     * 是否有新消息
     */
    private void initNews() {
        // Uses the same u_id query as initNet; the reply only controls the dot, and nothing here
        // touches the progress dialog.
        String url = Config.url + "AppMessage-isNewMessage?u_id=" + Config.u_id;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, listener2, errorListener2);
        AppApplication.getInstance().addToRequestQueue(stringRequest);
    }

    Response.Listener<String> listener2 = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.v("text", response);
            NewsResult result = gson.fromJson(response, NewsResult.class);
            // result 1 shows the dot and result 0 hides it; any other value leaves it as it was.
            if (result.getResult() == 1) {
                iv_news_yuandian.setVisibility(View.VISIBLE);
            } else if (result.getResult() == 0) {
                iv_news_yuandian.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Errors are ignored, so the dot keeps its last state.
     */
    Response.ErrorListener errorListener2 = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {

        }
    };
}
