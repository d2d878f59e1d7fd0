/*
 * Shows one company's detail page. onCreate reads company_id from the launching Intent, creates a
 * per-activity Volley queue for images, binds views and clicks, then getData sends a GET for the
 * company detail through the application-wide queue. When the response reports result 1, the
 * success listener stores the two picture paths and the line list in fields, starts both image
 * loads on the per-activity queue, then calls UpdateView to fill the texts, badges and line list.
 * The two photo clicks forward the stored picture paths, which stay null until a successful
 * response has arrived. onDestroy stops the per-activity queue.
 */
package com.example.yunshangqing.hz.activity;

import com.example.yunshangqing.hz.utils.Config;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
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
import com.example.yunshangqing.hz.adapter.LineInfoAdapter;
import com.example.yunshangqing.hz.application.AppApplication;
import com.example.yunshangqing.hz.info.CompanyInformationInfo;
import com.example.yunshangqing.hz.utils.BitmapCache;
import com.example.yunshangqing.hz.utils.ListViewForScrollView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公司介绍
 */
public class CompanyInformationActivity extends BaseActivity implements View.OnClickListener{

    private TextView tv_title_name;
    private LinearLayout ll_title_go_back;
    private TextView tv_company_information_name;
    private TextView tv_collection_search_number;
    private TextView tv_comment_introduce;
    private ImageView iv_company_zhen;
    private ImageView iv_company_jian;
    private ImageView iv_comment_photo_one,iv_comment_photo_two;
    private ListViewForScrollView lv_company_line;
    private LineInfoAdapter adapter;
    private String company_id;
    private Gson gson = new Gson();
    private CompanyInformationInfo info = new CompanyInformationInfo();
    private String Other_pic_r;
    private String Paper_pic_r;
    /**
     * Holds the company's lines. getData sets it to an empty list before the request, and a
     * successful response replaces it with the server's list. If it is null when initAdapter runs,
     * the list view is hidden.
     */
    List<Map<String,String>> line_info = null;
    /**
     * Used only for image loading. The detail request goes through AppApplication's queue instead.
     */
    protected RequestQueue mQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_information);
        Intent intent = getIntent();
        company_id = intent.getStringExtra("company_id");
        // Created before getData so the queue already exists when the response triggers the image
        // loads.
        mQueue = Volley.newRequestQueue(this);
        initUi();
        initEvent();
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mQueue != null) {
            mQueue.stop();
        }
    }

    private void initUi() {
        ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText("公司介绍");
        tv_company_information_name = (TextView) findViewById(R.id.tv_company_information_name);//公司名称
        tv_company_information_name.getPaint().setFakeBoldText(true);
        tv_collection_search_number = (TextView) findViewById(R.id.tv_collection_search_number);//搜索数量
        tv_comment_introduce = (TextView) findViewById(R.id.tv_comment_introduce);//公司介绍
        iv_company_zhen = (ImageView) findViewById(R.id.iv_company_zhen);//公司真
        iv_company_jian = (ImageView) findViewById(R.id.iv_company_jian);//公司兼
        iv_comment_photo_one = (ImageView) findViewById(R.id.iv_comment_photo_one);
        iv_comment_photo_two = (ImageView) findViewById(R.id.iv_comment_photo_two);
        lv_company_line = (ListViewForScrollView) findViewById(R.id.lv_company_line);
    }

    private void initEvent() {
        ll_title_go_back.setOnClickListener(this);
        iv_comment_photo_one.setOnClickListener(this);
        iv_comment_photo_two.setOnClickListener(this);
    }

    /**
     * Runs only from the success listener, after line_info has been replaced. Each text falls back
     * when its value is null or empty: Search null or "" shows "0", and Search "12" shows "12".
     */
    private void UpdateView(String Intro,String Company,String Hit,String Search,String Isjian,String Iszhen){
        initAdapter();
        if (Search != null) {
            if (Search.equals("")) {
                tv_collection_search_number.setText("0");
            }else{
                tv_collection_search_number.setText(Search);
            }
        }else {
            tv_collection_search_number.setText("0");
        }
        if (Company != null) {
            if (Company.equals("")) {
                tv_company_information_name.setText("暂无信息");
            }else{
                tv_company_information_name.setText(Company);
            }
        }else {
            tv_company_information_name.setText("暂无信息");
        }
        if (Intro != null) {
            if (Intro.equals("")) {
                tv_comment_introduce.setText("暂无公司介绍");
            }else{
                tv_comment_introduce.setText(Intro);
            }
        }else {
            tv_comment_introduce.setText("暂无公司介绍");
        }

        // The literal comes first, so a null Iszhen simply hides the badge. Only the exact string
        // "1" shows it.
        if ("1".equals(Iszhen)) {
            iv_company_zhen.setVisibility(View.VISIBLE);
        }else{
            iv_company_zhen.setVisibility(View.GONE);
        }
        if ("1".equals(Isjian)) {
            iv_company_jian.setVisibility(View.VISIBLE);
        }else{
            iv_company_jian.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new adapter on every call. The click listener reads line_info at click time, takes
     * the "Id" entry of the tapped row, and passes it to LineInformationActivity under the key
     * "Id".
     */
    private void initAdapter() {
        if (line_info == null) {
            lv_company_line.setVisibility(View.GONE);
        }else {
            adapter = new LineInfoAdapter(this, line_info);
            lv_company_line.setAdapter(adapter);
            lv_company_line.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(CompanyInformationActivity.this,LineInformationActivity.class);
                    String lineId = line_info.get(position).get("Id");
                    intent.putExtra("Id",lineId);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_title_go_back :
                finish();
                break;
            // Forwards Paper_pic_r as set by the last successful response, or null before one
            // arrives.
            case  R.id.iv_comment_photo_one:
                Intent intent = new Intent(this,IdPhotoActivity.class);
                intent.putExtra("photo","tttt");
                intent.putExtra("Paper_pic_r",Paper_pic_r);
                startActivity(intent);
                break;
            // Forwards Other_pic_r to HousePhotoActivity in the same way.
            case R.id.iv_comment_photo_two:
                Intent intent1 = new Intent(this,HousePhotoActivity.class);
                intent1.putExtra("Other_pic_r",Other_pic_r);
                startActivity(intent1);
                break;
        }
    }

    Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String s) {
            Log.v("text", s);
            Map map = new HashMap();
            Map maps = new HashMap();
            // In an untyped Map, Gson turns JSON numbers into Double, nested objects into maps and
            // arrays into lists.
            map = gson.fromJson(s, new TypeToken<Map<String, Object>>() {}.getType());
            // Because the value arrives as a Double, a JSON 1 is read as 1.0, which compares equal
            // to 1 below.
            double isOk = (double) map.get("result");
            // Any other result value leaves the screen unchanged and shows no message.
            if (1 == isOk) {
                maps = (Map) map.get("data");
                String Intro = (String) maps.get("new_intro");
                String Company = (String) maps.get("Company");
                String Hit = (String) maps.get("Hit");
                String Search = (String) maps.get("Search");
                Paper_pic_r = (String) maps.get("Paper_pic_r");
                Other_pic_r = (String) maps.get("Other_pic_r");
                String Isjian = (String) maps.get("Isjian");
                String Iszhen = (String) maps.get("Iszhen");
                line_info = (List<Map<String, String>>) maps.get("line_info");
                // Image loads start before UpdateView. Each URL is the configured picture base
                // followed by the path from the response.
                loadImageByImageLoader(iv_comment_photo_one, Config.pictureurl + Paper_pic_r);
                loadImageByImageLoader(iv_comment_photo_two, Config.pictureurl + Other_pic_r);
                Log.i("ddd","sss");
                UpdateView(Intro, Company, Hit, Search,Isjian,Iszhen);
            }
        }
    };
    /**
     * Logs the error and shows a toast. Fields and views keep their previous values.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            Log.e("CompanyInformation", "request error", volleyError);
            Toast.makeText(CompanyInformationActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * Rebuilds line_info, then queues the request. company_id is appended to the query string as
     * it is, and getParams returns an empty map, so the URL carries the only parameter.
     */
    private void getData(){
        line_info = new ArrayList<Map<String, String>>();
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                Config.url + "AppLine-getCompanyDetail?company_id=" + company_id,
                listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                Log.e("Params", Config.url + "AppLine-searchCompanyList");
                Log.e("Params", "" + params.toString());
                return params;
            }
        };
        // 将请求加入全局队列中
        AppApplication.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Creates a new ImageLoader and BitmapCache on every call. app_logo is shown while loading and
     * on error, and Volley decodes the image to fit within 500 by 500 pixels.
     */
    private void loadImageByImageLoader(ImageView image,String goodsUrl) {
        ImageLoader imageLoader = new ImageLoader(mQueue, new BitmapCache());
        Log.i("SSSDDD","QQQQ");
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(
                image, R.mipmap.app_logo, R.mipmap.app_logo);
        imageLoader.get(goodsUrl, listener,500, 500);
    }

    /**
     * Works the same way as loadImageByImageLoader, but uses my_photo as the placeholder and a 350
     * by 350 limit.
     */
    private void loadImageByImageLoader1(ImageView image,String goodsUrl) {
        ImageLoader imageLoader = new ImageLoader(mQueue, new BitmapCache());
        Log.i("SSSDDD","QQQQ");
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(
                image, R.mipmap.my_photo, R.mipmap.my_photo);
        imageLoader.get(goodsUrl, listener,350, 350);
    }

    /**
     * The cache's getBitmap always returns null, so Volley never gets an in-memory hit. putBitmap
     * only logs whether a bitmap arrived. The result goes into iv_comment_photo_one, within 156 by
     * 120 pixels.
     */
    private void getAppview(String imageUrl) {
        ImageLoader imageLoader = new ImageLoader(mQueue, new BitmapCache() {

            @Override
            public Bitmap getBitmap(String arg0) {
                Log.i("Bitmap", "Bitmap");
                return null;
            }

            @Override
            public void putBitmap(String arg0, Bitmap arg1) {
                if (arg1 == null) {
                    Log.i("Bitmap", "Bitmap===null");
                } else {
                    Log.i("Bitmap", "Bitmap!=null");
                }
            }
        });
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(iv_comment_photo_one, R.mipmap.app_logo, R.mipmap.app_logo);
        imageLoader.get(imageUrl, listener, 156, 120);
    }


    /**
     * Works the same way as getAppview, but targets iv_comment_photo_two.
     */
    private void getAppview1(String imageUrl) {
        ImageLoader imageLoader = new ImageLoader(mQueue, new BitmapCache() {

            @Override
            public Bitmap getBitmap(String arg0) {
                Log.i("Bitmap", "Bitmap");
                return null;
            }

            @Override
            public void putBitmap(String arg0, Bitmap arg1) {
                if (arg1 == null) {
                    Log.i("Bitmap", "Bitmap===null");
                } else {
                    Log.i("Bitmap", "Bitmap!=null");
                }
            }
        });
        ImageLoader.ImageListener listener1 = ImageLoader.getImageListener(iv_comment_photo_two, R.mipmap.app_logo, R.mipmap.app_logo);
        imageLoader.get(imageUrl, listener1, 156, 120);
    }

}
