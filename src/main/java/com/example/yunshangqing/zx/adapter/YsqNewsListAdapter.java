/*
 * Shows notification rows from YsqInfo, each with an avatar, a fixed message and a timestamp. The
 * avatar is loaded from Config.pictureurl plus the face path. ty "1" picks the first message and
 * any other value picks the second. addtime is a string of seconds, parsed and shown as a date and
 * time. Row views are reused through a ViewHolder kept in the tag.
 */
package com.example.yunshangqing.zx.adapter;

import com.example.yunshangqing.hz.utils.Config;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.yunshangqing.R;
import com.example.yunshangqing.hz.utils.CircleImageView;
import com.example.yunshangqing.zx.info.YsqInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class YsqNewsListAdapter extends BaseAdapter {

	private Context context;
	private ImageLoader loader;
	private DisplayImageOptions options;

	private ArrayList<YsqInfo> list = new ArrayList<YsqInfo>();

	public YsqNewsListAdapter(Context context, ArrayList<YsqInfo> list) {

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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {

		final ViewHolder holder;
		// Rows are inflated and looked up only when no recycled view is offered; otherwise the
		// cached holder is reused.
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_ysq_news, null);
			holder = new ViewHolder();
			holder.iv_ysq_photo = (CircleImageView) convertView
					.findViewById(R.id.iv_ysq_photo);
			holder.tv_ysq_content = (TextView) convertView
					.findViewById(R.id.tv_ysq_content);
			holder.tv_ysq_time = (TextView) convertView
					.findViewById(R.id.tv_ysq_time);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		loader = ImageLoader.getInstance();
		// The same placeholder is used while loading, for an empty URI and on failure; images are
		// cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.my_photo)
				.showImageForEmptyUri(R.mipmap.my_photo)
				.showImageOnFail(R.mipmap.my_photo).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		loader.displayImage(Config.pictureurl + list.get(position).getFace(),
				holder.iv_ysq_photo, options);
		// equals is called on the field itself, so a null ty throws NullPointerException. "1"
		// shows the first message and any other value the second.
		if (list.get(position).getTy().equals("1")) {
			holder.tv_ysq_content.setText("给您点赞了！");
		} else {
			holder.tv_ysq_content.setText("给您评论了！");
		}
		// A null or non-numeric addtime makes Long.parseLong throw NumberFormatException.
		String time = list.get(position).getAddtime();
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		Calendar calendar = Calendar.getInstance();

		// addtime is in seconds
		calendar.setTimeInMillis(Long.parseLong(time) * 1000);
		// format(Object) takes the Long as epoch millis; "1500000000" becomes 1500000000000 ms in
		// the default time zone.
		holder.tv_ysq_time.setText(formatter.format(calendar.getTimeInMillis()));

		return convertView;

	}

	static class ViewHolder {

		CircleImageView iv_ysq_photo;
		TextView tv_ysq_content;
		TextView tv_ysq_time;

	}

}
