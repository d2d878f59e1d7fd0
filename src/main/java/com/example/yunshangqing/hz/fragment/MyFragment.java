/*
 * Shows the signed-in user's profile screen. It fetches the profile over Volley to fill in the
 * phone, contact, company, address and avatar, and it asks whether there are unread messages so it
 * can show or hide a dot. Taps on the rows open other screens. A tap on the avatar opens a popup
 * to take a photo or pick one from the gallery; the chosen image is decoded, scaled, rotated for
 * the camera case, compressed, shown and uploaded as Base64 PNG. onCreate must run before
 * onViewCreated, since it registers on EventBus and shows the progress view that the profile
 * callbacks later cancel.
 */
package com.example.yunshangqing.hz.fragment;

import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.yunshangqing.R;
import com.example.yunshangqing.hz.activity.BlackListActivity;
import com.example.yunshangqing.hz.activity.FollowLineListActivity;
import com.example.yunshangqing.hz.activity.MyApplicationActivity;
import com.example.yunshangqing.hz.activity.MyNewsActivity;
import com.example.yunshangqing.hz.activity.MyReleaseInfoActivity;
import com.example.yunshangqing.hz.activity.SetUpActivity;
import com.example.yunshangqing.hz.activity.UserInfoTwoActivity;
import com.example.yunshangqing.hz.application.AppApplication;
import com.example.yunshangqing.hz.info.FirstEvent;
import com.example.yunshangqing.hz.info.UserInfo;
import com.example.yunshangqing.hz.result.UpdateFaceResult;
import com.example.yunshangqing.hz.utils.BitmapUtil;
import com.example.yunshangqing.hz.utils.CircleImageView;
import com.example.yunshangqing.hz.utils.Config;
import com.example.yunshangqing.hz.utils.ProgressView;
import com.example.yunshangqing.zx.result.NewsResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the single click listener for every row and for the avatar, and tells them apart by view
 * id in onClick.
 */
public class MyFragment extends Fragment implements View.OnClickListener{

    private LinearLayout ll_my_release;//我的发布
    private LinearLayout ll_my_follow_line;//我的关注
    private LinearLayout ll_my_contacts;//联系人
    private LinearLayout ll_my_company;//公司
    private LinearLayout ll_my_address;//地址
    private LinearLayout ll_my_black_list;//我的黑名单
    private RelativeLayout ll_my_news;//我的消息
    private LinearLayout ll_set_up;//设置
    private LinearLayout ll_my_application;//我的认证

    private CircleImageView iv_my_photo;//头像
    private TextView tv_my_phone_number;//手机号
    private TextView tv_my_contacts;//联系人
    private TextView tv_my_company;//公司
    private TextView tv_my_address;//地址

    private ImageView iv_news_yuandian;//小圆点

    /**
     * Company and Address are null until a successful profile response fills them; they are then
     * passed as extras to MyApplicationActivity.
     */
    private String Company;
    private String Address;

    private View myView;
    private Gson gson = new Gson();
    private ImageLoader loader;
    private DisplayImageOptions options;

    /**
     * Shown in onCreate, before any request, and cancelled by both branches of the profile
     * listener and by its error listener.
     */
    private ProgressView pv;

    private String urlPath = null;
    protected RequestQueue mQueue;
    private UserInfo info;

