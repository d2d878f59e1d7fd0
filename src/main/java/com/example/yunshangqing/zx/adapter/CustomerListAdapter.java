/*
 * Binds a list of ColletionMeInfo records to list rows, one row per record, and reuses row views
 * through a ViewHolder kept in each view's tag. Each row loads the face image from
 * Config.pictureurl plus the record's face path. The mark field picks both the display name and
 * the badge text, the address falls back to a fixed text, and addtime, in seconds, is shown as a
 * date. setDate only swaps the backing list, so the list view redraws only after the caller calls
 * notifyDataSetChanged.
 */
package com.example.yunshangqing.zx.adapter;

import com.example.yunshangqing.hz.utils.Config;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.example.yunshangqing.R;
import com.example.yunshangqing.hz.utils.CircleImageView;
import com.example.yunshangqing.zx.info.ColletionMeInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CustomerListAdapter extends BaseAdapter {

	private Context context;
	private CircleImageView iv_customer_photo;
	protected RequestQueue mQueue;
	private ImageLoader loader;
	private DisplayImageOptions options;
	/**
	 * Replaced by the constructor's argument, so a null list passed in makes getCount throw a
	 * NullPointerException.
	 */
	private ArrayList<ColletionMeInfo> list=new ArrayList<ColletionMeInfo>();

	public CustomerListAdapter(Context context, ArrayList<ColletionMeInfo> list) {

		this.context = context;
		this.list=list;
	}
	/**
	 * Replaces the list reference without notifying observers, so the list view keeps its old rows
	 * until notifyDataSetChanged is called.
	 */
	public void setDate(ArrayList<ColletionMeInfo> list){
		this.list=list;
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
		// The position doubles as the id, so ids are not stable when items are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {

		final ViewHolder holder;
		// Rows are inflated and looked up only when no recycled view is offered; otherwise the
		// holder cached in the tag skips findViewById.
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_customer_list, null);
			holder = new ViewHolder();
			holder.tv_customer_company_name = (TextView) convertView
					.findViewById(R.id.tv_customer_company_name);
			holder.tv_customer_time=(TextView)convertView.findViewById(R.id.tv_customer_time);
			holder.iv_customer_photo = (CircleImageView) convertView
					.findViewById(R.id.iv_customer_photo);
			holder.iv_customer_mark = (TextView) convertView
					.findViewById(R.id.iv_customer_mark);
			holder.tv_customer_address=(TextView) convertView.findViewById(R.id.tv_customer_address);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		loader = ImageLoader.getInstance();
		// The same placeholder is used while loading, for an empty URI and on failure, and RGB_565
		// stores two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.my_photo)
				.showImageForEmptyUri(R.mipmap.my_photo)
				.showImageOnFail(R.mipmap.my_photo).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// A null face is concatenated as the text "null", so the request still goes out with that
		// path.
		loader.displayImage(Config.pictureurl+list.get(position).getFace(),
				holder.iv_customer_photo, options);
		// Mark "1" shows the company, any other non-null mark shows the true name, and a null mark
		// or a null chosen field shows the fixed fallback label; for example, mark "2" with
		// truename null gives the fallback.
		if (list.get(position).getMark()!=null) {
			if (list.get(position).getMark().equals("1")) {
				if (list.get(position).getCompany()!=null) {
					holder.tv_customer_company_name.setText(list.get(position).getCompany());
				} else {
					holder.tv_customer_company_name.setText("运商情用户");
				}
				
			} else {
				
				if (list.get(position).getTruename()!=null) {
					holder.tv_customer_company_name.setText(list.get(position).getTruename());
				} else {
					holder.tv_customer_company_name.setText("运商情用户");
				}
				
			}
		} else {
			holder.tv_customer_company_name.setText("运商情用户");
		}
		
		// Both null and empty addresses give the placeholder; any other value is shown after the
		// address prefix.
		if (list.get(position).getAddress()==null||"".equals(list.get(position).getAddress())) {
			holder.tv_customer_address.setText("暂无公司地址");
		} else {
			holder.tv_customer_address.setText("地址："+list.get(position).getAddress());
		}
		ColletionMeInfo info=list.get(position);
		long Time=info.getAddtime();
		
	    // addtime is in seconds and Time is a long, so the product has no int overflow; 1500000000
	    // becomes 1500000000000 ms, formatted in the device's default time zone.
	    Date d=new Date(Time*1000);
	    System.out.println(d);
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	    System.out.println(sdf.format(d));
	    holder.tv_customer_time.setText(sdf.format(d));
		
		
		// The paint belongs to this TextView, so fake bold set here stays on the view when it is
		// recycled.
		TextPaint tp=holder.tv_customer_company_name.getPaint();
		tp.setFakeBoldText(true);
		
		// Visibility is set on both paths, so a recycled row whose badge was hidden shows it again
		// for a record that has a mark.
		if (list.get(position).getMark()!=null) {
			holder.iv_customer_mark.setVisibility(View.VISIBLE);
			if (list.get(position).getMark().equals("1")) {
				holder.iv_customer_mark.setText("公司");
			} else {
				holder.iv_customer_mark.setText("货主");
			}
		} else {
			holder.iv_customer_mark.setVisibility(View.GONE);
		}

		return convertView;

	}

	class ViewHolder {

		CircleImageView iv_customer_photo;
		TextView tv_customer_company_name;
		TextView tv_customer_time;
		TextView iv_customer_mark;
		TextView tv_customer_address;
	}

}
