/*
 * Lists delivery addresses for display. Each element of str is itself a list read by index:
 * element 0 is the address, 1 the name and 2 the phone, each shown through toString. Each row's
 * label is numbered from one.
 */
package com.example.yunshangqing.hz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.yunshangqing.R;

import java.util.List;

public class EndAddressAdapter extends BaseAdapter {
	private Context context;
	private List<List> str;

	public EndAddressAdapter(Context context, List<List> str) {
		this.context = context;
		this.str = str;
	}

	@Override
	public int getCount() {
		return str.size();
	}

	@Override
	public Object getItem(int position) {
		// With one entry the count is 1, so position can only be 0 and both branches return the
		// same element.
		return str.size() == 1 ? str.get(0) : str.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_end_address_item, null);
			holder = new ViewHolder();
			holder.tv_end_name = (TextView) convertView.findViewById(R.id.tv_end_name);
			holder.address_end_info = (TextView) convertView.findViewById(R.id.address_end_info);
			holder.tv_phone_end = (TextView) convertView.findViewById(R.id.tv_phone_end);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// As in getItem, a single entry gives the same output as the general branch; only the
		// order in which the three views are set differs.
		if (str.size() == 1) {
			holder.tv_end_name.setText(str.get(0).get(1).toString());
			// Labels count from one: position 0 shows "1", position 2 shows "3".
			holder.address_end_info.setText("收货地址" + (position + 1) + ":" + str.get(0).get(0).toString());
			holder.tv_phone_end.setText(str.get(0).get(2).toString());
		} else {
			holder.address_end_info.setText("收货地址" + (position + 1) + ":" + str.get(position).get(0).toString());
			holder.tv_end_name.setText(str.get(position).get(1).toString());
			holder.tv_phone_end.setText(str.get(position).get(2).toString());
		}
		return convertView;
	}

	class ViewHolder {
		public TextView tv_end_name;
		public TextView address_end_info;
		public TextView tv_phone_end;
	}
}
