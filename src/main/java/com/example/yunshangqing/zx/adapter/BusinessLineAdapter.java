/*
 * Binds a list of ListViewInfo route entries to ListView rows that show an avatar, start and end
 * cities, content, remark and time. getView reuses row views through a ViewHolder kept as the
 * view's tag and loads the avatar with Universal Image Loader. Tapping a row's phone icon first
 * checks that entry's call_phone flag and then the shared Config.status. Only if both pass does it
 * open a confirmation dialog whose OK button starts a call Intent for that entry's phone number.
 * setDate only swaps the backing list, so rows refresh only after notifyDataSetChanged is called.
 */
package com.example.yunshangqing.zx.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.example.yunshangqing.R;
import com.example.yunshangqing.hz.utils.CircleImageView;
import com.example.yunshangqing.hz.utils.Config;
import com.example.yunshangqing.zx.info.ListViewInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class BusinessLineAdapter extends BaseAdapter {
    private boolean isCheck = false;

    private CircleImageView iv_business_photo;
    private ArrayList<ListViewInfo> list = new ArrayList<>();
    private ImageLoader loader;
    private DisplayImageOptions options;

    private Context context;
    private String[] str;
    private AlertDialog alertDialog;
    private Button ok, cancel;
    private TextView tv_call_phone;
    protected RequestQueue mQueue;
    private String face;

    /**
     * Keeps the caller's list reference rather than a copy, so later edits to that list appear
     * once the adapter is notified.
     */
    public BusinessLineAdapter(Context context, ArrayList<ListViewInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row index, so it does not stay with an entry when the list is
        // reordered or replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated and looked up only when there is no recycled row; recycled rows get
        // their holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_business_list, null);
            holder = new ViewHolder();
            holder.tv_business_list_start_city = (TextView) convertView.findViewById(R.id.tv_business_list_start_city);
            holder.tv_business_list_end_city = (TextView) convertView.findViewById(R.id.tv_business_list_end_city);
            holder.tv_business_content = (TextView) convertView.findViewById(R.id.tv_business_content);
            holder.tv_business_remark = (TextView) convertView.findViewById(R.id.tv_business_remark);
            holder.tv_business_time = (TextView) convertView.findViewById(R.id.tv_business_time);
            holder.iv_business_phone = (ImageView) convertView.findViewById(R.id.iv_business_phone);
            holder.iv_business_photo = (CircleImageView) convertView.findViewById(R.id.iv_business_photo);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Options are rebuilt on every bind: the my_photo placeholder covers loading, an empty URI
        // and a failure, and images are cached in memory and on disk. RGB_565 decodes at 2 bytes
        // per pixel instead of 4 for ARGB_8888.
        options = new DisplayImageOptions.Builder()
                //设置图片在下载期间显示的图片
                .showImageOnLoading(R.mipmap.my_photo)
                //设置图片Uri为空或是错误的时候显示的图片
                .showImageForEmptyUri(R.mipmap.my_photo)
                //设置图片加载/解码过程中错误时候显示的图片
                .showImageOnFail(R.mipmap.my_photo)
                //设置下载的图片是否缓存在内存中
                .cacheInMemory(true)
                // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisk(true)
                .considerExifParams(true)
                // 设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // ImageLoader is a singleton and must be initialised with a configuration before
        // displayImage can be used.
        loader = ImageLoader.getInstance();

        // The avatar URL is Config.pictureurl followed by the entry's face path; string
        // concatenation turns a null face into the text "null".
        loader.displayImage(Config.pictureurl + list.get(position).getFace(), holder.iv_business_photo, options);
        holder.tv_business_list_start_city.setText(list.get(position).getFirst());
        holder.tv_business_list_end_city.setText(list.get(position).getEnd());
        holder.tv_business_content.setText(list.get(position).getNew_content());
        // A null intro shows the no-remark placeholder; any other value, even an empty string,
        // shows the remark prefix plus the intro.
        if (list.get(position).getIntro() != null) {
            holder.tv_business_remark.setText("备注：" + list.get(position).getIntro());
        }else {
            holder.tv_business_remark.setText("暂无备注信息");
        }

        holder.tv_business_time.setText(list.get(position).getR_time());

        // The listener is set again on every bind so that a recycled row always acts on the entry
        // at the current position.
        holder.iv_business_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String phoneNumber = list.get(position).getPhone();
                int call_phone = list.get(position).getCall_phone();

                // A call_phone value of 0 only shows a toast; any other value goes on to the
                // status check.
                if (call_phone == 0) {
                    Toast.makeText(context, "非当天货源不能拨打电话", Toast.LENGTH_SHORT).show();
                } else {
                    // A Config.status of "0" blocks the call; null or any other value opens the
                    // dialog.
                    if ("0".equals(Config.status)) {
                        Log.e("status====", "" + Config.status);
                        Toast.makeText(context, "您的证件照和库房门头照没审核或未上传", Toast.LENGTH_SHORT).show();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        View viewcontent = View.inflate(context, R.layout.dialog_call_phone, null);
                        tv_call_phone = (TextView) viewcontent.findViewById(R.id.tv_call_phone);
                        tv_call_phone.setText(phoneNumber);

                        ok = (Button) viewcontent.findViewById(R.id.ok);
                        cancel = (Button) viewcontent.findViewById(R.id.cancel);

                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent();
                                // ACTION_CALL dials at once without the dialer screen, which needs
                                // the CALL_PHONE permission.
                                intent.setAction("android.intent.action.CALL");
                                intent.setData(Uri.parse("tel:" + phoneNumber));
                                context.startActivity(intent);
                                // alertDialog is set by builder.show() before either button can be
                                // tapped, so dismiss here closes this dialog.
                                alertDialog.dismiss();
                            }
                        });
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialog.dismiss();
                            }
                        });
                        // The dialog cannot be cancelled, so only OK or Cancel closes it.
                        builder.setCancelable(false);
                        builder.setView(viewcontent);
                        alertDialog = builder.show();
                    }
                }
            }
        });

        return convertView;
    }

    public void setDate(ArrayList<ListViewInfo> list) {
        this.list = list;
    }

    static class ViewHolder {
        CircleImageView iv_business_photo;
        TextView tv_business_name, tv_business_list_start_city, tv_business_list_end_city, tv_business_content, tv_business_remark, tv_business_time;
        ImageView iv_business_phone;
    }
}
