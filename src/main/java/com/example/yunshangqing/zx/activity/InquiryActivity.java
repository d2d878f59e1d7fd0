/*
 * Collects a freight request (start and end place, goods name, weight, volume, a count with its
 * unit, remarks and up to three photos) and posts it to AppGoods-addGoods, either as an inquiry
 * with Isrelease "0" or as a published listing with Isrelease "1". Places are picked through
 * full-screen popups: a province list fetched from the server, then a city list for the chosen
 * province, and the shared tag field decides whether the pick fills the start or the end. Photos
 * come from the camera or the gallery through onActivityResult, are downscaled, kept in static
 * bitmaps, and are Base64-encoded only when Volley asks the request for its parameters. City
 * codes, form views and bitmaps are static so that the static clean() can reset the form without
 * an instance, which is why onDestroy releases them only when they still belong to the closing
 * screen.
 */
package com.example.yunshangqing.zx.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.example.yunshangqing.hz.info.ThreeEvent;
import com.example.yunshangqing.hz.result.CityResult;
import com.example.yunshangqing.hz.result.CountyResult;
import com.example.yunshangqing.hz.result.InquiryNewsInfo;
import com.example.yunshangqing.hz.result.InquiryNewsResult;
import com.example.yunshangqing.hz.result.ProvinceResult;
import com.example.yunshangqing.hz.utils.BitmapUtil;
import com.example.yunshangqing.hz.utils.Config;
import com.example.yunshangqing.hz.utils.LogUtils;
import com.example.yunshangqing.hz.utils.ProgressView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the click listener for the place rows, the three count-unit rows, both submit rows and
 * the photo slots; the title back button and every popup use their own anonymous listeners
 * instead.
 */
