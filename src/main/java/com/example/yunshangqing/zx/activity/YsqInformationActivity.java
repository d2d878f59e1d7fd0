/*
 * Shows one published post, chosen by the "c_id" intent extra, and lets the signed-in user like
 * it, unlike it, or comment on it. initNet sends a GET request, and listener parses the reply and
 * calls UpdataUI to fill in the author, text, time, likers and comments. Each write (initZan,
 * initCancel, initSend) is a POST request whose success handler calls initNet again, so the page
 * is rebuilt from the server's data instead of being patched locally. The shared fields zan and
 * popupWindow link the reload to the like/comment menu. Both back paths post a ThreeEvent on
 * EventBus before finishing.
 */
package com.example.yunshangqing.zx.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.example.yunshangqing.hz.application.AppApplication;
import com.example.yunshangqing.hz.info.CommentInfo;
import com.example.yunshangqing.hz.info.ThreeEvent;
import com.example.yunshangqing.hz.result.DianZanResult;
import com.example.yunshangqing.hz.result.SendCommentResult;
import com.example.yunshangqing.hz.utils.CircleImageView;
import com.example.yunshangqing.hz.utils.Config;
import com.example.yunshangqing.hz.utils.DensityUtils;
import com.example.yunshangqing.hz.utils.LogUtils;
import com.example.yunshangqing.hz.utils.ProgressView;
import com.example.yunshangqing.zx.info.YsqInformationInfo;
import com.example.yunshangqing.zx.result.YsqInformationResult;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles clicks for the discuss row and the send button itself; the other views get their own
 * anonymous listeners.
 */
public class YsqInformationActivity extends Activity implements View.OnClickListener {

