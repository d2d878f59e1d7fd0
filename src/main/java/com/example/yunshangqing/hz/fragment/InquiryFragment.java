/*
 * Runs a cargo inquiry form: the user picks start and end places through province-then-city popup
 * lists loaded with Volley, types goods name, weight, volume, count and remarks, picks a count
 * unit, and attaches up to three photos from the camera or gallery. One of two submit rows
 * validates the form and posts everything to the AppGoods-addGoods endpoint, with Isrelease "0" or
 * "1". On result 1 it opens OkInquiryActivity or ReleaseOkTwoActivity respectively. Views, city
 * codes and photo bitmaps live in static fields, so the static clean() can reset the form without
 * a fragment instance. onDestroyView drops those statics only while they still belong to this
 * instance's view.
 */
package com.example.yunshangqing.hz.fragment;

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
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Base64;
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
import com.example.yunshangqing.hz.activity.OkInquiryActivity;
import com.example.yunshangqing.hz.activity.ReleaseOkTwoActivity;
import com.example.yunshangqing.hz.adapter.CityListAdapter;
import com.example.yunshangqing.hz.adapter.CountyListAdapter;
import com.example.yunshangqing.hz.adapter.StartProvinceListAdapter;
import com.example.yunshangqing.hz.application.AppApplication;
import com.example.yunshangqing.hz.info.CityInfo;
import com.example.yunshangqing.hz.info.CountyInfo;
import com.example.yunshangqing.hz.info.FirstEvent;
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
 * A single onClick switch handles every view that initEvent registers, dispatching on the clicked
 * view's id; the network callbacks are held as listener fields and chosen per request.
 */
