/*
 * Shows the member's stored ID photo and lets the member upload a replacement. The photo is loaded
 * from Config.pictureurl plus the "Paper_pic_r" extra, or a placeholder is shown when that extra
 * is null. When Config.status is "0", the title-bar action opens a popup that starts either the
 * camera or a gallery picker. The result is decoded, downsampled, EXIF-rotated for camera shots
 * and passed through BitmapUtil.comp. It is then Base64-encoded and POSTed with Config.u_id to
 * "AppClient-jryModComIdc". Success posts FirstEvent on EventBus and closes the screen.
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.yunshangqing.R;
import com.example.yunshangqing.hz.application.AppApplication;
import com.example.yunshangqing.hz.info.FirstEvent;
import com.example.yunshangqing.hz.info.ThreeEvent;
import com.example.yunshangqing.hz.result.UpdateFaceResult;
import com.example.yunshangqing.hz.utils.BitmapUtil;
import com.example.yunshangqing.hz.utils.Config;
import com.example.yunshangqing.hz.utils.ZoomImageView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 证件照
 */
public class IdPhotoActivity extends BaseActivity {
    private LinearLayout ll_title_go_back;
    private TextView tv_title_name;
    private TextView tv_right_name;
    private LinearLayout ll_noShow;
    private LinearLayout ll_alls;
    private ZoomImageView iv_id_photo;
    /**
     * Paper_pic_r is a path relative to Config.pictureurl; photo controls the visibility of
     * ll_alls.
     */
    private String Paper_pic_r, photo;
    /**
     * Request codes that route results in onActivityResult; 1 means a camera capture and 2 means a
     * gallery pick.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private Gson gson;
    /**
     * Holds the latest decoded image to upload; the camera branch recycles it before decoding the
     * next capture.
     */
    private Bitmap bitmap;
    /**
     * A new popup is built on each open, and the field is nulled when the popup is dismissed by a
     * background tap.
     */
    private PopupWindow popupWindowPhoto;
    /**
     * Written by the camera item before the capture starts and read by onActivityResult to locate
     * the captured image.
     */
    private File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_phone_one);
        Intent intent = getIntent();
        Paper_pic_r = intent.getStringExtra("Paper_pic_r");
        photo = intent.getStringExtra("photo");
        iv_id_photo = (ZoomImageView) findViewById(R.id.iv_id_photo);
        ll_noShow = (LinearLayout) findViewById(R.id.ll_noShow);
        ll_alls = (LinearLayout) findViewById(R.id.ll_alls);
        // Calling equals on the literal is fine when the extra is missing; only the exact value
        // "photo" shows ll_alls.
        if ("photo".equals(photo)) {
            ll_alls.setVisibility(View.VISIBLE);
        } else {
            ll_alls.setVisibility(View.GONE);
        }
        initView();
        // A null path shows ll_noShow instead of the image. Any non-null path is appended to
        // Config.pictureurl and loaded asynchronously into the zoom view.
        if (Paper_pic_r != null) {
            ImageLoader.getInstance().displayImage(Config.pictureurl + Paper_pic_r, iv_id_photo);
            iv_id_photo.setVisibility(View.VISIBLE);
            ll_noShow.setVisibility(View.GONE);
        } else {
            iv_id_photo.setVisibility(View.GONE);
            ll_noShow.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
        ll_title_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event is posted before finish so EventBus subscribers learn that this screen
                // is closing; onKeyDown posts the same event for the back key.
                EventBus.getDefault().post(new ThreeEvent("ThreeEvent"));
                finish();
            }
        });
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText("证件照");
        tv_right_name = (TextView) findViewById(R.id.tv_right_name);
        tv_right_name.setText("修改上传");
        tv_right_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replacement is allowed only when Config.status equals "0". Every other value,
                // including null, shows the toast instead.
                if ("0".equals(Config.status)) {
                    if (popupWindowPhoto != null && popupWindowPhoto.isShowing()) {
                        popupWindowPhoto.dismiss();
                    } else {
                        // This call assigns popupWindowPhoto, so it must come before
                        // showAtLocation; a fresh popup is created each time.
                        showPopupWindowPhoto();
                        popupWindowPhoto.showAtLocation(tv_right_name, Gravity.BOTTOM, 0, 0);
                    }
                } else {
                    Toast.makeText(IdPhotoActivity.this, "审核通过的会员是不能在修改了", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void showPopupWindowPhoto() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_window_pic, null);
        // Sized MATCH_PARENT in both directions, so the popup fills the window and its root view
        // receives taps outside the two items.
        popupWindowPhoto = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindowPhoto.update();
        // 设置其他参数
        popupWindowPhoto.setTouchable(true);
        popupWindowPhoto.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });

        // 设置好参数之后再show
        popupWindowPhoto.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x7dc0c0c0);
        // A background drawable, together with setFocusable(true), lets the PopupWindow react to
        // outside touches and the back key.
        popupWindowPhoto.setBackgroundDrawable(dw);
        popupWindowPhoto.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        TextView item1 = (TextView) view.findViewById(R.id.tv_takePhoto);
        TextView item2 = (TextView) view.findViewById(R.id.tv_pickPhoto);
        item1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fixed path means each capture overwrites the same file.
                photoFile = new File(
                        Environment.getExternalStorageDirectory() + "/my_camera/face_one.jpg");
                // The camera app can only write the output if the directory exists, so it is
                // created on first use.
                if (!photoFile.getParentFile().exists()) {
                    photoFile.getParentFile().mkdirs();
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // EXTRA_OUTPUT makes the camera save the full image to photoFile instead of
                // returning a thumbnail, so the result branch reads the file and not the Intent
                // data.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
                popupWindowPhoto.dismiss();
            }
        });
        item2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                popupWindowPhoto.dismiss();
            }
        });
        // The clickable items consume their own touches, so this fires only for background taps.
        // Nulling the field forces the next action click to build a new popup.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (popupWindowPhoto != null && popupWindowPhoto.isShowing()) {
                    popupWindowPhoto.dismiss();
                    popupWindowPhoto = null;
                }
                return false;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case PHOTO_REQUEST_TAKEPHOTO:
                if (resultCode == RESULT_OK) {
                    if (resultCode == RESULT_OK) {
                        // Recycling the previous image first frees its pixel memory before the new
                        // decode allocates more.
                        if (null != bitmap && !bitmap.isRecycled()) {
                            // 回收旧图
                            bitmap.recycle();
                            System.gc();
                        }
                        // photoFile is not preserved across activity recreation, so if the
                        // activity was rebuilt during capture, the same fixed path is rebuilt
                        // here.
                        if (photoFile == null) {
                            photoFile = new File(
                                    Environment.getExternalStorageDirectory() + "/my_camera/face_one.jpg");
                        }
                        // Decode at roughly screen width, rotate per EXIF, pass through
                        // BitmapUtil.comp, then keep and upload the result.
                        bitmap = BitmapUtil.comp(loadBitmap(photoFile.getPath(), true));
                        GetupDate(bitmap);
                    }
                }
                break;

            case PHOTO_REQUEST_GALLERY:
                if (resultCode == RESULT_OK) {
                    // 从相册返回的数据
                    Uri uri1 = data.getData();
                    try {
                        bitmap = BitmapUtil
                                .comp(MediaStore.Images.Media.getBitmap(getContentResolver(), uri1));
                        GetupDate(bitmap);
                    } catch (Exception e) {
                        Toast.makeText(IdPhotoActivity.this, "获取照片失败", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
                // Only the gallery branch reaches the superclass handler; the camera branch breaks
                // out before this line.
                super.onActivityResult(requestCode, resultCode, data);
                break;
            default:
                break;
        }
    }

    /**
     * With adjustOritation false this is a plain downsampled decode. With true, the decoded image
     * is also rotated by the EXIF orientation, so ORIENTATION_ROTATE_270 on a 2000x1500 decode
     * yields a 1500x2000 bitmap.
     */
    public Bitmap loadBitmap(String imgpath, boolean adjustOritation) {
        if (!adjustOritation) {
            return loadBitmap(imgpath);
        } else {
            Bitmap bm = loadBitmap(imgpath);
            int digree = 0;
            ExifInterface exif = null;
            // If the EXIF data cannot be read, exif stays null, so digree stays 0 and the image is
            // returned as decoded.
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
                // Only pure 90, 180 and 270 rotations produce an angle. Mirrored, transposed and
                // undefined tags fall to 0, meaning no rotation.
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
                // Produces a new, filtered bitmap; for 90 and 270 degrees its width and height are
                // swapped.
                bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
            }
            return bm;
        }
    }

    /**
     * Decodes the file downsampled toward the screen width by measuring it first. The first pass
     * allocates no pixels, and the second decodes at the chosen sample size.
     */
    public Bitmap loadBitmap(String imgpath) {
        BitmapFactory.Options op = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and returns
        // null.
        op.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(imgpath, op);
        int Wight = getWindowManager().getDefaultDisplay().getWidth();
        // Truncated width ratio. For example, a 4000-wide image on a 1080-wide screen gives 3.70,
        // which becomes 3.
        int be = (int) (op.outWidth / (float) Wight);
        // A ratio below 1, from an image narrower than the screen or a failed bounds read, is
        // clamped to 1, meaning no downsampling.
        if (be <= 0) {
            be = 1;
        }
        // The decoder uses a power of two derived from this value, so 3 acts like 2 and the
        // 4000-wide image decodes to about 2000.
        op.inSampleSize = be;
        op.inJustDecodeBounds = false;
        // Returns null if the file cannot be decoded.
        bitmap = BitmapFactory.decodeFile(imgpath, op);
        return bitmap;

    }

    /**
     * 将Bitmap转换成String
     */
    public static String bitmaptoString(Bitmap bitmap, int bitmapQuality) {
        // 将Bitmap转换成字符串
        String string = null;
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument does not change the encoded bytes.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
        byte[] bytes = bStream.toByteArray();
        // Base64.DEFAULT inserts line breaks into the output, and the wrapped string is what the
        // form parameter carries.
        string = Base64.encodeToString(bytes, Base64.DEFAULT);
        return string;
    }


    /**
     * Parses the reply into UpdateFaceResult. A result of 1 posts FirstEvent, finishes and shows
     * the server message. A result of 0 finishes and shows the message for longer. Any other value
     * keeps the screen open with no toast.
     */
    Response.Listener<String> listener1 = new Response.Listener<String>() {
        @Override
        public void onResponse(String s) {
            Log.v("photo", s);
            gson = new Gson();
            UpdateFaceResult result = gson.fromJson(s, UpdateFaceResult.class);
            if (result.getResult() == 1) {
                Log.v("loginParams", result.getMsg());
                EventBus.getDefault().post(new FirstEvent("FirstEvent"));
                finish();
                String msg = result.getMsg();
                Toast.makeText(IdPhotoActivity.this, msg, Toast.LENGTH_SHORT).show();
            } else if (result.getResult() == 0) {
                finish();
                String msg = result.getMsg();
                Toast.makeText(IdPhotoActivity.this, msg, Toast.LENGTH_LONG).show();
            }
        }
    };
    /**
     * A transport or HTTP error only shows a toast, so the screen stays open and the user can pick
     * another image.
     */
    Response.ErrorListener errorListener1 = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            Toast.makeText(IdPhotoActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Sends the image to the server; a null bitmap results in no request. Replies arrive at
     * listener1 or errorListener1.
     */
    public void GetupDate(Bitmap bitmap) {
        if (bitmap != null) {
            // The image is encoded once on the calling thread, and the final string is captured
            // for getParams, which Volley may call later.
            final String bitStr = bitmaptoString(bitmap, 100);
            StringRequest request = new StringRequest(Request.Method.POST,
                    Config.url + "AppClient-jryModComIdc", listener1, errorListener1) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Volley calls getParams while building the form-encoded POST body, so
                    // Config.u_id is read at send time.
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("u_id", Config.u_id);
                    map.put("Paper_pic", bitStr);
                    Log.e("Params", bitStr);
                    return map;
                }
            };
            // Queued on the application-wide Volley queue; its callbacks are delivered on the main
            // thread.
            AppApplication.getInstance().addToRequestQueue(request);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the back key's ACTION_DOWN by posting ThreeEvent and finishing, and then
        // still forwards the key to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            EventBus.getDefault().post(new ThreeEvent("ThreeEvent"));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