    /**
     * Built anew by showPopupWindowPhoto on each avatar tap while no popup is showing; the popup's
     * root touch handler sets it back to null.
     */
    private PopupWindow popupWindowPhoto;
    /*拍照的照片存储位置*/
    private File photoFile;
    /*用来标识请求照相功能的activity*/
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;
    /*用来标识请求gallery的activity*/
    private static final int PHOTO_REQUEST_GALLERY = 2;
    /**
     * Holds the last avatar decoded from a result, so the camera path can recycle it before
     * decoding a replacement.
     */
    private Bitmap bitmap;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        myView = inflater.inflate(R.layout.fragment_my_layout, container, false);
        return myView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mQueue = Volley.newRequestQueue(getActivity());
        // Registering here, before onViewCreated, lets the FirstEvent posted there reach this
        // fragment's own subscriber; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        pv = new ProgressView(getActivity());
        pv.showProgress("");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initUi must run first, because initEvent and the network callbacks use the view fields
        // it assigns and would throw on null otherwise.
        initUi(view);
        initEvent();
        initNet();
        initNews();
        // This fragment is already registered, so it receives its own event and onEventBackground
        // calls initNet and initNews again; each view creation therefore sends two rounds of both
        // requests, and any other FirstEvent subscribers are notified too.
        EventBus.getDefault().post(new FirstEvent("FirstEvent"));
    }

    private void initEvent() {
        ll_my_release.setOnClickListener(this);
        ll_my_follow_line.setOnClickListener(this);
        ll_my_black_list.setOnClickListener(this);
        ll_my_news.setOnClickListener(this);
        ll_set_up.setOnClickListener(this);
        ll_my_application.setOnClickListener(this);
        iv_my_photo.setOnClickListener(this);
        ll_my_contacts.setOnClickListener(this);
        ll_my_company.setOnClickListener(this);
        ll_my_address.setOnClickListener(this);
    }

    /**
     * 收到事件后在主线程刷新用户信息和消息状态
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventBackground(FirstEvent event) {
        // MainThread mode delivers the event on the UI thread even if it was posted from another
        // thread; both methods only enqueue requests, so their listeners update the views later.
        initNet();
        initNews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it the default bus would keep a
        // reference to the destroyed fragment and keep calling it.
        EventBus.getDefault().unregister(this);
        if (mQueue != null) {
            mQueue.stop();
        }
    }

    private void initUi(View view) {
        ll_my_release = (LinearLayout) view.findViewById(R.id.ll_my_release);
        ll_my_follow_line = (LinearLayout) view.findViewById(R.id.ll_my_follow_line);
        ll_my_contacts = (LinearLayout) view.findViewById(R.id.ll_my_contacts);
        ll_my_company = (LinearLayout) view.findViewById(R.id.ll_my_company);
        ll_my_address = (LinearLayout) view.findViewById(R.id.ll_my_address);
        ll_my_black_list = (LinearLayout) view.findViewById(R.id.ll_my_black_list);
        ll_my_news = (RelativeLayout) view.findViewById(R.id.ll_my_news);
        ll_set_up = (LinearLayout) view.findViewById(R.id.ll_set_up);
        ll_my_application = (LinearLayout) view.findViewById(R.id.ll_my_application);
        iv_my_photo = (CircleImageView) view.findViewById(R.id.iv_my_photo);
        tv_my_phone_number = (TextView) view.findViewById(R.id.tv_my_phone_number);
        tv_my_contacts = (TextView) view.findViewById(R.id.tv_my_contacts);
        tv_my_company = (TextView) view.findViewById(R.id.tv_my_company);
        tv_my_address = (TextView) view.findViewById(R.id.tv_my_address);

        iv_news_yuandian = (ImageView) view.findViewById(R.id.iv_news_yuandian);
    }

    @Override
    public void onClick(View v) {
        // The contacts, company and address rows all open UserInfoTwoActivity with no extras; only
        // the application row carries data.
        switch (v.getId()) {
            case R.id.ll_my_release://我的发布
                Intent intent = new Intent(getActivity(), MyReleaseInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_my_follow_line://我的关注
                Intent intent1 = new Intent(getActivity(), FollowLineListActivity.class);
                startActivity(intent1);
                break;
            case R.id.ll_my_black_list://我的黑名单
                Intent intent2 = new Intent(getActivity(), BlackListActivity.class);
                startActivity(intent2);
                break;
            case R.id.ll_set_up://设置
                Intent intent3 = new Intent(getActivity(), SetUpActivity.class);
                startActivity(intent3);
                break;
            case R.id.ll_my_news://我的消息
                Intent intent4 = new Intent(getActivity(), MyNewsActivity.class);
                startActivity(intent4);
                break;
            case R.id.ll_my_application://认证
                Intent intent5 = new Intent(getActivity(), MyApplicationActivity.class);
                // These values come from the last successful profile response, so they are null if
                // the user taps before it arrives or after it failed.
                intent5.putExtra("Company",Company);
                intent5.putExtra("Address",Address);
                startActivity(intent5);
                break;
            case R.id.iv_my_photo://头像
                // The avatar tap toggles the popup. showPopupWindowPhoto must come before
                // showAtLocation because it is what assigns popupWindowPhoto; on the first tap the
                // field is still null.
                if (popupWindowPhoto != null && popupWindowPhoto.isShowing()) {
                    popupWindowPhoto.dismiss();
                } else {
                    showPopupWindowPhoto();
                    popupWindowPhoto.showAtLocation(iv_my_photo, Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.ll_my_contacts:
                Intent intent10 = new Intent(getActivity(), UserInfoTwoActivity.class);
                startActivity(intent10);
                break;
            case R.id.ll_my_company:
                Intent intent11 = new Intent(getActivity(), UserInfoTwoActivity.class);
                startActivity(intent11);
                break;
            case R.id.ll_my_address:
                Intent intent12 = new Intent(getActivity(), UserInfoTwoActivity.class);
                startActivity(intent12);
                break;
            default:
                break;
        }
    }

    /**
     * 获取用户信息
     */
    public void initNet() {
        info = new UserInfo();
        // u_id goes in the query string. Volley reads getParams only to build a request body,
        // which a GET does not send, so the override only logs.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Config.url + "AppClient-getClientInfo?u_id=" + Config.u_id, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                Log.e("loginParams", Config.url + "AppClient-getClientInfo?u_id=" + Config.u_id);
                Log.e("loginParams", "" + params.toString());
                return params;
            }
        };
        // Sent through the application-wide queue, not through mQueue.
        AppApplication.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Gson parses the reply into a generic map and turns JSON numbers into Double, which is why
     * result is cast to double and compared with 1.0. If the key is absent, the unboxing cast
     * throws.
     */
    Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.v("text", response);
            Map<String, String> params = new HashMap<>();
            Map<String, String> codes = new HashMap<>();

            Map<String, Object> mapDate = gson.fromJson(response, new TypeToken<Map<String, Object>>() {
            }.getType());
            //状态码 1成功，0失败
            double isOk = (double) mapDate.get("result");
            if (1.0 == isOk) {
                // The nested data object also arrives as a map; each field is cast to String, so a
                // non-string value there would throw ClassCastException.
                Map<String, Object> mapDate2 = (Map<String, Object>) mapDate.get("data");
                String phone = (String) mapDate2.get("u_phone");
                String face = (String) mapDate2.get("u_face");
                String name = (String) mapDate2.get("u_truename");
                String company = (String) mapDate2.get("u_company");
                String address = (String) mapDate2.get("u_address");

                Company = company;
                Address = address;

                // The options are rebuilt on each response; the default photo resource stands in
                // while the image loads, for an empty URI and on failure.
                loader = ImageLoader.getInstance();// 初始化
                options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.mipmap.my_photo) // 设置图片下载期间显示的图片
                        .showImageForEmptyUri(R.mipmap.my_photo) // 设置图片Uri为空或是错误的时候显示的图片
                        .showImageOnFail(R.mipmap.my_photo)  // 设置图片加载或解码过程中发生错误显示的图片
                        .cacheInMemory(true)  // 设置下载的图片是否缓存在内存中
                        .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                        .considerExifParams(true)  // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                        .bitmapConfig(Bitmap.Config.RGB_565) //设置图片的解码类型
                        .build();

                loader.displayImage(Config.pictureurl + face, iv_my_photo, options);
                tv_my_phone_number.setText(phone);
                // "".equals(name) is false for null, so this order does not throw; null and empty
                // values both fall to the grey placeholder text, while filled values use the
                // darker colour.
                if (!"".equals(name)&&name!=null){
                    tv_my_contacts.setText("联系人："+name);
                    tv_my_contacts.setTextColor(Color.parseColor("#323232"));
                }else {
                    tv_my_contacts.setText("联系人：未填写联系人");
                    tv_my_contacts.setTextColor(Color.parseColor("#999999"));
                }

                if (!"".equals(company)&&company!=null){
                    tv_my_company.setText("公司："+company);
                    tv_my_company.setTextColor(Color.parseColor("#323232"));
                }else {
                    tv_my_company.setText("公司：未填写公司名");
                    tv_my_company.setTextColor(Color.parseColor("#999999"));
                }
                if (!"".equals(address)&&address!=null){
                    tv_my_address.setText("地址："+address);
                    tv_my_address.setTextColor(Color.parseColor("#323232"));
                }else {
                    tv_my_address.setText("地址：未填写公司名");
                    tv_my_address.setTextColor(Color.parseColor("#999999"));
                }

                // Progress is cancelled in both branches so the spinner never outlives the
                // request.
                pv.cancelProgress();
            } else {
                // Any result other than 1 counts as not approved and shows the review notice.
                Toast.makeText(getActivity(), "您的账号需要审核", Toast.LENGTH_SHORT).show();
                pv.cancelProgress();
            }
        }
    };

    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Progress is cancelled before the activity check; getActivity returns null once the
            // fragment is detached, so the toast is skipped then.
            pv.cancelProgress();
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "获取用户信息失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Inflates layout_window_pic into a popup that fills the screen (-1 is MATCH_PARENT in both
     * directions) and wires its two items; the caller is responsible for showing it.
     */
    private void showPopupWindowPhoto() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_window_pic, null);
        popupWindowPhoto = new PopupWindow(view, -1, -1);
        popupWindowPhoto.update();
        //设置弹出窗口可触摸
        popupWindowPhoto.setTouchable(true);
        // 不拦截触摸事件
        popupWindowPhoto.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // 设置此参数获得焦点，否则无法点击
        popupWindowPhoto.setFocusable(true);

        ColorDrawable dw = new ColorDrawable(0x7DC0C0C0);
        popupWindowPhoto.setBackgroundDrawable(dw);

        popupWindowPhoto.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        final TextView item1 = (TextView) view.findViewById(R.id.tv_takePhoto);
        final TextView item2 = (TextView) view.findViewById(R.id.tv_pickPhoto);
        //拍照
        item1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A single fixed path on external storage, so every capture overwrites the
                // previous face_one.jpg; the parent folder is created on first use.
                photoFile = new File(Environment.getExternalStorageDirectory() + "/my_camera/face_one.jpg");
                if (!photoFile.getParentFile().exists())
                    photoFile.getParentFile().mkdirs();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // EXTRA_OUTPUT makes the camera write the full image to photoFile rather than
                // return it in the result intent, which is why onActivityResult reads the file.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
                popupWindowPhoto.dismiss();
            }
        });
        //从相册选取
        item2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                popupWindowPhoto.dismiss();
            }
        });
        //触摸弹窗时关闭弹窗
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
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
        // Request codes match the two popup items; results for any other code are ignored.
        switch (requestCode) {
            case PHOTO_REQUEST_TAKEPHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    if (Activity.RESULT_OK == resultCode) {
                        // 将保存在本地的图片取出并缩小后显示在界面上
                        if (bitmap != null && !bitmap.isRecycled()) {
                            // 回收
                            bitmap.recycle();
                            System.gc();
                        }
                        // photoFile is set only by the take-photo handler, so it is null here when
                        // that handler did not run on this instance; the same fixed path is
                        // rebuilt.
                        if (photoFile == null) {
                            photoFile = new File(
                                    Environment.getExternalStorageDirectory() + "/my_camera/face_one.jpg");
                        }
                        // Camera pipeline: a screen-scaled decode with the EXIF rotation applied,
                        // then BitmapUtil.comp, then display and upload.
                        bitmap = BitmapUtil.comp(loadBitmap(photoFile.getPath(), true));
                        iv_my_photo.setImageBitmap(bitmap);
                        GetupDate(bitmap);
                    }
                }
                break;
            case PHOTO_REQUEST_GALLERY:
                if (resultCode == Activity.RESULT_OK) {
                    // The gallery path decodes the Uri through the content resolver without the
                    // screen scaling or EXIF rotation used for the camera file.
                    Uri uri = data.getData();
                    try {
                         bitmap = BitmapUtil.comp(MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri));
                        iv_my_photo.setImageBitmap(bitmap);
                        GetupDate(bitmap);
                    } catch (Exception e) {
                        // On any decode or upload-setup exception this break also skips the super
                        // call below.
                        Toast.makeText(getActivity(), "获取照片失败", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
                // Reached only for gallery results; camera results break before calling super.
                super.onActivityResult(requestCode, resultCode, data);
                break;
            default:
                break;
        }
    }

    /**
     * With adjustOritation false this is just the scaled decode. Otherwise EXIF orientations 90,
     * 180 and 270 rotate the image by that many degrees; every other value, including undefined
     * and flips, leaves it as decoded.
     */
    public Bitmap loadBitmap(String imgpath, boolean adjustOritation) {
        if (!adjustOritation) {
            return loadBitmap(imgpath);
        } else {
            Bitmap bm = loadBitmap(imgpath);
            int digree = 0;
            ExifInterface exif = null;
            try {
                // If the file's EXIF cannot be read, exif stays null and digree stays 0, so the
                // image is returned unrotated.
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
            if (digree != 0) {
                // 旋转图片
                Matrix m = new Matrix();
                m.postRotate(digree);
                // Builds a new rotated bitmap with filtering; for 90 or 270 its width and height
                // are swapped, so a 4000×3000 decode becomes 3000×4000.
                bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
                        bm.getHeight(), m, true);
            }
            return bm;
        }
    }

    // 按照屏幕尺寸缩小图片
    public Bitmap loadBitmap(String imgpath) {
        // Two-pass decode: the first pass fills only outWidth and outHeight without allocating
        // pixels, and the second decodes using the sample size worked out from them.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; // 只读取图片尺寸
        BitmapFactory.decodeFile(imgpath, options);
        // 计算缩放比
        int Wight = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // Integer division of image width by screen width: a 4000-pixel-wide photo on a 1080-pixel
        // screen gives ratio 3. Images narrower than the screen give 0, and an unreadable file
        // leaves outWidth at -1; both are clamped to 1, meaning no subsampling.
        int ratio = options.outWidth / Wight;
        if (ratio <= 0)
            ratio = 1;
        options.inSampleSize = ratio;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(imgpath, options);
    }

    //图片转成string
    public static String bitmaptoString(Bitmap bitmap, int bitmapQuality) {
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
        byte[] bytes = bStream.toByteArray();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     *换头像
     */
    public void GetupDate(final Bitmap bitmap) {
        if (bitmap != null) {
            final String bitStr = bitmaptoString(bitmap, 100);
            // POST, so Volley URL-encodes the map returned by getParams into the form body.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.url + "AppRegister-setFace"
                    , listener1, errorListener1) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("u_id", Config.u_id);
                    params.put("pwd", Config.pwd);
                    params.put("face", bitStr);
                    Log.e("Params", Config.url + "AppRegister-setFace?");
                    return params;
                }
            };
            AppApplication.getInstance().addToRequestQueue(stringRequest);
        }
    }

    /**
     * Server codes 1 and 0 both toast the server's message; any other code is shown nowhere.
     */
    Response.Listener<String> listener1 = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.v("text", response);

            Type type = new TypeToken<UpdateFaceResult>() {
            }.getType();
            UpdateFaceResult result = gson.fromJson(response, type);
            if (result.getResult() == 1) {
                Log.v("loginParams", result.getMsg());
                String msg = result.getMsg();
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            } else if (result.getResult() == 0) {
                String msg = result.getMsg();
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        }
    };

    Response.ErrorListener errorListener1 = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            if (getActivity() != null) {
                // Skipped once the fragment is detached, because getActivity then returns null.
                Toast.makeText(getActivity(), "头像上传失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Result 1 shows the unread dot and 0 hides it; any other code leaves it as it was.
     */
    Response.Listener<String> listener2 = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.v("text", response);
            NewsResult result = gson.fromJson(response, NewsResult.class);
            if (result.getResult() == 1) {
                iv_news_yuandian.setVisibility(View.VISIBLE);
                Log.v("Params", result.getMsg());
            } else if (result.getResult() == 0) {
                iv_news_yuandian.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Failures are ignored, so the dot keeps whatever state it had.
     */
    Response.ErrorListener errorListener2 = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {

        }
    };

    /**
     * 是否有新消息
     */
    private void initNews() {
        // Same GET pattern as initNet: u_id goes in the query string and getParams only logs.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Config.url + "AppMessage-isNewMessage?u_id=" + Config.u_id, listener2, errorListener2) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                Log.e("loginParams", Config.url + "AppMessage-isNewMessage?u_id=" + Config.u_id);
                Log.e("loginParams", "" + params.toString());
                return params;
            }
        };
        AppApplication.getInstance().addToRequestQueue(stringRequest);
    }

}