public class InquiryFragment extends Fragment implements View.OnClickListener {
    private View inquiryView;
    private LinearLayout ll_inquiry_t, ll_inquiry_lifang, ll_inquiry_fang, ll_inquiry_kg;
    private LinearLayout ll_inquiry_piece, ll_inquiry_box, ll_inquiry_platform, ll_inquiry_no_phone, ll_inquiry_phone_number;
    /**
     * Each option has a selected and a not-selected image, and the code keeps exactly one of each
     * pair visible; the visible marker is what submit reads back to derive the count unit.
     */
    private static ImageView iv_t_selected, iv_t_no_selected, iv_lifang_selected, iv_lifang_no_selected, iv_fang_selected, iv_fang_no_selected;
    private static ImageView iv_kg_selected, iv_kg_no_selected, iv_piece_selected, iv_piece_no_selected, iv_box_selected, iv_box_no_selected, iv_platform_selected, iv_platform_no_selected;
    private TextView tv_t, tv_lifang, tv_fang, tv_kg, tv_jian, tv_xiang, tv_tai;
    private LinearLayout ll_inquiry_start, ll_inquiry_end;
    /**
     * tv_inquiry_start_city doubles as the marker clean() checks to decide whether a live view is
     * bound to the statics.
     */
    private static TextView tv_inquiry_start_city, tv_inquiry_end_city;
    /**
     * These fields are read inside the requests' getParams, which Volley calls when it builds the
     * body, so the text sent is whatever the fields hold at that moment.
     */
    private static EditText et_inquiry_name, et_inquiry_weight, et_inquiry_volume, et_inquiry_number, et_inquiry_remarks;
    private static ImageView iv_inquiry_photo_one, iv_inquiry_photo_two, iv_inquiry_photo_three, iv_inquiry_photo_four, iv_inquiry_photo_five;
    /**
     * Holds "start" or "end" and is set just before the province lookup; the city and county item
     * clicks read it to decide which label and code receive the chosen place, with any value other
     * than "start" meaning the end side.
     */
    private String tag = "start";
    /**
     * Weightunit and Volumeunit are taken once from label text in initUi; Numberunit changes on
     * the piece, box and platform clicks and is recomputed from the visible marker at submit.
     */
    private String Weightunit, Volumeunit, Numberunit;
    /**
     * Both submit paths treat this value as "no place chosen" and stop with a toast, so resetting
     * to it in onCreate and clean() forces a new pick.
     */
    private static String StartCityCode = "100000000";
    private static String EndCityCode = "100000000";
    /**
     * Set to "0" by initInquiry and "1" by initRelease and sent as the Isrelease parameter; it is
     * the only request parameter the two submit paths set differently.
     */
    private String Isrelease;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        inquiryView = inflater.inflate(R.layout.fragment_inquiry_layout, container, false);
        return inquiryView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartCityCode = EndCityCode = "100000000";// the codes are static: a new form starts without cities
        // Created before any view exists so that both submit branches and their response listeners
        // can show and cancel the same progress view.
        pv = new ProgressView(getActivity());
        // Posted to the default EventBus each time the fragment is created, before any view is
        // inflated.
        EventBus.getDefault().post(new FirstEvent("FirstEvent"));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initUi must come first: initEvent dereferences the layouts and image views that initUi
        // looks up, and they are null until then.
        initUi(view);
        initEvent();
    }

    @Override
    public void onDestroyView() {
        // A newer instance may already have rebound the statics in its own initUi; comparing this
        // view's name field with the static one clears them only when they still point at this
        // view, so the newer form keeps working.
        if (inquiryView != null && inquiryView.findViewById(R.id.et_inquiry_name) == et_inquiry_name) {
            iv_t_selected = iv_t_no_selected = iv_lifang_selected = iv_lifang_no_selected = null;
            iv_piece_selected = iv_piece_no_selected = iv_box_selected = iv_box_no_selected = null;
            iv_platform_selected = iv_platform_no_selected = null;
            tv_inquiry_start_city = tv_inquiry_end_city = null;
            et_inquiry_name = et_inquiry_weight = et_inquiry_volume = et_inquiry_number = et_inquiry_remarks = null;
            iv_inquiry_photo_one = iv_inquiry_photo_two = iv_inquiry_photo_three = iv_inquiry_photo_four = iv_inquiry_photo_five = null;
        }
        super.onDestroyView();
    }

    /**
     * Routes clicks on the start and end pickers, the three count-unit options, both submit rows
     * and all five photo slots to onClick.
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
     * Looks up the form's views and stores most of them in static fields, replacing any references
     * left by an earlier instance.
     */
    private void initUi(View view) {
        ll_inquiry_t = (LinearLayout) view.findViewById(R.id.ll_inquiry_t);
        ll_inquiry_lifang = (LinearLayout) view.findViewById(R.id.ll_inquiry_lifang);
        ll_inquiry_piece = (LinearLayout) view.findViewById(R.id.ll_inquiry_piece);
        ll_inquiry_box = (LinearLayout) view.findViewById(R.id.ll_inquiry_box);
        ll_inquiry_platform = (LinearLayout) view.findViewById(R.id.ll_inquiry_platform);

        iv_t_selected = (ImageView) view.findViewById(R.id.iv_t_selected);
        iv_t_no_selected = (ImageView) view.findViewById(R.id.iv_t_no_selected);
        iv_lifang_selected = (ImageView) view.findViewById(R.id.iv_lifang_selected);
        iv_lifang_no_selected = (ImageView) view.findViewById(R.id.iv_lifang_no_selected);
        iv_piece_selected = (ImageView) view.findViewById(R.id.iv_piece_selected);
        iv_piece_no_selected = (ImageView) view.findViewById(R.id.iv_piece_no_selected);
        iv_box_selected = (ImageView) view.findViewById(R.id.iv_box_selected);
        iv_box_no_selected = (ImageView) view.findViewById(R.id.iv_box_no_selected);
        iv_platform_selected = (ImageView) view.findViewById(R.id.iv_platform_selected);
        iv_platform_no_selected = (ImageView) view.findViewById(R.id.iv_platform_no_selected);

        tv_t = (TextView) view.findViewById(R.id.tv_t);
        tv_lifang = (TextView) view.findViewById(R.id.tv_lifang);
        tv_jian = (TextView) view.findViewById(R.id.tv_jian);
        tv_xiang = (TextView) view.findViewById(R.id.tv_xiang);
        tv_tai = (TextView) view.findViewById(R.id.tv_tai);

        ll_inquiry_start = (LinearLayout) view.findViewById(R.id.ll_inquiry_start);
        ll_inquiry_end = (LinearLayout) view.findViewById(R.id.ll_inquiry_end);
        ll_inquiry_no_phone = (LinearLayout) view.findViewById(R.id.ll_inquiry_no_phone);
        ll_inquiry_phone_number = (LinearLayout) view.findViewById(R.id.ll_inquiry_phone_number);
        tv_inquiry_start_city = (TextView) view.findViewById(R.id.tv_inquiry_start_city);
        tv_inquiry_end_city = (TextView) view.findViewById(R.id.tv_inquiry_end_city);

        et_inquiry_name = (EditText) view.findViewById(R.id.et_inquiry_name);
        et_inquiry_weight = (EditText) view.findViewById(R.id.et_inquiry_weight);
        et_inquiry_volume = (EditText) view.findViewById(R.id.et_inquiry_volume);
        et_inquiry_number = (EditText) view.findViewById(R.id.et_inquiry_number);
        et_inquiry_remarks = (EditText) view.findViewById(R.id.et_inquiry_remarks);

        iv_inquiry_photo_one = (ImageView) view.findViewById(R.id.iv_inquiry_photo_one);
        iv_inquiry_photo_two = (ImageView) view.findViewById(R.id.iv_inquiry_photo_two);
        iv_inquiry_photo_three = (ImageView) view.findViewById(R.id.iv_inquiry_photo_three);
        iv_inquiry_photo_four = (ImageView) view.findViewById(R.id.iv_inquiry_photo_four);
        iv_inquiry_photo_five = (ImageView) view.findViewById(R.id.iv_inquiry_photo_five);

        // Defaults come from the layout's own label text; Numberunit starts as the piece label,
        // matching the piece marker that clean() selects.
        Weightunit = tv_t.getText().toString();
        Volumeunit = tv_lifang.getText().toString();
        Numberunit = tv_jian.getText().toString();
    }

    /**
     * Static reset for the whole form. When tv_inquiry_start_city is null no view is bound, so
     * only the city codes and the three bitmaps are reset. Otherwise it also restores the
     * placeholder labels in grey, empties the text fields, selects the piece marker and resets the
     * photo slots. Only this one field is checked because initUi assigns the statics as a group
     * and onDestroyView clears them as a group.
     */
    public static void clean() {
        if (tv_inquiry_start_city == null) {
            StartCityCode = EndCityCode = "100000000";
            bitmap = bitmap1 = bitmap2 = null;
            return;
        }
        tv_inquiry_start_city.setText("请选择起始地");
        tv_inquiry_start_city.setTextColor(Color.parseColor("#a4a4a4"));
        tv_inquiry_end_city.setText("请选择目的地");
        tv_inquiry_end_city.setTextColor(Color.parseColor("#a4a4a4"));
        StartCityCode = "100000000";
        EndCityCode = "100000000";

        et_inquiry_name.setText("");
        et_inquiry_weight.setText("");
        et_inquiry_volume.setText("");
        et_inquiry_number.setText("");
        et_inquiry_remarks.setText("");

        // Numberunit is an instance field that this static method cannot reach; submit recomputes
        // it from these markers, so restoring the piece marker is enough to reset the unit.
        iv_piece_selected.setVisibility(View.VISIBLE);
        iv_piece_no_selected.setVisibility(View.GONE);
        iv_box_selected.setVisibility(View.GONE);
        iv_box_no_selected.setVisibility(View.VISIBLE);
        iv_platform_selected.setVisibility(View.GONE);
        iv_platform_no_selected.setVisibility(View.VISIBLE);
        // Nulling each bitmap also removes it from the next request, because getParams adds Pic1
        // to Pic3 only for non-null bitmaps.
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
        // Only slot one stays visible with the add-photo background; onActivityResult reveals slot
        // two after slot one gets a picture, and slot three after slot two.
        iv_inquiry_photo_one.setBackgroundResource(R.mipmap.my_add_zhaopian);
        iv_inquiry_photo_one.setVisibility(View.VISIBLE);
        iv_inquiry_photo_two.setVisibility(View.GONE);
        iv_inquiry_photo_two.setBackgroundResource(R.mipmap.my_add_zhaopian);
        iv_inquiry_photo_three.setVisibility(View.GONE);
        iv_inquiry_photo_three.setBackgroundResource(R.mipmap.my_add_zhaopian);
    }

    @Override
    public void onClick(View v) {
        // Every registered view reaches this switch; clicks whose id matches no case fall through
        // without effect.
        switch (v.getId()) {
            case R.id.ll_inquiry_start:
                // Tapping the picker while the province list is open closes it. Otherwise the side
                // is recorded in tag and provinces are requested; the popup itself is built and
                // shown only when the response arrives in listener.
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
            case R.id.ll_inquiry_piece:
                // A count unit can be chosen only once a count is typed; with an empty count it
                // shows a toast and leaves the markers and Numberunit unchanged.
                if(et_inquiry_number.getText().toString().equals("")){
                    Toast.makeText(getActivity(),"请先输入数量",Toast.LENGTH_SHORT).show();
                }else {
                    // Shows the selected image for this option and the not-selected image for the
                    // other two, then takes the option's label text as the unit.
                    iv_piece_selected.setVisibility(View.VISIBLE);
                    iv_piece_no_selected.setVisibility(View.GONE);
                    iv_box_selected.setVisibility(View.GONE);
                    iv_box_no_selected.setVisibility(View.VISIBLE);
                    iv_platform_selected.setVisibility(View.GONE);
                    iv_platform_no_selected.setVisibility(View.VISIBLE);
                    Numberunit = tv_jian.getText().toString();
                }

                break;
            case R.id.ll_inquiry_box:
                if(et_inquiry_number.getText().toString().equals("")){
                    Toast.makeText(getActivity(),"请先输入数量",Toast.LENGTH_SHORT).show();
                }else {
                    iv_piece_selected.setVisibility(View.GONE);
                    iv_piece_no_selected.setVisibility(View.VISIBLE);
                    iv_box_selected.setVisibility(View.VISIBLE);
                    iv_box_no_selected.setVisibility(View.GONE);
                    iv_platform_selected.setVisibility(View.GONE);
                    iv_platform_no_selected.setVisibility(View.VISIBLE);
                    Numberunit = tv_xiang.getText().toString();
                }
                 break;
            case R.id.ll_inquiry_platform:
                 if(et_inquiry_number.getText().toString().equals("")){
                     Toast.makeText(getActivity(),"请先输入数量",Toast.LENGTH_SHORT).show();
                 }else {
                     iv_piece_selected.setVisibility(View.GONE);
                     iv_piece_no_selected.setVisibility(View.VISIBLE);
                     iv_box_selected.setVisibility(View.GONE);
                     iv_box_no_selected.setVisibility(View.VISIBLE);
                     iv_platform_selected.setVisibility(View.VISIBLE);
                     iv_platform_no_selected.setVisibility(View.GONE);
                     Numberunit = tv_tai.getText().toString();
                 }

                break;
            case R.id.iv_inquiry_photo_one:
                // The photo popup is rebuilt on every open. A touch on its dimmed area nulls the
                // field, so the next tap takes the else branch again.
                if (popupWindowPhoto != null && popupWindowPhoto.isShowing()) {
                    popupWindowPhoto.dismiss();
                } else {
                    showPopupWindowPhoto();
                    // The popup is full screen, so the anchor view only supplies the window token
                    // and Gravity.BOTTOM with zero offsets places it over the whole window.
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
            case R.id.ll_inquiry_no_phone:
                // The event is posted before validation, so it goes out even when one of the
                // checks below stops the submit.
                EventBus.getDefault().post(new ThreeEvent("FirstEvent"));
                // Checks run in a fixed order and the first failure shows its toast and stops:
                // start place, end place, goods name, then at least one of weight, volume or
                // count. For example, with both places chosen, a name typed and only weight "5"
                // filled, all checks pass and the request is sent.
                if(StartCityCode.equals("100000000")){
                    Toast.makeText(getActivity(),"请选择起始地",Toast.LENGTH_SHORT).show();
                }else if (EndCityCode.equals("100000000")) {
                    Toast.makeText(getActivity(),"请选择目的地",Toast.LENGTH_SHORT).show();
                }else if (et_inquiry_name.getText().toString().equals("")){
                    Toast.makeText(getActivity(),"请输入货物名称",Toast.LENGTH_SHORT).show();
                }else if (et_inquiry_weight.getText().toString().equals("") && et_inquiry_volume.getText().toString().equals("") && et_inquiry_number.getText().toString().equals("")){
                    Toast.makeText(getActivity(),"请输入货物数据",Toast.LENGTH_SHORT).show();
                }else {
                    // Derived from the visible marker rather than trusted from the field: box
                    // gives tv_xiang's text, platform gives tv_tai's, anything else gives
                    // tv_jian's. This keeps the unit right after clean() has reset the markers
                    // without touching Numberunit.
                    Numberunit = (iv_box_selected.getVisibility() == View.VISIBLE ? tv_xiang : iv_platform_selected.getVisibility() == View.VISIBLE ? tv_tai : tv_jian).getText().toString();
                    // The request is only queued here; the progress view shown next is cancelled
                    // by listener2 or errorListener2 when the reply or the failure arrives.
                    initInquiry();
                    pv.showProgress("");
                }
                break;

            // Same validation and unit derivation as the branch above, but it sends through
            // initRelease, whose success opens a different screen.
            case R.id.ll_inquiry_phone_number:
                EventBus.getDefault().post(new ThreeEvent("FirstEvent"));
                if(StartCityCode.equals("100000000")){
                    Toast.makeText(getActivity(),"请选择起始地",Toast.LENGTH_SHORT).show();
                }else if (EndCityCode.equals("100000000")) {
                    Toast.makeText(getActivity(),"请选择目的地",Toast.LENGTH_SHORT).show();
                }else if (et_inquiry_name.getText().toString().equals("")){
                    Toast.makeText(getActivity(),"请输入货物名称",Toast.LENGTH_SHORT).show();
                }else if (et_inquiry_weight.getText().toString().equals("") && et_inquiry_volume.getText().toString().equals("") && et_inquiry_number.getText().toString().equals("")){
                    Toast.makeText(getActivity(),"请输入货物数据",Toast.LENGTH_SHORT).show();
                }else {
                    Numberunit = (iv_box_selected.getVisibility() == View.VISIBLE ? tv_xiang : iv_platform_selected.getVisibility() == View.VISIBLE ? tv_tai : tv_jian).getText().toString();
                    initRelease();
                    pv.showProgress("");
                }
                break;
        }
    }

    private AlertDialog alertDialog;
    private Gson gson;
    private InquiryNewsInfo info;

    /**
     * Handles the AppGoods-addGoods reply for initInquiry. For result 1 it posts ThreeEvent, opens
     * OkInquiryActivity and cancels the progress view; for result 0 it cancels the progress view
     * and shows the server's msg as a toast.
     */
    Response.Listener<String> listener2 = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {
            Log.v("text", response);
            //解析JSON数据
            gson = new Gson();
            InquiryNewsResult result = gson.fromJson(response, InquiryNewsResult.class);
            LogUtils.e(result.toString());
            // The branches test the numeric result field that Gson fills from the reply's JSON.
            if (result.getResult() == 1) {
                EventBus.getDefault().post(new ThreeEvent("FirstEvent"));

                Intent intent = new Intent(getActivity(), OkInquiryActivity.class);
                startActivity(intent);

                pv.cancelProgress();
                Log.v("Params", result.getMsg());
            } else if (result.getResult() == 0) {
                pv.cancelProgress();
                //显示错误信息
                String msg = result.getMsg();
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * A network or HTTP failure only hides the progress view; the form keeps its contents, so the
     * user can submit again.
     */
    Response.ErrorListener errorListener2 = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            pv.cancelProgress();
        }
    };

    /**
     * Sets Isrelease to "0" and queues a POST whose form body is built lazily in getParams from
     * the current fields and the static city codes and bitmaps.
     */
    public void initInquiry() {
        Isrelease = "0";
        // Same endpoint as initRelease; the two differ only in the Isrelease value and in which
        // listeners receive the reply.
        StringRequest request = new StringRequest(Request.Method.POST, Config.url + "AppGoods-addGoods", listener2, errorListener2) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("u_id", Config.u_id);
                params.put("First_location", StartCityCode);
                params.put("End_location", EndCityCode);
                params.put("Name", et_inquiry_name.getText().toString());
                params.put("Isrelease", Isrelease);
                // Each measure travels with its unit only when typed. For example, weight "5",
                // empty volume and count "3" with box selected give Weight=5 with Weightunit,
                // Number=3 with tv_xiang's text as Numberunit, and no Volume keys at all.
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
                // Slots one to three map to Pic1 to Pic3, each sent as a Base64 string made by
                // bitmaptoString.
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
    private String Pic;
    /**
     * Same handling as listener2 for the initRelease reply, except that success opens
     * ReleaseOkTwoActivity.
     */
    Response.Listener<String> listener3 = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {
            Log.v("text", response);
            //解析JSON数据

            gson = new Gson();

            InquiryNewsResult result = gson.fromJson(response, InquiryNewsResult.class);

            if (result.getResult() == 1) {
                EventBus.getDefault().post(new ThreeEvent("FirstEvent"));

                Intent intent = new Intent(getActivity(), ReleaseOkTwoActivity.class);
                startActivity(intent);

                pv.cancelProgress();
                Log.v("Params", result.getMsg());
            } else if (result.getResult() == 0) {
                pv.cancelProgress();
                //显示错误信息
                String msg = result.getMsg();

                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();

            }
        }
    };

    /**
     * As with errorListener2, a failure only hides the progress view.
     */
    Response.ErrorListener errorListener3 = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            pv.cancelProgress();
        }
    };

    /**
     * Identical to initInquiry apart from Isrelease "1" and the listener pair listener3 and
     * errorListener3.
     */
    public void initRelease() {
        Isrelease = "1";
        StringRequest request = new StringRequest(Request.Method.POST, Config.url + "AppGoods-addGoods", listener3, errorListener3) {
            @Override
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
     * Each photo slot owns a pair of request codes, camera then gallery: 1 and 2 for slot one, 3
     * and 4 for slot two, 5 and 6 for slot three. onActivityResult uses them to pick the bitmap
     * field and image view to fill.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_TAKEPHOTO_ONE = 3;// 拍照
    private static final int PHOTO_REQUEST_GALLERY_ONE = 4;// 从相册中选择
    private static final int PHOTO_REQUEST_TAKEPHOTO_TWO = 5;// 拍照
    private static final int PHOTO_REQUEST_GALLERY_TWO = 6;// 从相册中选择
    /**
     * bitmap, bitmap1 and bitmap2 back photo slots one to three; they are static so clean() can
     * drop them and getParams can read them.
     */
    private static Bitmap bitmap, bitmap1, bitmap2, bitmap3, bitmap4;
    private PopupWindow popupWindowPhoto;// 自定义PopWindow
    private PopupWindow showPopupWindowPhotoTwo, showPopupWindowPhotoThree, showPopupWindowPhotoFour, showPopupWindowPhotoFive;
    /**
     * Target files passed to the camera through EXTRA_OUTPUT. With that extra the camera app
     * writes the full image to the file, so onActivityResult decodes from the path instead of
     * reading the returned intent.
     */
    private File photoFile;
    private File photoFileTwo;
    private File photoFileThree;


    /**
     * Builds a fresh full-screen chooser for slot one that offers camera or gallery. The caller
     * shows it, and each choice dismisses it after starting the matching activity for result.
     */
    private void showPopupWindowPhoto() {

        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.layout_window_pic, null);
        popupWindowPhoto = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindowPhoto.update();
        popupWindowPhoto.setTouchable(true);
        popupWindowPhoto.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        // Being focusable with a non-null background lets the back key dismiss the popup; the
        // background is the dim colour drawn behind the two choices.
        popupWindowPhoto.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x7DC0C0C0);
        popupWindowPhoto.setBackgroundDrawable(dw);
        popupWindowPhoto.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        TextView item1 = (TextView) contentView.findViewById(R.id.tv_takePhoto);
        TextView item2 = (TextView) contentView.findViewById(R.id.tv_pickPhoto);
        item1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file name is fixed per slot, so a new capture for slot one overwrites the
                // previous one. The my_camera folder is created first because the camera app
                // cannot write into a directory that does not exist.
                photoFile = new File(Environment.getExternalStorageDirectory() + "/my_camera/fragment_one.jpg");
                if (!photoFile.getParentFile().exists()) {
                    photoFile.getParentFile().mkdirs();
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
                popupWindowPhoto.dismiss();
            }
        });
        item2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery result comes back as a content Uri in data.getData(), which
                // onActivityResult decodes through the ContentResolver.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");//相片类型
                startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                popupWindowPhoto.dismiss();
            }
        });
        // The two item views are clickable and consume their own touches, so this listener sees
        // only touches on the rest of the content. It dismisses the popup and nulls the field.
        contentView.setOnTouchListener(new View.OnTouchListener() {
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
     * Slot two's copy of the chooser, writing to fragment_two.jpg and using request codes 3 and 4.
     */
    private void showPopupWindowPhotoTwo() {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.layout_window_pic, null);
        showPopupWindowPhotoTwo = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        showPopupWindowPhotoTwo.update();
        showPopupWindowPhotoTwo.setTouchable(true);
        showPopupWindowPhotoTwo.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        showPopupWindowPhotoTwo.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x7DC0C0C0);
        showPopupWindowPhotoTwo.setBackgroundDrawable(dw);
        showPopupWindowPhotoTwo.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        TextView item1 = (TextView) contentView.findViewById(R.id.tv_takePhoto);
        TextView item2 = (TextView) contentView.findViewById(R.id.tv_pickPhoto);
        item1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoFileTwo = new File(Environment.getExternalStorageDirectory() + "/my_camera/fragment_two.jpg");
                if (!photoFileTwo.getParentFile().exists()) {
                    photoFileTwo.getParentFile().mkdirs();
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFileTwo));
                startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO_ONE);
                showPopupWindowPhotoTwo.dismiss();
            }
        });
        item2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");//相片类型
                startActivityForResult(intent, PHOTO_REQUEST_GALLERY_ONE);
                showPopupWindowPhotoTwo.dismiss();
            }
        });
        contentView.setOnTouchListener(new View.OnTouchListener() {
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
     * Slot three's copy of the chooser, writing to fragment_three.jpg and using request codes 5
     * and 6.
     */
    private void showPopupWindowPhotoThree() {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.layout_window_pic, null);
        showPopupWindowPhotoThree = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        showPopupWindowPhotoThree.update();
        showPopupWindowPhotoThree.setTouchable(true);
        showPopupWindowPhotoThree.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        showPopupWindowPhotoThree.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x7DC0C0C0);
        showPopupWindowPhotoThree.setBackgroundDrawable(dw);
        showPopupWindowPhotoThree.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        TextView item1 = (TextView) contentView.findViewById(R.id.tv_takePhoto);
        TextView item2 = (TextView) contentView.findViewById(R.id.tv_pickPhoto);
        item1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoFileThree = new File(Environment.getExternalStorageDirectory() + "/my_camera/fragment_three.jpg");
                if (!photoFileThree.getParentFile().exists()) {
                    photoFileThree.getParentFile().mkdirs();
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFileThree));
                startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO_TWO);
                showPopupWindowPhotoThree.dismiss();
            }
        });
        item2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");//相片类型
                startActivityForResult(intent, PHOTO_REQUEST_GALLERY_TWO);
                showPopupWindowPhotoThree.dismiss();
            }
        });
        contentView.setOnTouchListener(new View.OnTouchListener() {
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
     * Only RESULT_OK changes anything, so a cancelled camera or gallery leaves the slot's bitmap
     * and image as they were.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case PHOTO_REQUEST_TAKEPHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    // The slot's old bitmap is recycled before a new camera image replaces it,
                    // releasing its pixel memory ahead of the next decode.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                        System.gc();
                    }
                    if (photoFile != null) {
                        // The camera image is decoded scaled to the screen width and turned
                        // upright from its EXIF orientation, then passed through BitmapUtil.comp
                        // before it is stored and shown.
                        bitmap = BitmapUtil.comp(loadBitmap(photoFile.getPath(), true));
                        iv_inquiry_photo_one.setImageBitmap(bitmap);
                        // Filling slot one reveals slot two, which builds the one-by-one reveal
                        // that clean() restarts.
                        iv_inquiry_photo_two.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case PHOTO_REQUEST_GALLERY:
                if (resultCode == Activity.RESULT_OK) {
                    // 从相册返回的数据
                    Uri uri = data.getData();
                    try {
                        bitmap = BitmapUtil.comp(MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri));
                        iv_inquiry_photo_one.setImageBitmap(bitmap);
                        iv_inquiry_photo_two.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), "获取照片失败", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case PHOTO_REQUEST_TAKEPHOTO_ONE:
                if (resultCode == Activity.RESULT_OK) {
                    if (bitmap1 != null && !bitmap1.isRecycled()) {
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
            case PHOTO_REQUEST_GALLERY_ONE:
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData();
                    try {
                        bitmap1 = BitmapUtil.comp(MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri));
                        iv_inquiry_photo_two.setImageBitmap(bitmap1);
                        iv_inquiry_photo_three.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), "获取照片失败", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case PHOTO_REQUEST_TAKEPHOTO_TWO:
                if (resultCode == Activity.RESULT_OK) {
                    if (bitmap2 != null && !bitmap2.isRecycled()) {
                        bitmap2.recycle();
                        System.gc();
                    }
                    if (photoFileThree != null) {
                        bitmap2 = BitmapUtil.comp(loadBitmap(photoFileThree.getPath(), true));
                        // Slot three is the last slot the form reveals, so no further view is made
                        // visible here.
                        iv_inquiry_photo_three.setImageBitmap(bitmap2);
                    }
                }
                break;
            case PHOTO_REQUEST_GALLERY_TWO:
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData();
                    try {
                        bitmap2 = BitmapUtil.comp(MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri));
                        iv_inquiry_photo_three.setImageBitmap(bitmap2);
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), "获取照片失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                super.onActivityResult(requestCode, resultCode, data);
                break;
            default:
                break;
        }
    }

    /**
     * With adjustOritation false it returns the plain sampled decode. Otherwise it reads the EXIF
     * orientation and rotates by 90, 180 or 270 degrees; any other tag value, including mirrored
     * ones, leaves the image as decoded. For example, a ROTATE_90 photo decoded as 2000x1500 comes
     * back as 1500x2000.
     */
    public Bitmap loadBitmap(final String imgpath, boolean adjustOritation) {
        if (!adjustOritation) {
            return loadBitmap(imgpath);
        } else {

            Bitmap bm = loadBitmap(imgpath);
            int digree = 0;
            ExifInterface exif = null;
            try {
                // If the EXIF data cannot be read, the degree stays 0 and the decoded bitmap is
                // returned unrotated.
                exif = new ExifInterface(imgpath);
            } catch (IOException e) {
                e.printStackTrace();
                exif = null;
            }
            if (exif != null) {
                // 读取图片中相机方向信息
                int ori = exif.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_UNDEFINED);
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
            // Rotation builds a new bitmap with filtering through a matrix; width and height swap
            // for 90 and 270.
            if (digree != 0) {
                // 旋转图片
                Matrix m = new Matrix();
                m.postRotate(digree);
                bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
                        bm.getHeight(), m, true);
            }
            return bm;
        }
    }

    /**
     * Decodes in two passes: the first reads only the image bounds, the second decodes using a
     * sample size from the integer ratio of image width to screen width. For example, 4000 / 1080
     * gives 3, which BitmapFactory rounds down to the power of two 2, so the result is 2000 pixels
     * wide.
     */
    public Bitmap loadBitmap(final String imgpath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgpath, options);
        int Wight = (int) getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // 设置缩放比例
        int ratio = (int) (options.outWidth / (Wight));
        // An image narrower than the screen gives 0 and is decoded at full size. A file that
        // cannot be read leaves outWidth at -1, which also gives 0, so the second decode returns
        // null.
        if (ratio <= 0) {
            ratio = 1;
        }
        // inJustDecodeBounds must be switched back off, or the second decode would again return no
        // pixels.
        options.inSampleSize = ratio;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(imgpath, options);
    }

    /**
     * Compresses the bitmap losslessly as PNG into memory and Base64-encodes the bytes for use as
     * a form value.
     */
    public static String bitmaptoString(Bitmap bitmap, int bitmapQuality) {
        //将Bitmap转换成字符串
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        // With Base64.DEFAULT the encoded text is wrapped with newline characters.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
        //将字节换成Base64类型的String
        return Base64.encodeToString(bStream.toByteArray(), Base64.DEFAULT);
    }

    private ProgressView pv;
    /**
     * Each list field holds the most recent response's data; the popup builders take the list as a
     * parameter, and their item clicks index into that captured list.
     */
    private ArrayList<ProvinceInfo> infoProvince;
    private PopupWindow popupProvince;
    private PopupWindow popupCity;
    private PopupWindow popupCounty;
    private StartProvinceListAdapter adapterProvince;
    private CityListAdapter adapterCity;
    private CountyListAdapter adapterCounty;
    private ArrayList<CityInfo> infoCity;
    private ArrayList<CountyInfo> infoCounty;
    private PopupWindow popupInquiry;
    private PopupWindow popupRelease;
    private Button ok,cancel;
    private TextView tv_content, tv_call_phone;

    /**
     * Builds the full-screen province list, whose item click requests the cities for that
     * province's areano. This popup stays open beneath the city popup, so a city pick can close
     * both.
     */
    private void popupProvince(ArrayList<ProvinceInfo> infoProvince) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_choice_item, null);
        ListView lv_choice_city_item = (ListView) contentView.findViewById(R.id.lv_choice_city_item);
        adapterProvince = new StartProvinceListAdapter(getActivity(), infoProvince);
        lv_choice_city_item.setAdapter(adapterProvince);
        lv_choice_city_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list the adapter was built from, so the clicked row's
                // areano is the one sent.
                ProvinceInfo proInfo = infoProvince.get(position);
                String proId = proInfo.getAreano();
                initNetforCity(proId);
            }
        });

        // Full-screen and dimmed like the photo choosers; the caller in listener shows it.
        popupProvince = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupProvince.update();
        popupProvince.setTouchable(true);
        popupProvince.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        popupProvince.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x7DC0C0C0);
        popupProvince.setBackgroundDrawable(dw);
        popupProvince.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // A touch outside the list rows closes the popup and nulls the field, so the next picker
        // tap in onClick sees it as closed and requests provinces again.
        contentView.setOnTouchListener(new View.OnTouchListener() {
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
     * Builds the city list. A city click writes its name in dark text to the start or end label,
     * stores its areano as StartCityCode or EndCityCode by tag, then closes the city popup and the
     * province popup beneath it.
     */
    private void popupCity(ArrayList<CityInfo> infoCity) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_choice_item, null);
        ListView lv_choice_city_item = (ListView) contentView.findViewById(R.id.lv_choice_city_item);
        adapterCity = new CityListAdapter(getActivity(), infoCity);
        lv_choice_city_item.setAdapter(adapterCity);
        lv_choice_city_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CityInfo cityInfo = infoCity.get(position);
                String cityName = cityInfo.getAreaname();
                String cityCode = cityInfo.getAreano();

                // The label turns from the grey placeholder colour to dark text, marking that a
                // place has been chosen.
                if ("start".equals(tag)) {
                    tv_inquiry_start_city.setText(cityName);
                    tv_inquiry_start_city.setTextColor(Color.parseColor("#323232"));
                    StartCityCode = cityCode;
                } else {
                    tv_inquiry_end_city.setText(cityName);
                    tv_inquiry_end_city.setTextColor(Color.parseColor("#323232"));
                    EndCityCode = cityCode;
                }
                // The province popup may already be null if its own touch handler cleared the
                // field, hence the check before dismissing it.
                popupCity.dismiss();
                if (popupProvince != null) {
                    popupProvince.dismiss();
                }
            }
        });
        popupCity = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupCity.update();
        popupCity.setTouchable(true);
        popupCity.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        popupCity.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x7DC0C0C0);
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
     * Builds the county list; a county pick updates the same label and code as a city pick and
     * closes the county, city and province popups.
     */
    private void popupCounty(ArrayList<CountyInfo> infoCounty) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_choice_item, null);
        ListView lv_choice_city_item = (ListView) contentView.findViewById(R.id.lv_choice_city_item);
        adapterCounty = new CountyListAdapter(getActivity(), infoCounty);
        lv_choice_city_item.setAdapter(adapterCounty);
        lv_choice_city_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CountyInfo cityInfo = infoCounty.get(position);
                String cityName = cityInfo.getAreaname();
                String cityCode = cityInfo.getAreano();

                // The county's areano replaces the start or end code exactly as a city pick would.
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
        popupCounty = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupCounty.update();
        popupCounty.setTouchable(true);
        popupCounty.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        popupCounty.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x7DC0C0C0);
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
     * Handles the province list reply: result 1 stores the list, builds the province popup and
     * shows it; result 0 shows the server's msg.
     */
    Response.Listener<String> listener = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {
            Log.v("text", response);
            //解析JSON数据
            gson = new Gson();
            // A TypeToken over a non-generic class yields the same Type as ProvinceResult.class.
            Type type = new TypeToken<ProvinceResult>() {
            }.getType();
            ProvinceResult result = gson.fromJson(response, type);
            // ll_inquiry_start is the anchor for both start and end picks, since for a full-screen
            // popup it only supplies the window token.
            if (result.getResult() == 1) {
                infoProvince = result.getData();
                popupProvince(infoProvince);
                popupProvince.showAtLocation(ll_inquiry_start, Gravity.BOTTOM, 0, 0);
                Log.v("followline", result.getMsg());
            } else if (result.getResult() == 0) {
                //显示错误信息
                String msg = result.getMsg();
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Province lookups never show the progress view, so a failure only shows a short error toast.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(getActivity(), "错误", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Posts to AppLine-chooseProv with an empty form body. The popup is built only in listener, so
     * each tap that reaches this method opens the list once its reply arrives.
     */
    public void initNetforProvince() {
        infoProvince = new ArrayList<ProvinceInfo>();
        StringRequest request = new StringRequest(Request.Method.POST, Config.url + "AppLine-chooseProv", listener, errorListener) {
            @Override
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
     * Handles the city list reply in the same way as listener, building and showing the city popup
     * over the still-open province popup.
     */
    Response.Listener<String> listener1 = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {
            Log.v("text", response);
            Type type = new TypeToken<CityResult>() {
            }.getType();
            gson = new Gson();
            final CityResult result = gson.fromJson(response, type);

            if (result.getResult() == 1) {
                infoCity = result.getData();
                popupCity(infoCity);
                popupCity.showAtLocation(ll_inquiry_start, Gravity.BOTTOM, 0, 0);
                Log.v("followline", result.getMsg());
            } else if (result.getResult() == 0) {
                //显示错误信息
                String msg = result.getMsg();
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * A failed city lookup shows the same error toast and leaves the province popup open for
     * another pick.
     */
    Response.ErrorListener errorListener1 = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(getActivity(), "错误", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * GET request with the province's areano in the query string; for GET, Volley sends no body,
     * so the empty map from getParams has no effect.
     */
    public void initNetforCity(String areano) {
        infoCity = new ArrayList<CityInfo>();
        // areano is appended as the raw value taken from ProvinceInfo.
        StringRequest request = new StringRequest(Request.Method.GET, Config.url + "AppLine-chooseCity?areano=" + areano, listener1, errorListener1) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };

        AppApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Handles the county reply: result 1 with data shows the county popup, result 1 with null data
     * shows a toast asking the user to choose again, and result 0 shows the server's msg.
     */
    Response.Listener<String> listener4 = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {
            Log.v("text", response);
            //解析JSON数据

            gson = new Gson();
            final CountyResult result = gson.fromJson(response, CountyResult.class);

            if (result.getResult() == 1) {
                infoCounty = result.getData();
                // A null list means the server returned no lower-level areas for that areano.
                if (infoCounty != null) {
                    popupCounty(infoCounty);
                    popupCounty.showAtLocation(ll_inquiry_start, Gravity.BOTTOM, 0, 0);
                } else {
                    Toast.makeText(getActivity(), "没有下级区县请重新选择", Toast.LENGTH_SHORT).show();
                }
            } else if (result.getResult() == 0) {
                //显示错误信息
                String msg = result.getMsg();
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Failures of the county lookup are ignored: no toast appears and any open popups stay as they
     * are.
     */
    Response.ErrorListener errorListener4 = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
        }
    };

    /**
     * Same GET pattern as initNetforCity, against AppLine-chooseArea, with the reply handled by
     * listener4.
     */
    public void initNetforCounty(String areano) {
        infoCounty = new ArrayList<CountyInfo>();
        StringRequest request = new StringRequest(Request.Method.GET, Config.url + "AppLine-chooseArea?areano=" + areano, listener4, errorListener4) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };

        AppApplication.getInstance().addToRequestQueue(request);
    }
}
