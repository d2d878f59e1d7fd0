/*
 * Collects the first page of an application form: company name and address (prefilled from the
 * launching intent's "Company" and "Address" extras), founding year, warehouse size, staff count,
 * an insurance choice, a car-type choice and two photos. Each photo slot opens a full-screen popup
 * that offers the camera or the gallery. onActivityResult decodes the returned image, passes it
 * through BitmapUtil.comp, shows it, and stores it both in an instance field and in a static field
 * on Config. The next button checks the text fields and the Config photo fields, then starts
 * MyApplicationTwoActivity with the texts and the two choice strings as extras; the photos travel
 * only through Config, not through the intent. Leaving by the title back area or the back key
 * posts a ThreeEvent on the default EventBus before finishing.
 */
package com.example.yunshangqing.hz.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yunshangqing.R;
import com.example.yunshangqing.hz.info.ThreeEvent;
import com.example.yunshangqing.hz.utils.BitmapUtil;
import com.example.yunshangqing.hz.utils.Config;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * The activity is its own OnClickListener, so one onClick switch on the view id serves the next
 * button, both choice groups and the photo images. The title back area gets a separate anonymous
 * listener in initUi.
 */
public class MyApplicationActivity extends BaseActivity implements OnClickListener {
    private LinearLayout ll_title_go_back;
    private TextView tv_title_name;

    private Button btn_application_next;

    private LinearLayout ll_application_insurance_yes;
    private LinearLayout ll_application_insurance_no;

    private LinearLayout ll_application_car_one;
    private LinearLayout ll_application_car_two;

    /**
     * Selection markers: each option owns one red and one gray image. onClick keeps exactly one of
     * each pair visible. Pair one belongs to the "yes" insurance row, two to the "no" row, three
     * to the first car row and four to the second.
     */
    private ImageView iv_application_red_one;
    private ImageView iv_application_red_two;
    private ImageView iv_application_red_three;
    private ImageView iv_application_red_four;
    private ImageView iv_application_gray_one;
    private ImageView iv_application_gray_two;
    private ImageView iv_application_gray_three;
    private ImageView iv_application_gray_four;

    /**
     * These are the choice values sent as extras. Isinsurance is "1" for the yes row and "0" for
     * the no row. Car_type is "0" for the first car row and "1" for the second. Both start at "1"
     * until a row is tapped.
     */
    private String Isinsurance = "1";
    private String Car_type = "1";

    /**
     * Tapping a photo image toggles its popup. The chosen bitmap is then drawn into that same
     * image.
     */
    private ImageView iv_application_photo_two;
    private ImageView iv_application_delete_two;
    private ImageView iv_application_photo_one;
    private ImageView iv_application_delete_one;

    private EditText et_application_name;
    private EditText et_application_address;
    private EditText et_application_year;
    private EditText et_application_square;
    private EditText et_application_cars;
    private EditText et_application_fache;
    private EditText et_application_people;

    /**
     * Both popups are rebuilt on every open. Touching the content view dismisses the popup and
     * sets its field back to null.
     */
    private PopupWindow popupWindowPhoto;
    private PopupWindow showPopupWindowPhotoTwo;

    /**
     * These mirror Config.Paper_pic and Config.Other_pic, which are the values the next button
     * actually checks.
     */
    private Bitmap Paper_pic;//证件照
    private Bitmap Other_pic;//门房照

    /**
     * bitmap holds the current certificate image and bitmap1 the current doorway image. Before a
     * new camera shot is decoded, the previous one is recycled.
     */
    private Bitmap bitmap;
    private Bitmap bitmap1;
    private String Company;
    private String Address;
    /**
     * Camera target files at fixed paths under external storage, one per slot. Each capture
     * overwrites the same file.
     */
    private File photoFile;
    private File photoFileTwo;
    private byte[] mContent;

    //拍照
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;
    //从相册中选择
    private static final int PHOTO_REQUEST_GALLERY = 2;

