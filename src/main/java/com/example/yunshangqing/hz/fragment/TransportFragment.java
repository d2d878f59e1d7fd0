/*
 * Shows a paged, pull-to-refresh list of transport lines fetched with Volley, an advertising
 * banner that hides itself after a delay given by the server, and a version check. onCreate starts
 * the version check on a plain thread and shows a progress view. onViewCreated binds the views and
 * fires three requests: the line list, the comment count and the banner image; a successful banner
 * response then requests the banner's display time. Refresh, load-more and TwoEvent reloads all go
 * through initNet and the shared page counter and list fields. Timer and background-thread results
 * reach the UI only through the two Handlers.
 */
package com.example.yunshangqing.hz.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.yunshangqing.R;
import com.example.yunshangqing.hz.activity.LineInformationActivity;
import com.example.yunshangqing.hz.activity.SearchActivity;
import com.example.yunshangqing.hz.adapter.TransportAdapter;
import com.example.yunshangqing.hz.application.AppApplication;
import com.example.yunshangqing.hz.info.FirstEvent;
import com.example.yunshangqing.hz.info.TransportLineInfo;
import com.example.yunshangqing.hz.info.TwoEvent;
import com.example.yunshangqing.hz.refresh.PullToRefreshLayout;
import com.example.yunshangqing.hz.refresh.PullableListView;
import com.example.yunshangqing.hz.result.CommemtNumberResult;
import com.example.yunshangqing.hz.result.ShowViewResult;
import com.example.yunshangqing.hz.result.ShowViewTimeResult;
import com.example.yunshangqing.hz.result.TransportLineResultTwo;
import com.example.yunshangqing.hz.result.TwoListInfo;
import com.example.yunshangqing.hz.utils.BitmapCache;
import com.example.yunshangqing.hz.utils.Config;
import com.example.yunshangqing.hz.utils.LogUtils;
import com.example.yunshangqing.hz.utils.ProgressView;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class TransportFragment extends Fragment implements View.OnClickListener {
    private View transportView;
    private LinearLayout ll_noShow;
    private PullableListView lv_transport_item;
    private PullToRefreshLayout pullLay;
    private ArrayList<TransportLineInfo> info;
    private TransportAdapter transportAdapter;
    private TextView tv_transport_search;
    private LinearLayout ll_view_show, ll_item_show;
    private ImageView iv_view_show;
    private ProgressView pv;
    private TextView tv_tishi;
    private ArrayList<TransportLineInfo> infoTotal=new ArrayList<>();
    /**
     * 1-based page number sent to the server. It is reset to 1 on pull-down or TwoEvent,
     * incremented on load-more, and decremented again by errorListener when a later page fails.
     */
    private int page = 1;
    /**
     * Banner display time in seconds, as returned by the server.
     */
    private int time;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        transportView = inflater.inflate(R.layout.fragment_transport_layout, container, false);
        return transportView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 访问网络使用
        mQueue = Volley.newRequestQueue(getActivity());
        // Registered in onCreate and unregistered in onDestroy, so the subscription covers the
        // whole fragment lifetime rather than just the view's.
        EventBus.getDefault().register(this);
        // 版本更新使用
        new Thread(networkTask).start();
        pv = new ProgressView(getActivity());
        // Shown before any request is sent; each success and error callback cancels it, so the
        // first callback to finish dismisses it.
        pv.showProgress("");
    }

    private void initEvent() {
        tv_transport_search.setOnClickListener(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().post(new FirstEvent("FirstEvent"));
        // Must run before initNet, because the list callbacks use pullLay, ll_noShow and
        // lv_transport_item.
        initUi(view);
        initEvent();
        // 联网请求
        initNet();
        // 加载评论
        initCommentNumber();
        // 广告条请求网络
        initView();
        //广告条停留时间
        adHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Message 1234 comes from the banner timer. adHandler is assigned in this same
                // main-thread pass that queues the requests, so it already exists before any
                // Volley response can start that timer.
                if (msg.what == 1234) {
                    ll_view_show.setVisibility(View.GONE);
                }
            }
        };
    }

    private void initUi(View view) {
        tv_tishi = (TextView) view.findViewById(R.id.tv_tishi);
        tv_transport_search = (TextView) view.findViewById(R.id.tv_transport_search);
        ll_noShow = (LinearLayout) view.findViewById(R.id.ll_noShow);
        ll_view_show = (LinearLayout) view.findViewById(R.id.ll_view_show);
        iv_view_show = (ImageView) view.findViewById(R.id.iv_view_show);
        ll_item_show = (LinearLayout) view.findViewById(R.id.ll_item_show);
        lv_transport_item = (PullableListView) view.findViewById(R.id.lv_transport_item);
        pullLay = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        pullLay.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                pullLay.loadmoreFR();
                // Resetting to page 1 makes the list callback clear the old rows before refilling
                // them.
                page = 1;
                // 联网请求
                initNet();
            }

            // Load-more only advances the page; the callback appends the new rows, and
            // errorListener rolls the page back if the request fails.
            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // 加载操作
                page++;
                // 联网请求
                initNet();
            }
        });
    }

    /**
     * Any TwoEvent reloads from the first page. The main-thread mode is needed because the handler
     * touches pullLay and, through the callback, the views.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventBackground(TwoEvent xjEvent) {
        page = 1;
        pullLay.loadmoreFR();
        initNet();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (timer != null) {
            // Cancels a pending banner-hide task so it cannot fire after the fragment is gone.
            timer.cancel();
        }
        if (mQueue != null) {
            mQueue.stop();
        }
        if (adHandler != null) {
            // Drops a hide message already queued, so the handler never touches ll_view_show after
            // destroy.
            adHandler.removeMessages(1234);
        }
    }

    private void initAdapter() {
        // Called only on a successful page-1 response; later pages reuse this adapter through
        // setDate.
        transportAdapter = new TransportAdapter(getActivity(), info);
        lv_transport_item.setAdapter(transportAdapter);
        lv_transport_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), LineInformationActivity.class);
                // info is the same list the adapter shows, so position maps to the tapped row,
                // with ad rows first on page 1.
                TransportLineInfo info1 =info.get(position);
                int id1 = info1.getId();
                // The line id is passed as a String extra under the key "Id", not as an int.
                intent.putExtra("Id",""+id1);
                startActivity(intent);
                Log.e("position=",position+"");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_transport_search:
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
                break;
        }
    }

    protected RequestQueue mQueue;
    private AlertDialog alertDialog;
    private TextView tv_content, tv_call_phone;
    private Button ok, cancel;
    ArrayList<TransportLineInfo> listTotal = new ArrayList<TransportLineInfo>();
    ArrayList<TransportLineInfo> list_tui=null;
    ArrayList<TransportLineInfo> list_all=null;

    //联网请求站点信息
    private void initNet() {
        list_tui = new ArrayList<TransportLineInfo>();
        list_all = new ArrayList<TransportLineInfo>();
        if (info == null) {
            info = new ArrayList<>();
        }
        // The page goes into the query string; for example, page 2 requests
        // "...&page=2&pagesize=20". The page size of 20 matches the end-of-data check in listener.
        StringRequest request = new StringRequest(Request.Method.GET, Config.url + "AppLine-getLineList?u_id="+Config.u_id+"&page=" + page + "&pagesize=20", listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                Log.e("Params1", Config.url + "AppLine-getLineList?u_id="+Config.u_id+"&page=" + page + "&pagesize=20");
                Log.e("Params2", "" + params.toString());
                return params;
            }
        };
        AppApplication.getInstance().addToRequestQueue(request);
    }

    // 联网请求广告时间
    private void initTime() {
        // Called only from the banner success callback, so the hide timer is never set up without
        // a banner.
        StringRequest request = new StringRequest(Request.Method.GET, Config.url + "AppLogin-indexAdPicTime", listener2, errorListener2) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                Log.e("Params", Config.url + "AppRegister-commentLength");
                Log.e("Params", "" + params.toString());
                return params;
            }
        };
        AppApplication.getInstance().addToRequestQueue(request);
    }

    // 联网请求广告条
    private void initView() {
        StringRequest request = new StringRequest(Request.Method.GET, Config.url + "AppLogin-indexAdPic?u_id=" + Config.u_id, listener3, errorListener3) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                Log.e("Params", Config.url + "AppRegister-commentLength");
                Log.e("Params", "" + params.toString());
                return params;
            }
        };
        AppApplication.getInstance().addToRequestQueue(request);
    }

    // 加载评论数量
    private void initCommentNumber() {
        StringRequest request = new StringRequest(Request.Method.GET, Config.url + "AppRegister-commentLength", listener1, errorListener1) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                Log.e("Params", Config.url + "AppRegister-commentLength");
                Log.e("Params", "" + params.toString());
                return params;
            }
        };
        AppApplication.getInstance().addToRequestQueue(request);
    }


    //联网请求站点信息的回调
    Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.v("text", response);
            // Called before parsing, so the refresh layout is notified on every response, whatever
            // the result code.
            pullLay.refreshFinish(0);
            Map<String, Object> mapDate = new HashMap<>();
            Map<String, Object> map1 = new HashMap<>();
            gson = new Gson();
            TransportLineResultTwo result = gson.fromJson(response, TransportLineResultTwo.class);
            if (result.getResult() == 1) {
                TwoListInfo twolist = result.getData();
                // A first-page response discards all accumulated rows; later pages keep them and
                // append.
                if (page == 1) {
                    if(list_tui !=null){
                        list_tui.clear();
                    }
                    if(list_all !=null){
                        list_all.clear();
                    }
                    listTotal.clear();
                    info.clear();
                }
                // Ad rows are added only on page 1 and come before the regular lines. For example,
                // 2 ads and 20 lines give 22 rows; a later page of 20 makes 42.
                list_tui = twolist.getList_ad();
                list_all = twolist.getList();
                if(page ==1) {
                    if(list_tui !=null){
                        listTotal.addAll(list_tui);
                    }
                }
                if(list_all !=null){
                    listTotal.addAll(list_all);
                }
                // From here on info and listTotal are the same list object. Clearing listTotal on
                // the next page-1 response also empties the list the adapter holds.
                info =listTotal;
                if (!info.isEmpty()) {
                    ll_noShow.setVisibility(View.GONE);
                    pullLay.setVisibility(View.VISIBLE);
                    // A page with fewer than 20 regular lines, or none, is treated as the last
                    // one. For example, 7 lines on page 3 triggers loadmoreF, while a full 20 does
                    // not.
                    if (list_all == null || list_all.size() < 20) {
                        pullLay.loadmoreF();
                    }
                    // The adapter is built and the progress view closed only for page 1; later
                    // pages just push the grown list.
                    if (page == 1) {
                        initAdapter();
                        pv.cancelProgress();
                        setDate(info);
                    } else {
                        setDate(info);
                    }
                } else {
                    // No rows at all: on page 1 the empty-state layout replaces the list; on later
                    // pages only loadmoreF is signalled.
                    pv.cancelProgress();
                    if (page == 1) {
                        ll_noShow.setVisibility(View.VISIBLE);
                        pullLay.setVisibility(View.GONE);
                    } else {
                        pullLay.loadmoreF();
                    }
                }
            } else {
                pv.cancelProgress();
                // On a non-1 result the body is re-read as a generic map just to show its "msg"
                // field.
                mapDate = gson.fromJson(response, Map.class);
                String msg = (String) mapDate.get("msg");
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        }




    };
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            pv.cancelProgress();
            pullLay.refreshFinish(0);
            // Undoes the load-more increment so the next load-more asks for the same page again.
            // For example, a failed page 3 sets page back to 2, and the next swipe retries 3.
            if (page > 1) {
                page--;
            }
        }
    };

    //时间请求的回调
    Response.Listener<String> listener2 = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.v("text", response);
            gson = new Gson();
            ShowViewTimeResult result = gson.fromJson(response, ShowViewTimeResult.class);
            if (result.getResult() == 1) {
                // The value is in seconds; for example, 5 schedules the hide 5000 ms later.
                time = result.getData();
                timer = new Timer();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask runs on the Timer's own thread, so the view change is handed
                        // to adHandler on the main thread instead of done here.
                        adHandler.sendEmptyMessage(1234);
                    }
                };
                timer.schedule(task, time * 1000);
                pv.cancelProgress();
            } else if (result.getResult() == 0) {
                pv.cancelProgress();
                String msg = result.getMsg();
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        }
    };
    Response.ErrorListener errorListener2 = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            pv.cancelProgress();
        }
    };

    //广告条请求的回调
    Response.Listener<String> listener3 = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.e("View", response);
            gson = new Gson();
            ShowViewResult results = gson.fromJson(response, ShowViewResult.class);
            if (results.getResult() == 1) {
                String uri=results.getData();
                // The server returns a path relative to Config.pictureurl.
                loadImageByImageLoader(iv_view_show,Config.pictureurl+uri);
                // The display-time request is chained here, so the banner's hide delay is fetched
                // only after its image URL arrived.
                pv.cancelProgress();
                // 停留时间
                initTime();
            } else if (results.getResult() == 0) {
                pv.cancelProgress();
                String msg = results.getMsg();
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        }
    };
    Response.ErrorListener errorListener3 = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            pv.cancelProgress();
        }
    };

    //加载评论数量的回调
    Response.Listener<String> listener1 = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.v("text", response);
            gson = new Gson();
            CommemtNumberResult result = gson.fromJson(response, CommemtNumberResult.class);
            if (result.getResult() == 1) {
                // The count is stored in the static Config field, not in this fragment.
                Config.commnentNumber = result.getData();
                pv.cancelProgress();
            } else if (result.getResult() == 0) {
                pv.cancelProgress();
                String msg = result.getMsg();
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        }
    };
    Response.ErrorListener errorListener1 = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            pv.cancelProgress();
        }
    };

    private void loadImageByImageLoader(ImageView image, String goodsUrl) {
        // A new ImageLoader with a new BitmapCache is made on each call, on the fragment's own
        // mQueue.
        ImageLoader imageLoader = new ImageLoader(mQueue, new BitmapCache());
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(image, R.mipmap.waitlogin, R.mipmap.waitlogin);
        // The waitlogin image serves as both placeholder and error image. Decoded bitmaps are
        // capped at 5000 by 5000 pixels.
        imageLoader.get(goodsUrl, listener, 5000, 5000);
    }

    /**
     * Local version number compared with the one fetched by networkTask.
     */
    private int code=28;
    private Timer timer;
    private Handler adHandler;// 广告条计时,与版本号的 handler 分开

    /**
     * Built without an explicit Looper, so it handles messages on the thread that constructs the
     * fragment, where getActivity and dialogs are used.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            String val = data.getString("content");// 获取网络返回的版本号
            LogUtils.e("version=" + val);
            // An empty body, such as after a failed fetch, skips the check entirely.
            if (!"".equals(val)) {
                int version_code;
                try {
                    // A body that is not a plain integer after trimming ends the check silently.
                    version_code = Integer.parseInt(val.trim());
                } catch (NumberFormatException e) {
                    return;
                }
                // Any difference triggers the prompt, lower as well as higher. With code 28, a
                // fetched "29" or "27" both show the dialog.
                if (version_code != code) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    View view = View.inflate(getActivity(), R.layout.dialog_call_phone, null);
                    tv_content = (TextView) view.findViewById(R.id.tv_content);
                    tv_content.setText("发现新版本");
                    tv_call_phone = (TextView) view.findViewById(R.id.tv_call_phone);
                    tv_call_phone.setText("是否更新");
                    ok = (Button) view.findViewById(R.id.ok);
                    cancel = (Button) view.findViewById(R.id.cancel);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Uri uri = Uri.parse("https://www.pgyer.com/APP_SHORTCUT_PLACEHOLDER");
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                            // After launching the update address with ACTION_VIEW, the host
                            // activity is finished.
                            getActivity().finish();
                            alertDialog.dismiss();
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                        }
                    });
                    // Not cancelable, so the user must press one of the two buttons to close it.
                    builder.setCancelable(false);
                    builder.setView(view);
                    alertDialog = builder.show();
                }
            }
        }
    };
    // 网络线程
    Runnable networkTask = new Runnable() {
        // Lines are concatenated without separators into this field; for example, a body of "2"
        // and "9" on two lines reads as "29".
        String content = "";

        @Override
        public void run() {
            HttpURLConnection conn = null;
            BufferedReader in = null;
            try {
                String urlStr = Config.versionurl;
                URL url = new URL(urlStr);
                conn = (HttpURLConnection) url.openConnection();
                InputStream input = conn.getInputStream();
                in = new BufferedReader(new InputStreamReader(
                        input));
                StringBuffer sb = new StringBuffer();
                String line;
                while ((line = in.readLine()) != null) {
                    content += line;
                }
                Log.e("content===", content);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            // The message is sent even after an exception, carrying whatever content holds, which
            // is "" if nothing was read.
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putString("content", content);
            msg.setData(data);
            handler.sendMessage(msg);
        }
    };
    private Gson gson;

    /**
     * Hands the full accumulated list to the adapter and redraws it; it relies on initAdapter
     * having run on a page-1 response first.
     */
    public void setDate(ArrayList<TransportLineInfo> list) {
        transportAdapter.setDate(list);
        transportAdapter.notifyDataSetChanged();
    }
}
