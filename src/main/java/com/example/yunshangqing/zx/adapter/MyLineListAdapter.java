/*
 * Lists MyLineListInfo entries, each row showing a one-based number label and the entry's name.
 * Row views are reused through a ViewHolder kept in the tag. setDate swaps the backing list
 * without notifying observers, so the caller must call notifyDataSetChanged afterwards.
 */
package com.example.yunshangqing.zx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yunshangqing.R;
import com.example.yunshangqing.zx.info.MyLineListInfo;

import java.util.ArrayList;

public class MyLineListAdapter extends BaseAdapter {

	private Context context;

	private ArrayList<MyLineListInfo> list = new ArrayList<MyLineListInfo>();

	public MyLineListAdapter(Context context, ArrayList<MyLineListInfo> list) {

		this.context = context;
		this.list = list;
	}

	/**
	 * Only the reference changes; the list view shows the new data after notifyDataSetChanged.
	 */
	public void setDate(ArrayList<MyLineListInfo> list) {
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
		// cached holder is read back from the tag.
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_my_line_list_item, null);
			holder = new ViewHolder();
			holder.ll_line_all = (LinearLayout) convertView
					.findViewById(R.id.ll_line_all);
			holder.tv_line_name = (TextView) convertView
					.findViewById(R.id.tv_line_name);
			holder.tv_line_number = (TextView) convertView
					.findViewById(R.id.tv_line_number);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		// Positions start at 0, so the first row is labelled 1, the second 2, and so on.
		holder.tv_line_number.setText("专线" + (position + 1) + "：");
		holder.tv_line_name.setText(list.get(position).getName());

		return convertView;

	}

	static class ViewHolder {

		LinearLayout ll_line_all;
		TextView tv_line_name;
		TextView tv_line_number;
	}

}