public class InquiryActivity extends BaseActivity implements View.OnClickListener {
    /**
     * One popup per photo slot. Each is rebuilt on every open and set to null when a touch on its
     * backdrop closes it, so a null field only means that slot's menu is not open.
     */
    private PopupWindow popupWindowPhoto, showPopupWindowPhotoTwo, showPopupWindowPhotoThree;
    private LinearLayout ll_title_go_back, ll_inquiry_t, ll_inquiry_lifang, ll_inquiry_piece, ll_inquiry_box,
            ll_inquiry_platform, ll_inquiry_start, ll_inquiry_end, ll_inquiry_no_phone, ll_inquiry_phone_number,
            ll_inquiry_fang, ll_inquiry_kg;
    /**
     * Static so that clean() can reach them without an instance. Each unit has a selected and an
     * unselected icon, and the click handlers keep exactly one icon of each pair visible.
     */
    private static ImageView iv_t_selected, iv_t_no_selected, iv_lifang_selected, iv_lifang_no_selected,
            iv_piece_selected, iv_piece_no_selected, iv_box_selected, iv_box_no_selected,
            iv_platform_selected, iv_platform_no_selected, iv_fang_selected, iv_fang_no_selected,
            iv_kg_selected, iv_kg_no_selected;
    private TextView tv_title_name, tv_content, tv_t, tv_lifang, tv_jian, tv_xiang, tv_tai, tv_fang, tv_kg,tv_call_phone;
    private static EditText et_inquiry_volume, et_inquiry_weight, et_inquiry_name,
            et_inquiry_number, et_inquiry_remarks;
    /**
     * Area codes sent as First_location and End_location. onCreate and clean() reset both to
     * "100000000", and both submit paths refuse to send while either one still holds that value.
     */
    private static String StartCityCode = "100000000", EndCityCode = "100000000";
    private static TextView tv_inquiry_start_city, tv_inquiry_end_city;
    private static ImageView iv_inquiry_photo_one, iv_inquiry_photo_two, iv_inquiry_photo_three,
            iv_inquiry_photo_four, iv_inquiry_photo_five;
    /**
     * Units and flag sent with the form. The unit strings are copied from label texts, so the
     * server receives whatever those labels show; Isrelease is set by initInquiry or initRelease
     * just before the request is queued.
     */
    private String Weightunit, Volumeunit, Numberunit, Isrelease, Pic;
    /**
     * bitmap, bitmap1 and bitmap2 back photo slots one to three and are sent as Pic1 to Pic3 on
     * submit; being static, they outlive a single screen until clean() or a new pick replaces
     * them.
     */
    private static Bitmap bitmap, bitmap1, bitmap2, bitmap3, bitmap4;
    /**
     * Target files for camera captures, one per slot. The camera result cases read the picture
     * back from these files rather than from the returned Intent.
     */
    private File photoFile, photoFileTwo, photoFileThree;
    /**
     * Decides which end the next city or county pick fills: "start" fills the start place and any
     * other value fills the end. The place row clicks set it before the province list is
     * requested.
     */
    private String tag = "start";
    private CityListAdapter adapterCity;
    private StartProvinceListAdapter adapterProvince;
    private CountyListAdapter adapterCounty;
    private ArrayList<CityInfo> infoCity;
    private ArrayList<ProvinceInfo> infoProvince;
    private ArrayList<CountyInfo> infoCounty;
    /**
     * Request codes come in pairs per slot: 1 and 2 for slot one, 3 and 4 for slot two, 5 and 6
     * for slot three. onActivityResult switches on them to pick the bitmap field and ImageView to
     * fill.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1; // 从相机拍照
    private static final int PHOTO_REQUEST_GALLERY = 2; // 从相册中选择
    private static final int PHOTO_REQUEST_TAKEPHOTO_ONE = 3; // 从相机拍照
    private static final int PHOTO_REQUEST_GALLERY_ONE = 4; // 从相册中选择
    private static final int PHOTO_REQUEST_TAKEPHOTO_TWO = 5; // 从相机拍照
    private static final int PHOTO_REQUEST_GALLERY_TWO = 6; // 从相册中选择
    /**
     * Place pickers stacked on top of each other; choosing a city or a county also closes the
     * pickers beneath it.
     */
    private PopupWindow popupProvince, popupCity, popupCounty;
    private InquiryNewsInfo info;
    private ProgressView pv;
    /**
     * Shared parser field that listener, listener1, listener3 and listener4 overwrite with a new
     * Gson before each parse; listener2 uses a local instance instead.
     */
    private Gson gson;
    private View inquiryView;
    private AlertDialog alertDialog;
    private Button cancel,ok;
    /**
     * Order matters here: the layout must be set before initUi looks up views, and initUi must run
     * before initEvent attaches listeners to the views it found.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inquiry);
        StartCityCode = EndCityCode = "100000000";// the codes are static: a new form starts without cities
        // Progress overlay shown by both submit paths and cancelled by their response and error
        // listeners.
        pv=new ProgressView(this);
        initUi();
        initEvent();
    }

    /**
     * Binds every view the form uses, wires the title back button, and seeds the unit strings from
     * the labels tv_t, tv_lifang and tv_jian, so a submit made without touching the unit rows
     * sends those labels' texts.
     */
    private void initUi() {

        ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
        // Posts a ThreeEvent before finishing, as onKeyDown does for the hardware back key, so
        // EventBus subscribers get the same event whichever way the user leaves.
        ll_title_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new ThreeEvent("FirstEvent"));
                finish();
            }
        });
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText("询价和发布信息货源");
        ll_inquiry_t = (LinearLayout) findViewById(R.id.ll_inquiry_t);
        ll_inquiry_lifang = (LinearLayout) findViewById(R.id.ll_inquiry_lifang);
        ll_inquiry_piece = (LinearLayout) findViewById(R.id.ll_inquiry_piece);
        ll_inquiry_box = (LinearLayout) findViewById(R.id.ll_inquiry_box);
        ll_inquiry_platform = (LinearLayout) findViewById(R.id.ll_inquiry_platform);
        iv_t_selected = (ImageView) findViewById(R.id.iv_t_selected);
        iv_t_no_selected = (ImageView) findViewById(R.id.iv_t_no_selected);
        iv_lifang_selected = (ImageView) findViewById(R.id.iv_lifang_selected);
        iv_lifang_no_selected = (ImageView) findViewById(R.id.iv_lifang_no_selected);
        iv_piece_selected = (ImageView) findViewById(R.id.iv_piece_selected);
        iv_piece_no_selected = (ImageView) findViewById(R.id.iv_piece_no_selected);
        iv_box_selected = (ImageView) findViewById(R.id.iv_box_selected);
        iv_box_no_selected = (ImageView) findViewById(R.id.iv_box_no_selected);
        iv_platform_selected = (ImageView) findViewById(R.id.iv_platform_selected);
        iv_platform_no_selected = (ImageView) findViewById(R.id.iv_platform_no_selected);
        tv_t = (TextView) findViewById(R.id.tv_t);
        tv_lifang = (TextView) findViewById(R.id.tv_lifang);
        tv_jian = (TextView) findViewById(R.id.tv_jian);
        tv_xiang = (TextView) findViewById(R.id.tv_xiang);
        tv_tai = (TextView) findViewById(R.id.tv_tai);
        ll_inquiry_start = (LinearLayout) findViewById(R.id.ll_inquiry_start);
        ll_inquiry_end = (LinearLayout) findViewById(R.id.ll_inquiry_end);
        ll_inquiry_no_phone = (LinearLayout) findViewById(R.id.ll_inquiry_no_phone);
        ll_inquiry_phone_number = (LinearLayout) findViewById(R.id.ll_inquiry_phone_number);
        tv_inquiry_start_city = (TextView) findViewById(R.id.tv_inquiry_start_city);
        tv_inquiry_end_city = (TextView) findViewById(R.id.tv_inquiry_end_city);
        et_inquiry_name = (EditText) findViewById(R.id.et_inquiry_name);
        et_inquiry_weight = (EditText) findViewById(R.id.et_inquiry_weight);
        et_inquiry_volume = (EditText) findViewById(R.id.et_inquiry_volume);
        et_inquiry_number = (EditText) findViewById(R.id.et_inquiry_number);
        et_inquiry_remarks = (EditText) findViewById(R.id.et_inquiry_remarks);
        iv_inquiry_photo_one = (ImageView) findViewById(R.id.iv_inquiry_photo_one);
        iv_inquiry_photo_two = (ImageView) findViewById(R.id.iv_inquiry_photo_two);
        iv_inquiry_photo_three = (ImageView) findViewById(R.id.iv_inquiry_photo_three);
        iv_inquiry_photo_four = (ImageView) findViewById(R.id.iv_inquiry_photo_four);
        iv_inquiry_photo_five = (ImageView) findViewById(R.id.iv_inquiry_photo_five);

        // Weightunit and Volumeunit are assigned only here in this class, so they always carry
        // these label texts. Numberunit is later changed by the count-unit rows and recomputed on
        // submit.
        Weightunit = tv_t.getText().toString();
        Volumeunit = tv_lifang.getText().toString();
        Numberunit = tv_jian.getText().toString();
    }

    /**
     * Routes the place rows, the three count-unit rows, both submit rows and all five photo views
     * to onClick.
     */
    private void initEvent() {
        ll_inquiry_start.setOnClickListener(this);
        ll_inquiry_end.setOnClickListener(this);
        ll_inquiry_piece.setOnClickListener(this);
        ll_inquiry_box.setOnClickListener(this);
        ll_inquiry_platform.setOnClickListener(this);
        ll_inquiry_no_phone.setOnClickListener(this);
        ll_inquiry_phone_number.setOnClickListener(this);
        iv_inquiry_photo_one.setOnClickListener(this);
        iv_inquiry_photo_two.setOnClickListener(this);
        iv_inquiry_photo_three.setOnClickListener(this);
        iv_inquiry_photo_four.setOnClickListener(this);
        iv_inquiry_photo_five.setOnClickListener(this);
    }

    /**
     * Because the view fields are static, a newer InquiryActivity may already have replaced them
     * with its own views. Comparing the start-city label's root view with this window's decor view
     * means only this screen's own references are dropped, so clean() keeps working for the newer
     * screen. City codes and bitmaps are left untouched here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static view fields are released only if they still belong to this screen.
        if (tv_inquiry_start_city != null && tv_inquiry_start_city.getRootView() == getWindow().getDecorView()) {
            iv_t_selected = iv_t_no_selected = iv_lifang_selected = iv_lifang_no_selected = null;
            iv_piece_selected = iv_piece_no_selected = iv_box_selected = iv_box_no_selected = null;
            iv_platform_selected = iv_platform_no_selected = iv_fang_selected = iv_fang_no_selected = null;
            iv_kg_selected = iv_kg_no_selected = null;
            et_inquiry_volume = et_inquiry_weight = et_inquiry_name = et_inquiry_number = et_inquiry_remarks = null;
            tv_inquiry_start_city = tv_inquiry_end_city = null;
            iv_inquiry_photo_one = iv_inquiry_photo_two = iv_inquiry_photo_three = iv_inquiry_photo_four = iv_inquiry_photo_five = null;
        }
    }

    /**
     * Resets the shared form state and can be called with no instance: both area codes go back to
     * the reset value, and if no screen holds the views, only the first three photo bitmaps are
     * dropped. When views are present it also restores the placeholders, empties the five inputs,
     * selects the first count unit, clears the photos and hides slots two and three.
     */
    public static void clean() {
        StartCityCode = "100000000";
        EndCityCode = "100000000";
        // A null start-city label stands for all the static views being null, because onDestroy
        // nulls them together. Without this early return the view calls below would throw.
        if (tv_inquiry_start_city == null) {
            bitmap = bitmap1 = bitmap2 = null;
            return;
        }
        // The placeholder texts in grey mark both places as unchosen; popupCity and popupCounty
        // switch the labels to the dark colour when a place is picked.
        tv_inquiry_start_city.setText("请选择起始地");
        tv_inquiry_start_city.setTextColor(Color.parseColor("#a4a4a4"));
        tv_inquiry_end_city.setText("请选择目的地");
        tv_inquiry_end_city.setTextColor(Color.parseColor("#a4a4a4"));
        et_inquiry_name.setText("");
        et_inquiry_weight.setText("");
        et_inquiry_volume.setText("");
        et_inquiry_number.setText("");
        et_inquiry_remarks.setText("");
        // Gives the same icon state as a click on the piece row. Numberunit is an instance field
        // and is not touched here, but the submit handlers recompute it from these icons.
        iv_piece_selected.setVisibility(View.VISIBLE);
        iv_piece_no_selected.setVisibility(View.GONE);
        iv_box_selected.setVisibility(View.GONE);
        iv_box_no_selected.setVisibility(View.VISIBLE);
        iv_platform_selected.setVisibility(View.GONE);
        iv_platform_no_selected.setVisibility(View.VISIBLE);
        // Each ImageView is cleared only when its slot held a bitmap; the background and
        // visibility resets below apply to the slots regardless.
        if (bitmap != null) {
            iv_inquiry_photo_one.setImageBitmap(null);
            bitmap = null;
        }
        if (bitmap1 != null) {
            iv_inquiry_photo_two.setImageBitmap(null);
            bitmap1 = null;
        }
        if (bitmap2 != null) {
            iv_inquiry_photo_three.setImageBitmap(null);
            bitmap2 = null;
        }
        // Slot one stays visible with the add-photo background, and slots two and three are hidden
        // again, undoing the reveal that onActivityResult performs as photos are added.
        iv_inquiry_photo_one.setBackgroundResource(R.mipmap.my_add_zhaopian);
        iv_inquiry_photo_one.setVisibility(View.VISIBLE);
        iv_inquiry_photo_two.setVisibility(View.GONE);
        iv_inquiry_photo_two.setBackgroundResource(R.mipmap.my_add_zhaopian);
        iv_inquiry_photo_three.setVisibility(View.GONE);
        iv_inquiry_photo_three.setBackgroundResource(R.mipmap.my_add_zhaopian);
    }

    /**
     * Dispatches all form clicks by view id. A case that fails validation shows a toast and
     * returns early without changing any state.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_inquiry_start:
                // A second tap while the province picker is open closes it instead of fetching the
                // list again. Otherwise tag is set first, so the city chosen later lands on the
                // right end.
                if (popupProvince != null && popupProvince.isShowing()) {
                    popupProvince.dismiss();
                } else {
                    tag = "start";
                    initNetforProvince();
                }
                break;
            case R.id.ll_inquiry_end:
                if (popupProvince != null && popupProvince.isShowing()) {
                    popupProvince.dismiss();
                } else {
                    tag = "end";
                    initNetforProvince();
                }
                break;

            // The three count-unit rows act as a radio group: each click shows its own selected
            // icon and the unselected icons of the other two, then stores its label text in
            // Numberunit. A unit can be chosen only after a quantity has been typed; with an empty
            // count field the click is refused with a toast.
            case R.id.ll_inquiry_piece:
                if (et_inquiry_number.getText().toString().equals("")) {
                    Toast.makeText(InquiryActivity.this, "请先输入数量", Toast.LENGTH_SHORT).show();
                    return;
                }
                iv_piece_selected.setVisibility(View.VISIBLE);
                iv_piece_no_selected.setVisibility(View.GONE);
                iv_box_selected.setVisibility(View.GONE);
                iv_box_no_selected.setVisibility(View.VISIBLE);
                iv_platform_selected.setVisibility(View.GONE);
                iv_platform_no_selected.setVisibility(View.VISIBLE);
                Numberunit = tv_jian.getText().toString();
                break;
            case R.id.ll_inquiry_box:
                if (et_inquiry_number.getText().toString().equals("")) {
                    Toast.makeText(InquiryActivity.this, "请先输入数量", Toast.LENGTH_SHORT).show();
                    return;
                }
                iv_piece_selected.setVisibility(View.GONE);
                iv_piece_no_selected.setVisibility(View.VISIBLE);
                iv_box_selected.setVisibility(View.VISIBLE);
                iv_box_no_selected.setVisibility(View.GONE);
                iv_platform_selected.setVisibility(View.GONE);
                iv_platform_no_selected.setVisibility(View.VISIBLE);
                Numberunit = tv_xiang.getText().toString();
                break;
            case R.id.ll_inquiry_platform:
                if (et_inquiry_number.getText().toString().equals("")) {
                    Toast.makeText(InquiryActivity.this, "请先输入数量", Toast.LENGTH_SHORT).show();
                    return;
                }
                iv_piece_selected.setVisibility(View.GONE);
                iv_piece_no_selected.setVisibility(View.VISIBLE);
                iv_box_selected.setVisibility(View.GONE);
                iv_box_no_selected.setVisibility(View.VISIBLE);
                iv_platform_selected.setVisibility(View.VISIBLE);
                iv_platform_no_selected.setVisibility(View.GONE);
                Numberunit = tv_tai.getText().toString();
                break;
            // Tapping a photo slot builds a fresh menu popup and shows it at the bottom of the
            // window; if that slot's popup is already showing, the tap closes it instead.
            case R.id.iv_inquiry_photo_one:
                if (popupWindowPhoto != null && popupWindowPhoto.isShowing()) {
                    popupWindowPhoto.dismiss();
                } else {
                    showPopupWindowPhoto();
                    popupWindowPhoto.showAtLocation(iv_inquiry_photo_one, Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.iv_inquiry_photo_two:
                if (showPopupWindowPhotoTwo != null && showPopupWindowPhotoTwo.isShowing()) {
                    showPopupWindowPhotoTwo.dismiss();
                } else {
                    showPopupWindowPhotoTwo();
                    showPopupWindowPhotoTwo.showAtLocation(iv_inquiry_photo_two, Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.iv_inquiry_photo_three:
                if (showPopupWindowPhotoThree != null && showPopupWindowPhotoThree.isShowing()) {
                    showPopupWindowPhotoThree.dismiss();
                } else {
                    showPopupWindowPhotoThree();
                    showPopupWindowPhotoThree.showAtLocation(iv_inquiry_photo_one, Gravity.BOTTOM, 0, 0);
                }
                break;
            // Both submit rows run the same checks in this order: start place, end place, goods
            // name, then at least one of weight, volume or count. For example, a form with only a
            // volume of 5 passes, while one with all three fields empty stops at the fourth check.
            case R.id.ll_inquiry_no_phone:
                if (StartCityCode.equals("100000000")) {
                    Toast.makeText(InquiryActivity.this, "请选择起始地", Toast.LENGTH_SHORT).show();
                    return;
                } else if (EndCityCode.equals("100000000")) {
                    Toast.makeText(InquiryActivity.this, "请选择目的地", Toast.LENGTH_SHORT).show();
                    return;
                } else if (et_inquiry_name.getText().toString().equals("")) {
                    Toast.makeText(InquiryActivity.this, "请输入货物名称", Toast.LENGTH_SHORT).show();
                    return;
                } else if ((et_inquiry_weight.getText().toString().equals("")) && (et_inquiry_volume.getText().toString().equals("")) && (et_inquiry_number.getText().toString().equals(""))) {
                    Toast.makeText(InquiryActivity.this, "请输入货物数据", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Recomputed from the visible icons so it always matches the displayed choice,
                // even after clean() reset the icons: a visible box icon gives tv_xiang's text,
                // else a visible platform icon gives tv_tai's, otherwise tv_jian's.
                Numberunit = (iv_box_selected.getVisibility() == View.VISIBLE ? tv_xiang : iv_platform_selected.getVisibility() == View.VISIBLE ? tv_tai : tv_jian).getText().toString();
                // The progress view stays up until listener2 or errorListener2 cancels it.
                pv.showProgress("");
                initInquiry();
                break;
            // Runs the same checks as the inquiry row, but initRelease sends Isrelease "1", and
            // its success opens a different confirmation screen.
            case R.id.ll_inquiry_phone_number:

                if (StartCityCode.equals("100000000")) {
                    Toast.makeText(InquiryActivity.this, "请选择起始地", Toast.LENGTH_SHORT).show();
                    return;
                } else if (EndCityCode.equals("100000000")) {
                    Toast.makeText(InquiryActivity.this, "请选择目的地", Toast.LENGTH_SHORT).show();
                    return;
                } else if (et_inquiry_name.getText().toString().equals("")) {
                    Toast.makeText(InquiryActivity.this, "请输入货物名称", Toast.LENGTH_SHORT).show();
                    return;
                } else if ((et_inquiry_weight.getText().toString().equals("")) && (et_inquiry_volume.getText().toString().equals("")) && (et_inquiry_number.getText().toString().equals(""))) {
                    Toast.makeText(InquiryActivity.this, "请输入货物数据", Toast.LENGTH_SHORT).show();
                    return;
                }
                Numberunit = (iv_box_selected.getVisibility() == View.VISIBLE ? tv_xiang : iv_platform_selected.getVisibility() == View.VISIBLE ? tv_tai : tv_jian).getText().toString();
                pv.showProgress("");
                initRelease();
                break;
        }
    }

    /**
     * Queues a POST to AppGoods-addGoods with Isrelease "0", answered through listener2 and
     * errorListener2. The map is built in getParams, which Volley calls when it needs the body, so
     * the inputs and bitmaps are read at that moment rather than when this method runs.
     */
    public void initInquiry() {
        Isrelease = "0";
        StringRequest request = new StringRequest(Request.Method.POST, Config.url + "AppGoods-addGoods", listener2,
                errorListener2) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // u_id, both area codes, the name and the flag are always sent. Each optional
                // value below is sent only when non-empty, and a unit only together with its
                // value, so a blank weight sends neither Weight nor Weightunit.
                params.put("u_id", Config.u_id);
                params.put("First_location", StartCityCode);
                params.put("End_location", EndCityCode);
                params.put("Name", et_inquiry_name.getText().toString());
                params.put("Isrelease", Isrelease);
                if (!et_inquiry_weight.getText().toString().equals("")) {
                    params.put("Weight", et_inquiry_weight.getText().toString());
                    params.put("Weightunit", Weightunit);
                }
                if (!et_inquiry_volume.getText().toString().equals("")) {
                    params.put("Volume", et_inquiry_volume.getText().toString());
                    params.put("Volumeunit", Volumeunit);
                }
                if (!et_inquiry_number.getText().toString().equals("")) {
                    params.put("Number", et_inquiry_number.getText().toString());
                    params.put("Numberunit", Numberunit);
                }
                if (!et_inquiry_remarks.getText().toString().equals("")) {
                    params.put("Intro", et_inquiry_remarks.getText().toString());
                }
                // Each non-null slot bitmap becomes a Base64 PNG under Pic1, Pic2 or Pic3, and an
                // empty slot leaves its key out; photos only in slots one and two send Pic1 and
                // Pic2.
                if (bitmap != null) {
                    params.put("Pic1", bitmaptoString(bitmap, 100));
                }
                if (bitmap1 != null) {
                    params.put("Pic2", bitmaptoString(bitmap1, 100));
                }
                if (bitmap2 != null) {
                    params.put("Pic3", bitmaptoString(bitmap2, 100));
                }
                // The logged map includes the full Base64 photo strings, so these log lines can be
                // very long when photos are attached.
                Log.e("Params", Config.url + "AppGoods-addGoods");
                Log.e("Params", "" + params.toString());
                return params;
            }
        };
        AppApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Same request as initInquiry except for Isrelease "1" and the listeners listener3 and
     * errorListener3, whose success opens ReleaseOkActivity instead of InquiryOkActivity.
     */
    public void initRelease() {
        Isrelease = "1";
        StringRequest request = new StringRequest(Request.Method.POST, Config.url + "AppGoods-addGoods", listener3,
                errorListener3) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("u_id", Config.u_id);
                params.put("First_location", StartCityCode);
                params.put("End_location", EndCityCode);
                params.put("Name", et_inquiry_name.getText().toString());
                params.put("Isrelease", Isrelease);
                if (!et_inquiry_weight.getText().toString().equals("")) {
                    params.put("Weight", et_inquiry_weight.getText().toString());
                    params.put("Weightunit", Weightunit);
                }
                if (!et_inquiry_volume.getText().toString().equals("")) {
                    params.put("Volume", et_inquiry_volume.getText().toString());
                    params.put("Volumeunit", Volumeunit);
                }
                if (!et_inquiry_number.getText().toString().equals("")) {
                    params.put("Number", et_inquiry_number.getText().toString());
                    params.put("Numberunit", Numberunit);
                }
                if (!et_inquiry_remarks.getText().toString().equals("")) {
                    params.put("Intro", et_inquiry_remarks.getText().toString());
                }
                if (bitmap != null) {
                    params.put("Pic1", bitmaptoString(bitmap, 100));
                }
                if (bitmap1 != null) {
                    params.put("Pic2", bitmaptoString(bitmap1, 100));
                }
                if (bitmap2 != null) {
                    params.put("Pic3", bitmaptoString(bitmap2, 100));
                }
                Log.e("Params", Config.url + "AppGoods-addGoods");
                Log.e("Params", "" + params.toString());
                return params;
            }
        };
        AppApplication.getInstance().addToRequestQueue(request);
    }
    /**
     * Parses the reply into an InquiryNewsResult and branches on its result code: 1 opens
     * InquiryOkActivity and closes the progress view, 0 closes it and shows the server's message
     * as a toast. Any other code does neither, so the progress view remains.
     */
    Response.Listener<String> listener2 = new Response.Listener<String>() {
        @Override
        public void onResponse(String arg0) {
            Log.v("text", arg0);
            Gson gson = new Gson();
            InquiryNewsResult result = gson.fromJson(arg0, InquiryNewsResult.class);
            LogUtils.e(result.toString());

            if (result.getResult() == 1) {
                // This screen is not finished, so it stays under the confirmation screen with the
                // form contents still filled in.
                Intent intent = new Intent(InquiryActivity.this, InquiryOkActivity.class);
                startActivity(intent);
                pv.cancelProgress();
                Log.v("Params", result.getMsg());
            } else if (result.getResult() == 0) {
                pv.cancelProgress();
                String msg = result.getMsg();
                Toast.makeText(InquiryActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * A transport failure only hides the progress view. No message is shown and the form keeps its
     * contents, so the user can submit again.
     */
    Response.ErrorListener errorListener2 = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError arg0) {
            pv.cancelProgress();
        }
    };
    /**
     * Mirrors listener2 for the publish path: result 1 opens ReleaseOkActivity and 0 shows the
     * server's message, with the progress view closed in both cases.
     */
    Response.Listener<String> listener3 = new Response.Listener<String>() {
        @Override
        public void onResponse(String arg0) {
            Log.v("text", arg0);
            gson = new Gson();
            InquiryNewsResult result = gson.fromJson(arg0, InquiryNewsResult.class);
            if (result.getResult() == 1) {

                Intent intent = new Intent(InquiryActivity.this, ReleaseOkActivity.class);
                startActivity(intent);
                pv.cancelProgress();
                Log.v("Params", result.getMsg());
            } else if (result.getResult() == 0) {
                pv.cancelProgress();
                String msg = result.getMsg();
                Toast.makeText(InquiryActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    };

    Response.ErrorListener errorListener3 = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError arg0) {
            pv.cancelProgress();
        }
    };
    /**
     * Builds the source menu for photo slot one as a full-screen, focusable popup over a
     * half-transparent grey backdrop (alpha 0x7D of 0xFF); the caller shows it. Taking a photo
     * uses request code PHOTO_REQUEST_TAKEPHOTO and picking from the gallery uses
     * PHOTO_REQUEST_GALLERY, and either choice closes the menu.
     */
    private void showPopupWindowPhoto() {
        View view = LayoutInflater.from(InquiryActivity.this).inflate(R.layout.layout_window_pic, null);
        popupWindowPhoto = new PopupWindow(view,
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        popupWindowPhoto.update();
        popupWindowPhoto.setTouchable(true);

        // Returning false means nothing is intercepted, so touches reach the popup content and its
        // own touch listener decides when to close.
        popupWindowPhoto.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Being focusable, with a background drawable set below, lets the back key close the popup
        // while it is shown.
        popupWindowPhoto.setFocusable(true);

        ColorDrawable dw = new ColorDrawable(0x7DC0C0C0);
        // 设置弹出窗体的背景
        popupWindowPhoto.setBackgroundDrawable(dw);
        popupWindowPhoto.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        TextView item1 = (TextView) view.findViewById(R.id.tv_takePhoto);

        TextView item2 = (TextView) view.findViewById(R.id.tv_pickPhoto);
        item1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The capture always writes to the same file, so retaking a photo for slot one
                // overwrites the previous capture. The parent folder is created first so that the
                // output path exists.
                photoFile = new File(Environment
                        .getExternalStorageDirectory()
                        + "/my_camera/class_one.jpg");
                if (!photoFile.getParentFile().exists()) {
                    photoFile.getParentFile().mkdirs();
                }
                Intent intent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                // EXTRA_OUTPUT makes the camera save the full-size image to photoFile;
                // onActivityResult then decodes that file and does not look for a bitmap in the
                // returned Intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(photoFile));
                startActivityForResult(intent,
                        PHOTO_REQUEST_TAKEPHOTO);

                popupWindowPhoto.dismiss();
            }
        });
        item2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // ACTION_GET_CONTENT restricted to images; the chosen item's Uri arrives as the
                // data of the result Intent.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*"); // 相片类型
                startActivityForResult(intent, PHOTO_REQUEST_GALLERY);

                popupWindowPhoto.dismiss();
            }
        });

        // A touch that no menu item takes lands on the root view, which closes the popup and drops
        // the reference so the next slot tap builds a new one. Returning false leaves the event
        // unconsumed.
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (popupWindowPhoto != null && popupWindowPhoto.isShowing()) {
                    popupWindowPhoto.dismiss();
                    popupWindowPhoto = null;
                }
                return false;
            }
        });
    }
    /**
     * Same menu for photo slot two, using class_two.jpg and the request codes
     * PHOTO_REQUEST_TAKEPHOTO_ONE and PHOTO_REQUEST_GALLERY_ONE, so results land in bitmap1 and
     * iv_inquiry_photo_two.
     */
    private void showPopupWindowPhotoTwo() {
        View view = LayoutInflater.from(InquiryActivity.this).inflate(R.layout.layout_window_pic, null);
        showPopupWindowPhotoTwo = new PopupWindow(view,
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        showPopupWindowPhotoTwo.update();
        showPopupWindowPhotoTwo.setTouchable(true);

        showPopupWindowPhotoTwo.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        showPopupWindowPhotoTwo.setFocusable(true);

        ColorDrawable dw = new ColorDrawable(0x7DC0C0C0);
        // 设置弹出窗体的背景
        showPopupWindowPhotoTwo.setBackgroundDrawable(dw);
        showPopupWindowPhotoTwo.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        TextView item1 = (TextView) view.findViewById(R.id.tv_takePhoto);

        TextView item2 = (TextView) view.findViewById(R.id.tv_pickPhoto);
        item1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Slot two has its own capture file, so a capture for it does not overwrite slot
                // one's photo on disk.
                photoFileTwo = new File(Environment
                        .getExternalStorageDirectory()
                        + "/my_camera/class_two.jpg");
                if (!photoFileTwo.getParentFile().exists()) {
                    photoFileTwo.getParentFile().mkdirs();
                }
                Intent intent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(photoFileTwo));
                startActivityForResult(intent,
                        PHOTO_REQUEST_TAKEPHOTO_ONE);

                showPopupWindowPhotoTwo.dismiss();
            }
        });
        item2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*"); // 相片类型
                startActivityForResult(intent, PHOTO_REQUEST_GALLERY_ONE);

                showPopupWindowPhotoTwo.dismiss();
            }
        });

        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (showPopupWindowPhotoTwo != null && showPopupWindowPhotoTwo.isShowing()) {
                    showPopupWindowPhotoTwo.dismiss();
                    showPopupWindowPhotoTwo = null;
                }
                return false;
            }
        });
    }
    /**
     * Same menu for photo slot three, using class_three.jpg and the request codes
     * PHOTO_REQUEST_TAKEPHOTO_TWO and PHOTO_REQUEST_GALLERY_TWO, filling bitmap2 and
     * iv_inquiry_photo_three.
     */
    private void showPopupWindowPhotoThree() {
        View view = LayoutInflater.from(InquiryActivity.this).inflate(R.layout.layout_window_pic, null);
        showPopupWindowPhotoThree = new PopupWindow(view,
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        showPopupWindowPhotoThree.update();
        showPopupWindowPhotoThree.setTouchable(true);

        showPopupWindowPhotoThree.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        showPopupWindowPhotoThree.setFocusable(true);

        ColorDrawable dw = new ColorDrawable(0x7DC0C0C0);
        // 设置弹出窗体的背景
        showPopupWindowPhotoThree.setBackgroundDrawable(dw);
        showPopupWindowPhotoThree.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        TextView item1 = (TextView) view.findViewById(R.id.tv_takePhoto);

        TextView item2 = (TextView) view.findViewById(R.id.tv_pickPhoto);
        item1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                photoFileThree = new File(Environment
                        .getExternalStorageDirectory()
                        + "/my_camera/class_three.jpg");
                if (!photoFileThree.getParentFile().exists()) {
                    photoFileThree.getParentFile().mkdirs();
                }
                Intent intent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(photoFileThree));
                startActivityForResult(intent,
                        PHOTO_REQUEST_TAKEPHOTO_TWO);

                showPopupWindowPhotoThree.dismiss();
            }
        });
        item2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*"); // 相片类型
                startActivityForResult(intent, PHOTO_REQUEST_GALLERY_TWO);

                showPopupWindowPhotoThree.dismiss();
            }
        });

        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (showPopupWindowPhotoThree != null && showPopupWindowPhotoThree.isShowing()) {
                    showPopupWindowPhotoThree.dismiss();
                    showPopupWindowPhotoThree = null;
                }
                return false;
            }
        });
    }

    /**
     * Maps each request code to its slot, decodes the picture, compresses it with BitmapUtil.comp,
     * stores it in that slot's static bitmap and shows it. Filling slot one reveals slot two and
     * filling slot two reveals slot three, so slots open one at a time; a cancelled result changes
     * nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case PHOTO_REQUEST_GALLERY:
                if (resultCode == Activity.RESULT_OK) {
                    // data is read before the try block without a null check, so this path relies
                    // on the gallery returning an Intent whenever it reports RESULT_OK.
                    Uri uri = data.getData();
                    try {
                        // Any exception while loading or compressing the gallery image shows a
                        // toast and leaves the slot's previous bitmap and view as they were.
                        bitmap = BitmapUtil.comp(MediaStore.Images.Media.getBitmap(getContentResolver(), uri));
                        iv_inquiry_photo_one.setImageBitmap(bitmap);
                        iv_inquiry_photo_two.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        Toast.makeText(this, "获取照片失败",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                break;
            case PHOTO_REQUEST_GALLERY_ONE:
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData();
                    try {
                        bitmap1 = BitmapUtil.comp(MediaStore.Images.Media.getBitmap(getContentResolver(), uri));
                        iv_inquiry_photo_two.setImageBitmap(bitmap1);
                        iv_inquiry_photo_three.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        Toast.makeText(this, "获取照片失败",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                break;
            case PHOTO_REQUEST_GALLERY_TWO:
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData();
                    try {
                        bitmap2 = BitmapUtil.comp(MediaStore.Images.Media.getBitmap(getContentResolver(), uri));
                        iv_inquiry_photo_three.setImageBitmap(bitmap2);
                    } catch (Exception e) {
                        Toast.makeText(this, "获取照片失败",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Only the slot-three gallery case passes the result on to the superclass, and it
                // does so only when it did not return from the catch block.
                super.onActivityResult(requestCode, resultCode, data);
                break;
            case PHOTO_REQUEST_TAKEPHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    // The slot's old bitmap is recycled before it is replaced, whether it came
                    // from the camera or the gallery, so its pixel memory is released before the
                    // new full photo is decoded.
                    if (photoFile != null && bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                        System.gc();
                    }
                    if (photoFile != null) {
                        // loadBitmap with true downsamples to roughly the display width and
                        // applies the EXIF rotation before comp compresses the result.
                        bitmap = BitmapUtil.comp(loadBitmap(photoFile.getPath(), true));
                        iv_inquiry_photo_one.setImageBitmap(bitmap);
                        iv_inquiry_photo_two.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case PHOTO_REQUEST_TAKEPHOTO_ONE:
                if (resultCode == Activity.RESULT_OK) {
                    if (photoFileTwo != null && bitmap1 != null && !bitmap1.isRecycled()) {
                        bitmap1.recycle();
                        System.gc();
                    }
                    if (photoFileTwo != null) {
                        bitmap1 = BitmapUtil.comp(loadBitmap(photoFileTwo.getPath(), true));
                        iv_inquiry_photo_two.setImageBitmap(bitmap1);
                        iv_inquiry_photo_three.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case PHOTO_REQUEST_TAKEPHOTO_TWO:
                if (resultCode == Activity.RESULT_OK) {
                    if (photoFileThree != null && bitmap2 != null && !bitmap2.isRecycled()) {
                        bitmap2.recycle();
                        System.gc();
                    }
                    if (photoFileThree != null) {
                        bitmap2 = BitmapUtil.comp(loadBitmap(photoFileThree.getPath(), true));
                        iv_inquiry_photo_three.setImageBitmap(bitmap2);
                    }
                }
                break;
        }
    }

    /**
     * Decodes through the one-argument loadBitmap and, when adjustOritation is true, rotates the
     * result by the angle in the file's EXIF orientation tag. If the EXIF data cannot be read, or
     * the tag is missing or names any other orientation, the image is returned unrotated.
     */
    public Bitmap loadBitmap(String imgpath, boolean adjustOritation) {
        if (!adjustOritation) {
            return loadBitmap(imgpath);
        } else {
            Bitmap bm = loadBitmap(imgpath);
            int digree = 0;
            ExifInterface exif = null;
            try {
                exif = new ExifInterface(imgpath);
            } catch (IOException e) {
                e.printStackTrace();
                exif = null;
            }
            if (exif != null) {
                // 读取图片中相机方向信息
                int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_UNDEFINED);
                // Only the three pure rotations map to an angle. For example,
                // ORIENTATION_ROTATE_90 on a 4000x3000 decode yields a 3000x4000 bitmap after the
                // rotation below.
                switch (ori) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        digree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        digree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        digree = 270;
                        break;
                    default:
                        digree = 0;
                        break;
                }
            }
            if (digree != 0) {
                // 旋转图片
                Matrix m = new Matrix();
                m.postRotate(digree);
                // createBitmap returns a new rotated bitmap, and the method returns that one in
                // place of the unrotated decode; the true flag asks for filtering while
                // transforming.
                bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
                        bm.getHeight(), m, true);
                return bm;
            }
            return bm;
        }
    }

    /**
     * Decodes in two passes. The first, with inJustDecodeBounds, reads only the size and returns
     * no bitmap; the second uses a sample size equal to image width divided by display width in
     * integer arithmetic. A 4000-pixel-wide photo on a 1080-pixel display gives 4000/1080 = 3,
     * while an 800-pixel-wide image gives 0, which is raised to 1 so it decodes at full size.
     */
    public Bitmap loadBitmap(String imgpath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; // 这个参数设置为true才有效，
        // This local variable named bitmap hides the static field of the same name, so assignments
        // here do not touch photo slot one.
        Bitmap bitmap = BitmapFactory.decodeFile(imgpath, options); // 此时返回bm为空
        // Display width in pixels for the current orientation, so the same photo gets a larger
        // sample size in portrait than in landscape.
        int Wight = getWindowManager().getDefaultDisplay().getWidth();
        int ratio = options.outWidth / Wight;
        // 缩放比
        if (ratio <= 0) {
            ratio = 1;
        }
        options.inSampleSize = ratio;
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(imgpath, options);
        return bitmap;
    }

    /**
     * bitmap转换成base64的字符串
     */
    public static String bitmaptoString(Bitmap bitmap, int bitmapQuality) {
        // 将Bitmap转换成字符串
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        // Encodes as PNG, a lossless format, then as Base64 with DEFAULT flags, which insert line
        // breaks; the value that getParams sends therefore contains newlines.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
        byte[] bytes = bStream.toByteArray();
        String string = Base64.encodeToString(bytes, Base64.DEFAULT);
        return string;
    }

    /**
     * Builds the province picker over the fetched list but does not show it. Tapping a row
     * requests that province's cities through initNetforCity, and the province popup stays open
     * underneath until a city is chosen or its backdrop is touched.
     */
    private void popupProvince(ArrayList<ProvinceInfo> infoProvince) {
        View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_choice_item, null);
        ListView lv_choice_city_item = (ListView) view.findViewById(R.id.lv_choice_city_item);
        adapterProvince = new StartProvinceListAdapter(this, infoProvince);
        lv_choice_city_item.setAdapter(adapterProvince);
        lv_choice_city_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The list passed in is the same list the adapter shows, so position i maps
                // straight to the tapped province.
                ProvinceInfo proInfo = infoProvince.get(i);
                String proId = proInfo.getAreano();
                initNetforCity(proId);
            }
        });

        popupProvince = new PopupWindow(view,
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        popupProvince.update();
        popupProvince.setTouchable(true);

        popupProvince.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupProvince.setFocusable(true);

        ColorDrawable dw = new ColorDrawable(0x7DC0C0C0);
        // 设置弹出窗体的背景
        popupProvince.setBackgroundDrawable(dw);
        popupProvince.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (popupProvince != null && popupProvince.isShowing()) {
                    popupProvince.dismiss();

                    popupProvince = null;
                }
                return false;
            }
        });
    }

    /**
     * Builds the city picker. Picking a row writes the city name and code to the start or end
     * fields according to tag, switches the label from the grey placeholder colour to dark text,
     * then closes this popup and the province popup beneath it.
     */
    private void popupCity(ArrayList<CityInfo> infoCity) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_choice_item, null);
        ListView lv_choice_city_item = (ListView) contentView.findViewById(R.id.lv_choice_city_item);
        adapterCity = new CityListAdapter(this, infoCity);
        lv_choice_city_item.setAdapter(adapterCity);
        lv_choice_city_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                CityInfo cityInfo = infoCity.get(i);
                String cityName = cityInfo.getAreaname();
                String cityCode = cityInfo.getAreano();
                if ("start".equals(tag)) {
                    tv_inquiry_start_city.setText(cityName);
                    tv_inquiry_start_city.setTextColor(Color.parseColor("#323232"));
                    StartCityCode = cityCode;
                } else {
                    tv_inquiry_end_city.setText(cityName);
                    tv_inquiry_end_city.setTextColor(Color.parseColor("#323232"));
                    EndCityCode = cityCode;
                }
                // Closing both layers returns the user to the form in one tap. popupProvince is
                // checked for null because its backdrop touch listener may already have cleared
                // it.
                popupCity.dismiss();
                if (popupProvince != null) {
                    popupProvince.dismiss();
                }
            }
        });

        popupCity = new PopupWindow(contentView,
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        popupCity.update();
        popupCity.setTouchable(true);

        popupCity.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupCity.setFocusable(true);

        ColorDrawable dw = new ColorDrawable(0x7DC0C0C0);
        // 设置弹出窗体的背景
        popupCity.setBackgroundDrawable(dw);
        popupCity.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        contentView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (popupCity != null && popupCity.isShowing()) {
                    popupCity.dismiss();
                    popupCity = null;
                }
                return false;
            }
        });
    }

    /**
     * Builds the county picker. A pick fills the start or end fields just as a city pick does,
     * then closes the county, city and province popups.
     */
    private void popupCounty(final ArrayList<CountyInfo> infoCounty) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_choice_item, null);
        ListView lv_choice_city_item = (ListView) contentView.findViewById(R.id.lv_choice_city_item);
        adapterCounty = new CountyListAdapter(this, infoCounty);
        lv_choice_city_item.setAdapter(adapterCounty);
        lv_choice_city_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                CountyInfo cityInfo = infoCounty.get(i);
                String cityName = cityInfo.getAreaname();
                String cityCode = cityInfo.getAreano();
                if ("start".equals(tag)) {
                    tv_inquiry_start_city.setText(cityName);
                    tv_inquiry_start_city.setTextColor(Color.parseColor("#323232"));
                    StartCityCode = cityCode;
                } else {
                    tv_inquiry_end_city.setText(cityName);
                    tv_inquiry_end_city.setTextColor(Color.parseColor("#323232"));
                    EndCityCode = cityCode;
                }
                popupCounty.dismiss();
                popupCity.dismiss();
                popupProvince.dismiss();
            }
        });

        popupCounty = new PopupWindow(contentView,
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        popupCounty.update();
        popupCounty.setTouchable(true);

        popupCounty.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupCounty.setFocusable(true);

        ColorDrawable dw = new ColorDrawable(0x7DC0C0C0);
        // 设置弹出窗体的背景
        popupCounty.setBackgroundDrawable(dw);
        popupCounty.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        contentView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (popupCity != null && popupCity.isShowing()) {
                    popupCity.dismiss();
                    popupCity = null;
                }
                return false;
            }
        });
    }

    /**
     * Handles the province list reply. On result 1 it keeps the list, builds the picker and shows
     * it full screen; ll_inquiry_start only supplies the window to attach to, and it is used
     * whether tag is "start" or "end". On result 0 the server's message is shown.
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
                popupProvince.showAtLocation(ll_inquiry_start, Gravity.BOTTOM, 0, 0);
                Log.v("followline", result.getMsg());
            } else if (result.getResult() == 0) {
                String msg = result.getMsg();
                Toast.makeText(InquiryActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Network failures for the province, city and county lists all show the same toast and leave
     * any open pickers as they are.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError arg0) {
            Toast.makeText(InquiryActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Same as the province handler but for cities; the new city popup is shown over the province
     * popup, which is still open.
     */
    Response.Listener<String> listener1 = new Response.Listener<String>() {
        @Override
        public void onResponse(String arg0) {
            Log.v("text", arg0);
            gson = new Gson();
            Type type = new TypeToken<CityResult>() {
            }.getType();
            CityResult result = gson.fromJson(arg0, type);
            if (result.getResult() == 1) {
                infoCity = result.getData();
                popupCity(infoCity);
                popupCity.showAtLocation(ll_inquiry_start, Gravity.BOTTOM, 0, 0);
                Log.v("followline", result.getMsg());
            } else if (result.getResult() == 0) {
                String msg = result.getMsg();
                Toast.makeText(InquiryActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    };
    Response.ErrorListener errorListener1 = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError arg0) {
            Toast.makeText(InquiryActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * County reply handler. Besides result 1 with data, it handles result 1 with a null list by
     * asking the user to choose again, since there is nothing to list below the chosen city.
     */
    Response.Listener<String> listener4 = new Response.Listener<String>() {
        @Override
        public void onResponse(String arg0) {
            Log.v("text", arg0);
            gson = new Gson();
            CountyResult result = gson.fromJson(arg0, CountyResult.class);
            if (result.getResult() == 1) {
                infoCounty = result.getData();
                if (infoCounty != null) {
                    popupCounty(infoCounty);
                    popupCounty.showAtLocation(ll_inquiry_start, Gravity.BOTTOM, 0, 0);
                } else {
                    Toast.makeText(InquiryActivity.this, "没有下级区县请重新选择", Toast.LENGTH_SHORT).show();
                }
            } else if (result.getResult() == 0) {
                String msg = result.getMsg();
                Toast.makeText(InquiryActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    };
    Response.ErrorListener errorListener4 = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError arg0) {
            Toast.makeText(InquiryActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Clears the cached province list and POSTs to AppLine-chooseProv with no parameters. The
     * picker is built only when listener receives the reply, so the tag set by the caller is
     * already in place by then.
     */
    public void initNetforProvince() {
        infoProvince = new ArrayList<ProvinceInfo>();
        StringRequest request = new StringRequest(Request.Method.POST, Config.url + "AppLine-chooseProv", listener,
                errorListener) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                Log.e("followline", Config.url + "AppLogin-login");
                Log.e("followline", "" + params.toString());
                return params;
            }
        };
        AppApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Requests the cities of the given province code by GET, with the code in the query string.
     * Volley sends getParams only as a request body, so the empty map here adds nothing.
     */
    public void initNetforCity(final String areano) {
        infoCity = new ArrayList<CityInfo>();
        StringRequest request = new StringRequest(Request.Method.GET, Config.url + "AppLine-chooseCity?areano=" + areano, listener1,
                errorListener1) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        AppApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Requests the counties under the given code the same way, with the reply handled by listener4
     * and errorListener4.
     */
    public void initNetforCounty(final String areano) {
        infoCounty = new ArrayList<CountyInfo>();
        StringRequest request = new StringRequest(Request.Method.GET, Config.url + "AppLine-chooseArea?areano=" + areano, listener4,
                errorListener4) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        AppApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * The back key posts the same ThreeEvent as the title back button and finishes the activity;
     * the event is still passed to super afterwards.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK&& event.getAction() == KeyEvent.ACTION_DOWN) {
            EventBus.getDefault().post(new ThreeEvent("FirstEvent"));
            finish();
        }return super.onKeyDown(keyCode, event);
    }
}