    private LinearLayout ll_title_go_back;
    private TextView tv_title_name;
    private CircleImageView iv_operate_logo;
    private TextView tv_operate_title;
    private TextView tv_operate_content_city;
    private TextView tv_operate_content;
    private TextView tv_operate_time;
    private TextView tv_appreciate_name;
    private TextView tv_operate_delete;
    private ImageView iv_operate_extension;
    private RelativeLayout rl_operate_discuss;
    private LinearLayout ll_operate_info;
    private LinearLayout tv_comment_namelin;
    private RelativeLayout rl_operate_content;
    private EditText et_operate_content;
    private TextView tv_operate_send;
    private LinearLayout ll_zan;
    private LinearLayout pinglun;
    private ImageLoader loader;
    private DisplayImageOptions options;
    private YsqInformationInfo info;
    /**
     * Read once in onCreate and sent as "c_id" with every request this screen makes, both reads
     * and writes.
     */
    private String c_id;
    private LinearLayout ll_pinglun;
    /**
     * Null until the menu is first built, and set back to null by dismissPopupWindow or the
     * content touch listener, so the next discuss click inflates a new menu.
     */
    private PopupWindow popupWindow;
    private TextView tv_zan;
    private ImageView iv_operate_discuss;
    /**
     * Raw like data from the last successful load. It is null before the first reply arrives, so a
     * menu opened early shows "赞".
     */
    private String zan;
    private ProgressView pv;
    private Gson gson;
    /**
     * Scratch holders that the comment loop in UpdataUI overwrites for each comment; they have no
     * meaning outside that loop.
     */
    private String tv_comment_name;
    private String tv_comment_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ysq_infomation);
        // Must be read before initNet runs, because the request URL is built from it.
        c_id = getIntent().getStringExtra("c_id");
        //步骤一：初始化布局控件
        initUi();
        //步骤二：初始化请求网络
        initNet();
        //步骤三：给按钮添加监听事件
        initEvent();
        // Created after the first request is queued; listener and errorListener call
        // pv.cancelProgress, so they rely on running after onCreate has returned.
        pv = new ProgressView(this);
        pv.showProgress("");
    }

    /*---------初始化布局控件--------*/
    private void initUi() {
        //头部布局
        ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);//返回键
        // Does the same as the hardware back key in onKeyDown: it notifies other screens through
        // EventBus, then closes.
        ll_title_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new ThreeEvent("FirstEvent"));
                finish();
            }
        });
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);//标题
        tv_title_name.setText("消息详情");
        //运营布局
        iv_operate_logo = (CircleImageView) findViewById(R.id.iv_operate_logo);//标识
        tv_operate_title = (TextView) findViewById(R.id.tv_operate_title);//标题
        tv_operate_content_city = (TextView) findViewById(R.id.tv_operate_content_city);//详情标题
        tv_operate_content = (TextView) findViewById(R.id.tv_operate_content);//详情
        tv_operate_time = (TextView) findViewById(R.id.tv_operate_time);//时间
        tv_appreciate_name = (TextView) findViewById(R.id.tv_appreciate_name);//赞
        tv_operate_delete = (TextView) findViewById(R.id.tv_operate_delete);//删除
        iv_operate_extension = (ImageView) findViewById(R.id.iv_operate_extension);//推广
        rl_operate_discuss = (RelativeLayout) findViewById(R.id.rl_operate_discuss);//评论
        ll_operate_info = (LinearLayout) findViewById(R.id.ll_operate_info);//信息
        tv_comment_namelin = (LinearLayout) findViewById(R.id.tv_comment_namelin);//评论动态添加
        rl_operate_content = (RelativeLayout) findViewById(R.id.rl_operate_content);//输入布局
        et_operate_content = (EditText) findViewById(R.id.et_operate_content);//输入框
        tv_operate_send = (TextView) findViewById(R.id.tv_operate_send);//发送键
        ll_zan = (LinearLayout) findViewById(R.id.ll_zan); //点赞
        pinglun = (LinearLayout) findViewById(R.id.pinglun);//评论
        iv_operate_discuss = (ImageView) findViewById(R.id.iv_operate_discuss);//标签
    }

    //输出框文字监听事件
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Tests the trimmed text, so whitespace-only input counts as empty, the same rule the send
        // click uses before it sends.
        @Override
        public void afterTextChanged(Editable s) {
            if (et_operate_content.getText().toString().trim().length() > 0) {
                tv_operate_send.setBackgroundColor(Color.parseColor("#31F60E"));
            } else {
                tv_operate_send.setBackgroundColor(Color.parseColor("#d6d7dc"));
            }
        }
    };

    /**
     * Must run after initUi, because it attaches listeners to views that initUi looks up.
     */
    private void initEvent() {
        rl_operate_discuss.setOnClickListener(this);//评论
        tv_operate_send.setOnClickListener(this);//发送

        et_operate_content.addTextChangedListener(textWatcher);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rl_operate_discuss://评论
                // A second tap on the discuss row while the menu is open closes it instead of
                // opening another one.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {

                    View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_zan_item, null);
                    LinearLayout ll_zan = (LinearLayout) contentView.findViewById(R.id.ll_zan);
                    ll_pinglun = (LinearLayout) contentView.findViewById(R.id.ll_pinglun);
                    tv_zan = (TextView) contentView.findViewById(R.id.tv_zan);

                    // The label comes from the last loaded like data: null gives "赞", and a string
                    // containing Config.u_id gives "取消". The test is a plain substring check on
                    // the raw string.
                    if (zan == null) {
                        tv_zan.setText("赞");
                    } else {
                        if (zan.contains(Config.u_id)) {
                            tv_zan.setText("取消");

                        } else {
                            tv_zan.setText("赞");
                        }
                    }
                    // The choice between liking and unliking is made from the label text at click
                    // time, so that text must match one of the two branches exactly.
                    ll_zan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if ("赞".equals(tv_zan.getText().toString())) {
                                initZan();
                            } else {
                                initCancel();

                            }
                        }
                    });
                    // Shows the hidden input row, focuses the EditText, brings up the keyboard,
                    // and closes the menu so it does not cover the input.
                    ll_pinglun.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            rl_operate_content.setVisibility(View.VISIBLE);
                            et_operate_content.requestFocus();
                            //弹出软键盘
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(et_operate_content, InputMethodManager.SHOW_FORCED);

                            imm.toggleSoftInput(2, InputMethodManager.HIDE_IMPLICIT_ONLY);
                            dismissPopupWindow();

                        }
                    });
                    // Built new on every open, sized to its content, with the inflated item layout
                    // as its view.
                    popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    popupWindow.setTouchable(true);
                    // The ColorDrawable(0) background is fully transparent.
                    popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                    //获取要显示的view的位置
                    int[] location = new int[2];
                    //获取自己在窗口内的坐标，是相对于自己窗口左上角的坐标
                    v.getLocationInWindow(location);
                    // The converted value is the horizontal offset from the right edge. The
                    // vertical position is the tapped row's y coordinate in the window, so the
                    // menu lines up with the top of that row.
                    int dp = DensityUtils.px2dip(this, 200);
                    //显示在任意位置
                    popupWindow.showAtLocation(v, Gravity.RIGHT | Gravity.TOP, dp, location[1]);
                    // Any touch on the menu content closes it and clears the reference. Returning
                    // false lets the touch go on to the ll_zan and ll_pinglun click listeners.
                    contentView.setOnTouchListener(new View.OnTouchListener() {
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
                break;
            case R.id.tv_operate_send://发送
                // Checks run on the trimmed text, but initSend posts the untrimmed EditText value.
                // For example, "  hi  " passes both checks and is sent with its spaces.
                if (et_operate_content.getText().toString().trim().equals("")) {
                    Toast.makeText(this, "请输入评论内容", Toast.LENGTH_SHORT).show();
                } else if (et_operate_content.getText().toString().trim().length() > 100) {
                    Toast.makeText(this, "评论内容不能超过100个字", Toast.LENGTH_SHORT).show();
                } else {
                    // initSend only queues the request. The keyboard is hidden at once, while the
                    // input row is hidden only after the server confirms, in listener2.
                    initSend();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_operate_content.getWindowToken(), 0);
                }
                break;
        }
    }

    /**
     * Clears the field after dismissing, so a later discuss click builds a new menu instead of
     * reusing a stale one.
     */
    private void dismissPopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /*---------初始化网络请求--------*/
    private void initNet() {
        // Reset before each request; listener replaces it with the parsed data when the result is
        // 1.
        info = new YsqInformationInfo();
        // c_id and the current user's Config.u_id are appended to the query string as they are.
        String url = Config.url + "AppPublish-onePublish?c_id=" + c_id + "&u_id=" + Config.u_id;
        StringRequest request = new StringRequest(Request.Method.GET, url, listener, errorListener) {
        };
        // The request goes into the application-wide Volley queue; the reply arrives in listener
        // or errorListener.
        AppApplication.getInstance().addToRequestQueue(request);
    }

    //设置请求成功监听事件
    Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String arg0) {
            Log.v("text", arg0);
            // Cancelled before parsing, so the progress view goes away whatever branch follows;
            // the later cancel calls repeat it.
            pv.cancelProgress();
            gson = new Gson();
            YsqInformationResult result = gson.fromJson(arg0, YsqInformationResult.class);
            if (result.getResult() == 1) {
                iv_operate_discuss.setVisibility(View.VISIBLE);//标签
                info = result.getData();
                if (info != null) {
                    // Stored so the next menu open can pick its label. After a like or unlike, the
                    // reload refreshes this value and the label flips.
                    zan = info.getZan();
                    String face = info.getFace();
                    String truename = info.getTruename();
                    String company = info.getCompany();
                    String mark = info.getMark();
                    String Is_tui = info.getIs_tui();
                    String content_city = info.getContent_city();
                    String Content = info.getContent();
                    String str_time = info.getAddtime();
                    List<String> mem = info.getMem();
                    ArrayList<CommentInfo> c_id1 = info.getC_id();
                    UpdataUI(face, truename, company, mark, Is_tui, content_city, Content, str_time, mem, c_id1);

                    pv.cancelProgress();
                }
            } else if (result.getResult() == 0) {
                pv.cancelProgress();
                String msg = result.getMsg();
                Toast.makeText(YsqInformationActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }

        // Fills every section of the post from the values that listener extracted. Null fields are
        // mostly skipped or given the "运商情用户" placeholder, so a reload overwrites only what the
        // server sent.
        private void UpdataUI(String face, String truename, String company, String mark, String Is_tui, String content_city, String Content, String str_time, List<String> mem, ArrayList<CommentInfo> c_id) {
            //数据来了，通过我的网络框架展示到界面上
            loader = ImageLoader.getInstance();
            options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.my_photo) // 设置图片下载期间显示的图片** 设置图片**Uri为空或是错误的时候显示的图片** 设置图片加载或解码过程中发生错误显示的图片** 设置下载的图片是否缓存在内存中** 设置下载的图片是否缓存在SD卡中
                    .showImageForEmptyUri(R.mipmap.my_photo).showImageOnFail(R.mipmap.my_photo).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                    .build();
            loader.displayImage(Config.pictureurl + face, iv_operate_logo, options);
            // A mark of "1" shows the company name; any other mark shows the real name. Either
            // falls back to "运商情用户" when null.
            if (mark.equals("1")) {
                if (company != null) {
                    tv_operate_title.setText(company);
                } else {
                    tv_operate_title.setText("运商情用户");
                }
            } else {
                if (truename != null) {
                    tv_operate_title.setText(truename);
                } else {
                    tv_operate_title.setText("运商情用户");
                }
            }
            // Only "1" shows the extension icon. Because each reload sets visibility explicitly,
            // the icon also hides again if the flag changes.
            if (Is_tui.equals("1")) {
                iv_operate_extension.setVisibility(View.VISIBLE);
            } else {
                iv_operate_extension.setVisibility(View.GONE);
            }

            if (content_city != null) {
                tv_operate_content_city.setText(content_city);
            }
            if (Content != null) {
                tv_operate_content.setText(Content);
            }
            // addtime is taken as seconds and multiplied by 1000 for milliseconds, so "1500000000"
            // becomes 1500000000000. It is formatted in the device's default time zone.
            if (str_time != null) {
                DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(Long.parseLong(str_time) * 1000);
                tv_operate_time.setText(formatter.format(calendar.getTimeInMillis()));
            }

            // The info block is hidden only when there are neither likers nor comments; each of
            // its two sections is then shown or hidden on its own below.
            if (c_id == null && mem == null) {//第一种情况
                ll_operate_info.setVisibility(View.GONE);
            } else {//第二和第三种情况
                ll_operate_info.setVisibility(View.VISIBLE);
            }
            if (mem != null) {
                ll_zan.setVisibility(View.VISIBLE);
            } else {
                ll_zan.setVisibility(View.GONE);
            }
            if (c_id != null) {
                pinglun.setVisibility(View.VISIBLE);
            } else {
                pinglun.setVisibility(View.GONE);
            }
            //点赞
            if (mem != null) {
                // Joins liker names with "、" and puts no separator after the last one. Blank or
                // null names become "运商情用户". For example, ["A", "", "B"] gives "A、运商情用户、B", shown
                // with a leading space.
                List<String> strMem = mem;
                StringBuffer Prople = new StringBuffer();
                for (int j = 0; j < strMem.size(); j++) {
                    String ZanProple = strMem.get(j);
                    if (j == strMem.size() - 1) {
                        if (("").equals(ZanProple) || ZanProple == null) {
                            Prople.append("运商情用户");
                        } else {
                            Prople.append(ZanProple);
                        }
                    } else {
                        if (("").equals(ZanProple) || ZanProple == null) {
                            Prople.append("运商情用户" + "、");
                        } else {
                            Prople.append(ZanProple + "、");
                        }
                    }
                }
                tv_appreciate_name.setText(" " + Prople);

            } else {
                ll_zan.setVisibility(View.GONE);
            }
            //评论
            if (c_id != null) {
                // Reads the same list from the info field that listener just set; it is the same
                // list passed in as c_id.
                ArrayList<CommentInfo> commentInfo = info.getC_id();
                tv_comment_namelin.removeAllViews();
                for (int i = 0; i < commentInfo.size(); i++) {
                    tv_comment_name = commentInfo.get(i).getComment_company();
                    tv_comment_content = commentInfo.get(i).getContent();
                    TextView textView = new TextView(YsqInformationActivity.this);
                    textView.setTextSize(13);
                    textView.setTextColor(Color.parseColor("#323232"));
                    // Each comment is shown as "name：content", with only the name coloured. The
                    // name starts the title, so indexOf returns 0; a name "ABC" is coloured over 0
                    // to 3.
                    if (tv_comment_name != null && !"".equals(tv_comment_name)) {
                        String title = tv_comment_name
                                + "：" + tv_comment_content;
                        int fstart = title.indexOf(tv_comment_name);
                        int fend = fstart + tv_comment_name
                                .length();
                        SpannableStringBuilder style1 = new SpannableStringBuilder(title);
                        // The span only colours a TextView that is never edited, so the
                        // SPAN_EXCLUSIVE_INCLUSIVE flag has no visible effect here.
                        style1.setSpan(new ForegroundColorSpan(Color.parseColor("#2e3e59")), fstart,
                                fend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        textView.setText(style1);
                    } else {
                        // A blank or null commenter name gets the "运商情用户" placeholder, coloured
                        // the same way as a real name.
                        String title = "运商情用户"
                                + "：" + tv_comment_content;
                        int fstart = title.indexOf("运商情用户");
                        int fend = fstart + "运商情用户"
                                .length();
                        SpannableStringBuilder style1 = new SpannableStringBuilder(title);
                        style1.setSpan(new ForegroundColorSpan(Color.parseColor("#2e3e59")), fstart,
                                fend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        textView.setText(style1);
                    }
                    tv_comment_namelin.setVisibility(View.VISIBLE);
                    tv_comment_namelin.addView(textView);
                }
            } else {
                tv_comment_namelin.setVisibility(View.GONE);
            }
        }

    };
    //设置请求失败监听事件
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError arg0) {
            pv.cancelProgress();
        }

    };

    /**
     * Adds a like. Volley sends the getParams map as a form-encoded POST body, so both ids are
     * read when the request is built, not at click time.
     */
    public void initZan() {
        String url = Config.url + "AppPublish-addZan";
        StringRequest request = new StringRequest(
                Request.Method.POST, url, listener1, errorListener1) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("u_id", Config.u_id);
                params.put("c_id", c_id);

                Log.e("Params", url);
                Log.e("Params", "" + params.toString());
                return params;

            }
        };
        AppApplication.getInstance().addToRequestQueue(request);

    }

    /**
     * On success it reloads the whole post with initNet, which updates the liker list and zan,
     * then closes the menu. No progress view is shown during this reload.
     */
    Response.Listener<String> listener1 = new Response.Listener<String>() {
        @Override
        public void onResponse(String arg0) {
            LogUtils.e("11111111111:" + arg0);
            gson = new Gson();
            DianZanResult result = gson.fromJson(arg0, DianZanResult.class);
            if (result.getResult() == 1) {
                initNet();
                dismissPopupWindow();
            } else if (result.getResult() == 0) {
                String msg = result.getMsg();
                Toast.makeText(YsqInformationActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }


    };
    /**
     * Shows a generic network-error toast and closes the menu; the like state on screen stays as
     * it was.
     */
    Response.ErrorListener errorListener1 = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError arg0) {
            Toast.makeText(YsqInformationActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
            dismissPopupWindow();

        }

    };

    /**
     * The reverse of initZan: same parameters and handling, but it posts to the minusZan action
     * with its own listener pair.
     */
    public void initCancel() {
        String url = Config.url + "AppPublish-minusZan";
        StringRequest request = new StringRequest(
                Request.Method.POST,
                url,
                listener3, errorListener3) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("u_id", Config.u_id);
                params.put("c_id", c_id);

                Log.e("Params", url);
                Log.e("Params", "" + params.toString());
                return params;
            }
        };
        AppApplication.getInstance().addToRequestQueue(request);

    }

    /**
     * Same flow as listener1 for a successful unlike: log the message, reload, close the menu.
     */
    Response.Listener<String> listener3 = new Response.Listener<String>() {
        @Override
        public void onResponse(String arg0) {
            LogUtils.e("11111111111:" + arg0);
            gson = new Gson();
            DianZanResult result = gson.fromJson(arg0, DianZanResult.class);
            if (result.getResult() == 1) {
                Log.v("Params", result.getMsg());
                initNet();
                dismissPopupWindow();
            } else if (result.getResult() == 0) {
                String msg = result.getMsg();
                Toast.makeText(YsqInformationActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }


    };
    /**
     * Same handling as errorListener1 when the unlike request fails.
     */
    Response.ErrorListener errorListener3 = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError arg0) {
            Toast.makeText(YsqInformationActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
            dismissPopupWindow();

        }

    };

    /**
     * Posts the comment together with the user and post ids. The content is the EditText text
     * without trimming, read when Volley builds the body.
     */
    public void initSend() {
        String url = Config.url + "AppPublish-addPublishComment";
        StringRequest request = new StringRequest(
                Request.Method.POST,
                url,
                listener2, errorListener2) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("u_id", Config.u_id);
                params.put("c_id", c_id);
                params.put("Content", et_operate_content.getText().toString());

                Log.e("Params", Config.url + "AppPublish-addZan=");
                Log.e("Params", "" + params.toString());
                return params;
            }
        };

        AppApplication.getInstance().addToRequestQueue(request);

    }

    /**
     * On success it clears the input and hides the row before initNet, so the reloaded list holds
     * the new comment and the empty input. On a result of 0 the text is kept, so the user can
     * retry.
     */
    Response.Listener<String> listener2 = new Response.Listener<String>() {
        @Override
        public void onResponse(String arg0) {
            LogUtils.e("11111111111:" + arg0);
            gson = new Gson();
            SendCommentResult result = gson.fromJson(arg0, SendCommentResult.class);
            if (result.getResult() == 1) {
                Log.v("Params", result.getMsg());
                et_operate_content.getText().clear();
                rl_operate_content.setVisibility(View.GONE);
                initNet();
            } else if (result.getResult() == 0) {
                String msg = result.getMsg();
                Toast.makeText(YsqInformationActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }


    };
    /**
     * The typed comment and the input row stay as they are, so the user can press send again.
     */
    Response.ErrorListener errorListener2 = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError arg0) {
            Toast.makeText(YsqInformationActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();

        }

    };

    /**
     * On the back key's down event it posts the same ThreeEvent as the title back button, then
     * finishes; super.onKeyDown still runs for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            EventBus.getDefault().post(new ThreeEvent("FirstEvent"));
            YsqInformationActivity.this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