    /**
     * Request codes 3 and 4 serve the second photo slot, as 1 and 2 serve the first. Distinct
     * values let onActivityResult route each result to the right slot.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO_ONE = 3;

    private static final int PHOTO_REQUEST_GALLERY_ONE = 4;
    private int isOne=0;

    /**
     * The extras are read before initUi because initUi uses them to prefill the name and address.
     * initEvent runs after initUi because it needs the views that initUi looks up.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_my_application);
        Intent intent = getIntent();
        Company = intent.getStringExtra("Company");
        Address = intent.getStringExtra("Address");
        initUi();
        initEvent();

    }

    /**
     * Registers this activity for every clickable view handled in onClick. Any view left out here
     * never reaches the switch.
     */
    private void initEvent() {
        btn_application_next.setOnClickListener(this);
        ll_application_insurance_yes.setOnClickListener(this);
        ll_application_insurance_no.setOnClickListener(this);
        ll_application_car_one.setOnClickListener(this);
        ll_application_car_two.setOnClickListener(this);
        iv_application_photo_two.setOnClickListener(this);
        iv_application_delete_two.setOnClickListener(this);
        iv_application_photo_one.setOnClickListener(this);
        iv_application_delete_one.setOnClickListener(this);
    }

    /**
     * Looks up every view and sets the title. It must run before initEvent and before any click
     * handler touches these fields.
     */
    private void initUi() {
        ll_title_go_back = (LinearLayout) this.findViewById(R.id.ll_title_go_back);
        ll_title_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts the same ThreeEvent as onKeyDown before finishing, so both ways out of the
                // screen notify subscribers alike.
                EventBus.getDefault().post(new ThreeEvent("FirstEvent"));
                finish();
            }
        });
        tv_title_name = (TextView) this.findViewById(R.id.tv_title_name);
        tv_title_name.setText("申请成为货运专线公司");
        btn_application_next = (Button) this.findViewById(R.id.btn_application_next);
        ll_application_insurance_yes = (LinearLayout) this.findViewById(R.id.ll_application_insurance_yes);
        ll_application_insurance_no = (LinearLayout) this.findViewById(R.id.ll_application_insurance_no);
        ll_application_car_one = (LinearLayout) this.findViewById(R.id.ll_application_car_one);
        ll_application_car_two = (LinearLayout) this.findViewById(R.id.ll_application_car_two);
        iv_application_red_one = (ImageView) this.findViewById(R.id.iv_application_red_one);
        iv_application_red_two = (ImageView) this.findViewById(R.id.iv_application_red_two);
        iv_application_red_three = (ImageView) this.findViewById(R.id.iv_application_red_three);
        iv_application_red_four = (ImageView) this.findViewById(R.id.iv_application_red_four);
        iv_application_gray_one = (ImageView) this.findViewById(R.id.iv_application_gray_one);
        iv_application_gray_two = (ImageView) this.findViewById(R.id.iv_application_gray_two);
        iv_application_gray_three = (ImageView) this.findViewById(R.id.iv_application_gray_three);
        iv_application_gray_four = (ImageView) this.findViewById(R.id.iv_application_gray_four);
        et_application_name = (EditText) this.findViewById(R.id.et_application_name);
        et_application_address = (EditText) this.findViewById(R.id.et_application_address);
        et_application_year = (EditText) this.findViewById(R.id.et_application_year);
        et_application_square = (EditText) this.findViewById(R.id.et_application_square);
        et_application_cars = (EditText) this.findViewById(R.id.et_application_cars);
        et_application_fache = (EditText) this.findViewById(R.id.et_application_fache);
        et_application_people = (EditText) this.findViewById(R.id.et_application_people);
        iv_application_photo_one = (ImageView) this.findViewById(R.id.iv_application_photo_one);
        iv_application_delete_one = (ImageView) this.findViewById(R.id.iv_application_delete_one);
        iv_application_photo_two = (ImageView) this.findViewById(R.id.iv_application_photo_two);
        iv_application_delete_two = (ImageView) this.findViewById(R.id.iv_application_delete_two);
        // A null extra leaves the field empty and shows a hint. An empty-string extra sets empty
        // text, so validation will still stop on it.
        if (Company != null) {
            et_application_name.setText(Company);
        } else {
            et_application_name.setHint("请输入公司名称");
        }
        if (Address != null) {
            et_application_address.setText(Address);
        } else {
            et_application_address.setHint("请输入公司地址");
        }
    }

    /**
     * Dispatches on the view id. The two choice groups swap marker visibility and update the
     * choice strings, the photo images toggle their popups, and the next button validates and
     * moves on.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Shows the red marker of the yes row and the gray marker of the no row, and records
            // "1".
            case R.id.ll_application_insurance_yes://购买
                iv_application_red_one.setVisibility(View.VISIBLE);
                iv_application_red_two.setVisibility(View.GONE);
                iv_application_gray_one.setVisibility(View.GONE);
                iv_application_gray_two.setVisibility(View.VISIBLE);
                Isinsurance = "1";
                break;
            case R.id.ll_application_insurance_no://不购买
                iv_application_red_one.setVisibility(View.GONE);
                iv_application_red_two.setVisibility(View.VISIBLE);
                iv_application_gray_one.setVisibility(View.VISIBLE);
                iv_application_gray_two.setVisibility(View.GONE);
                Isinsurance = "0";
                break;
            // The car rows work like the insurance rows: the first records "0" and the second
            // records "1".
            case R.id.ll_application_car_one://普通事故车

                iv_application_red_three.setVisibility(View.VISIBLE);
                iv_application_gray_three.setVisibility(View.GONE);
                iv_application_red_four.setVisibility(View.GONE);
                iv_application_gray_four.setVisibility(View.VISIBLE);
                Car_type = "0";
                break;
            case R.id.ll_application_car_two://无赔事故车
                iv_application_red_three.setVisibility(View.GONE);
                iv_application_gray_three.setVisibility(View.VISIBLE);
                iv_application_red_four.setVisibility(View.VISIBLE);
                iv_application_gray_four.setVisibility(View.GONE);
                Car_type = "1";
                break;
            case R.id.iv_application_photo_one://证件照
                // If the popup is already showing it is dismissed. Otherwise a fresh popup is
                // built and shown at the bottom, covering the screen.
                if (popupWindowPhoto != null && popupWindowPhoto.isShowing()) {
                    popupWindowPhoto.dismiss();
                } else {
                    showPopupWindowPhoto();
                    popupWindowPhoto.showAtLocation(iv_application_photo_one, Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.iv_application_photo_two://门房照
                if (showPopupWindowPhotoTwo != null && showPopupWindowPhotoTwo.isShowing()) {
                    showPopupWindowPhotoTwo.dismiss();
                } else {
                    showPopupWindowPhotoTwo();
                    showPopupWindowPhotoTwo.showAtLocation(iv_application_photo_one, Gravity.BOTTOM, 0, 0);
                }
                break;
            // The checks run in order, and the first failure shows a toast and returns without
            // starting anything. Year, warehouse size and staff count reject an empty string and
            // the exact text "0", so "00" or "05" still passes.
            case R.id.btn_application_next:
                if (et_application_name.getText().toString().equals("")) {
                    Toast.makeText(this, "请输入公司名称", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (et_application_address.getText().toString().equals("")) {
                    Toast.makeText(this, "请输入公司地址", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (et_application_year.getText().toString().equals("") || et_application_year.getText().toString().equals("0")) {
                    Toast.makeText(this, "请输入成立年份", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (et_application_square.getText().toString().equals("") || et_application_square.getText().toString().equals("0")) {
                    Toast.makeText(this, "请输入库房大小", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (et_application_people.getText().toString().equals("") || et_application_people.getText().toString().equals("0")) {
                    Toast.makeText(this, "请输入人员数量", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The photo checks read the static Config fields, not this activity's own fields.
                // A photo stored there by any earlier selection therefore satisfies the check.
                if (Config.Paper_pic == null) {
                    Toast.makeText(this, "请选择证件照", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (Config.Other_pic == null) {
                    Toast.makeText(this, "请选择门房照", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The et_application_cars and et_application_fache fields are neither checked nor
                // read. "Car" and "Month_car" are always sent as "0".
                Intent intent = new Intent(this, MyApplicationTwoActivity.class);
                intent.putExtra("Company", et_application_name.getText().toString());
                Log.e("Company22===", et_application_name.getText().toString());
                intent.putExtra("Address", et_application_address.getText().toString());
                Log.e("Address22===", et_application_address.getText().toString());
                intent.putExtra("Year", et_application_year.getText().toString());
                intent.putExtra("House", et_application_square.getText().toString());
                intent.putExtra("Car", "0");
                intent.putExtra("Month_car", "0");
                intent.putExtra("People", et_application_people.getText().toString());
                intent.putExtra("Isinsurance", Isinsurance);
                intent.putExtra("Car_type", Car_type);
                startActivity(intent);
                break;
        }
    }

    /**
     * 弹出证件照选择窗口
     */
    private void showPopupWindowPhoto() {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_window_pic,
                null);
        // MATCH_PARENT in both directions makes the popup cover the whole window, with its content
        // laid out from layout_window_pic.
        popupWindowPhoto = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindowPhoto.update();
        popupWindowPhoto.setTouchable(true);
        // The interceptor returns false for every touch, so touches are never intercepted and
        // reach the popup's views normally.
        popupWindowPhoto.setTouchInterceptor(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // A focusable popup takes touch and key focus from the activity while it is shown.
        popupWindowPhoto.setFocusable(true);
        // 颜色变暗效果：1.设置不变暗 2.设置透明颜色
        ColorDrawable dw = new ColorDrawable(0x7dc0c0c0);
        popupWindowPhoto.setBackgroundDrawable(dw);

        popupWindowPhoto.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        TextView item1 = (TextView) contentView.findViewById(R.id.tv_takePhoto);
        TextView item2 = (TextView) contentView.findViewById(R.id.tv_pickPhoto);

        // Camera option: the parent directory is created first because the camera writes straight
        // to the EXTRA_OUTPUT file. The result comes back with request code 1, and the image is
        // read from photoFile, not from the returned intent.
        item1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //相机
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

        item2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //相册
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                popupWindowPhoto.dismiss();
            }
        });

        // Any touch that reaches the content view itself dismisses the popup and nulls the field.
        // The next photo tap then takes the build-and-show branch.
        contentView.setOnTouchListener(new OnTouchListener() {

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
     * 弹出门房照选择窗口
     */
    private void showPopupWindowPhotoTwo() {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_window_pic,
                null);
        // Same construction as showPopupWindowPhoto, but it writes fragment_two.jpg and uses
        // request codes 3 and 4, so results land in the doorway slot.
        showPopupWindowPhotoTwo = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        showPopupWindowPhotoTwo.update();
        showPopupWindowPhotoTwo.setTouchable(true);
        showPopupWindowPhotoTwo.setTouchInterceptor(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        showPopupWindowPhotoTwo.setFocusable(true);
        // 颜色变暗效果：1.设置不变暗 2.设置透明颜色
        ColorDrawable dw = new ColorDrawable(0x7dc0c0c0);
        showPopupWindowPhotoTwo.setBackgroundDrawable(dw);
        showPopupWindowPhotoTwo.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        TextView item1 = (TextView) contentView.findViewById(R.id.tv_takePhoto);
        TextView item2 = (TextView) contentView.findViewById(R.id.tv_pickPhoto);
        item1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //相机
                photoFileTwo = new File(Environment.getExternalStorageDirectory() + "/my_camera/fragment_two.jpg");
                if (!photoFileTwo.getParentFile().exists()) {
                    photoFileTwo.getParentFile().mkdirs();
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFileTwo));
                // Code 3 makes onActivityResult decode photoFileTwo into bitmap1 and
                // Config.Other_pic.
                startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO_ONE);
                showPopupWindowPhotoTwo.dismiss();
            }
        });
        // Gallery choice for the doorway slot, answered under request code 4.
        item2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //相册
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PHOTO_REQUEST_GALLERY_ONE);
                showPopupWindowPhotoTwo.dismiss();
            }
        });

        // Dismisses and clears showPopupWindowPhotoTwo on a touch, mirroring the first popup.
        contentView.setOnTouchListener(new OnTouchListener() {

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
     * Routes by request code to one of the two slots. A result other than RESULT_OK skips the
     * slot's work, so the photo shown before stays in place.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case PHOTO_REQUEST_TAKEPHOTO://拍照选择证件照
                if (resultCode == RESULT_OK) {
                    // The old camera bitmap is recycled before decoding the new one, to free its
                    // pixel memory first. System.gc only requests a collection.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                        System.gc();
                    }
                    if (photoFile != null) {
                        // Decodes the saved file, downsampled to about screen width and rotated by
                        // its EXIF orientation, then passes it through comp. The same bitmap then
                        // goes to the field, to Config and to the image view.
                        bitmap = BitmapUtil.comp(loadBitmap(photoFile.getPath(), true));
                        Paper_pic = bitmap;
                        Config.Paper_pic = Paper_pic;
                        iv_application_photo_one.setImageBitmap(bitmap);
                    }
                }
                break;
            case PHOTO_REQUEST_GALLERY://相册选择证件照
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();

                    try {
                        // getBitmap decodes the chosen image through the content resolver. Any
                        // exception shows a toast and leaves the slot's previous image and Config
                        // value unchanged.
                        bitmap = BitmapUtil.comp(MediaStore.Images.Media.getBitmap(getContentResolver(), uri));//显得到bitmap图片
                        Paper_pic = bitmap;
                        Config.Paper_pic = Paper_pic;
                        iv_application_photo_one.setImageBitmap(bitmap);
                    } catch (Exception e) {
                        Toast.makeText(this, "获取照片失败", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case PHOTO_REQUEST_TAKEPHOTO_ONE://拍照选择门房照
                if (resultCode == RESULT_OK) {
                    if (bitmap1 != null && !bitmap1.isRecycled()) {
                        bitmap1.recycle();
                        System.gc();
                    }
                    if (photoFileTwo != null) {
                        // The doorway counterpart of the camera case above, using photoFileTwo and
                        // bitmap1.
                        bitmap1 = BitmapUtil.comp(loadBitmap(photoFileTwo.getPath(), true));
                        Other_pic = bitmap1;
                        Config.Other_pic = Other_pic;
                        iv_application_photo_two.setImageBitmap(bitmap1);
                    }
                }
                break;
            case PHOTO_REQUEST_GALLERY_ONE://相册选择门房照
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();

                    try {
                        // The doorway counterpart of the gallery case, filling bitmap1 and
                        // Config.Other_pic.
                        bitmap1 = BitmapUtil.comp(MediaStore.Images.Media.getBitmap(getContentResolver(), uri));//显得到bitmap图片
                        Other_pic = bitmap1;
                        Config.Other_pic = Other_pic;
                        iv_application_photo_two.setImageBitmap(bitmap1);
                        iv_application_photo_two.setImageBitmap(bitmap1);
                    } catch (Exception e) {
                        Toast.makeText(this, "获取照片失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * With adjustOritation false this simply returns the sampled decode. With true it reads the
     * EXIF orientation and maps ROTATE_90, ROTATE_180 and ROTATE_270 to those degrees. Every other
     * value, including flips and undefined, means no rotation. If the EXIF data cannot be read,
     * the image is returned unrotated.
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
            // Rotation builds a new filtered bitmap. For example, a 2000x1500 decode tagged
            // ROTATE_90 comes back as 1500x2000.
            if (digree != 0) {
                // 旋转图片
                Matrix m = new Matrix();
                m.postRotate(digree);

                bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
            }
            return bm;
        }

    }

    /**
     * Uses two decoding passes. The first reads only the bounds. The second decodes with
     * inSampleSize set to the image width divided by the display width, using integer division.
     * For example, 4000 / 1080 gives 3, which the decoder rounds down to the power of two 2, so a
     * 4000x3000 file decodes at 2000x1500.
     */
    public Bitmap loadBitmap(String imgpath) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgpath, opts);
        int Wight = this.getWindowManager().getDefaultDisplay().getWidth();
        int ratio = opts.outWidth / Wight;
        // An image narrower than the display gives a ratio of 0, which is raised to 1 so it
        // decodes at full size.
        if (ratio <= 0) {
            ratio = 1;
        }
        opts.inSampleSize = ratio;
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(imgpath, opts);

    }

    /**
     * 将Bitmap编码为Base64字符串
     *
     * @param bitmap        原图
     * @param bitmapQuality 未使用
     * @return Base64字符串
     */
    public static String bitmaptoString(Bitmap bitmap,
                                        int bitmapQuality) {

        // PNG is lossless, so the quality of 100 has no effect, and bitmapQuality is never read.
        // Base64.DEFAULT inserts line breaks into the output string.
        Bitmap bm = bitmap;
        // 将Bitmap压缩成PNG编码，质量为100%存储
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, bStream);
        byte[] bytes = bStream.toByteArray();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * Mirrors the title back area: on a back-key down it posts ThreeEvent and finishes, then still
     * hands the key to super.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            EventBus.getDefault().post(new ThreeEvent("FirstEvent"));
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }
}
