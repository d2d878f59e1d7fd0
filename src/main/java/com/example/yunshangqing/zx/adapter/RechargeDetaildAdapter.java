/*
 * Lists RechargeDetailedInfo history entries. An a_s of "0" is shown as spending with a minus
 * sign, and any other value as a top-up with a plus sign. addtime, in seconds, is shown as a date
 * and time. Row views are reused through a ViewHolder kept in the tag, and setDate swaps the list
 * without notifying observers.
 */
package com.example.yunshangqing.zx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.yunshangqing.R;
import com.example.yunshangqing.zx.info.RechargeDetailedInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RechargeDetaildAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<RechargeDetailedInfo> list = new ArrayList<RechargeDetailedInfo>();

	public RechargeDetaildAdapter(Context context,
			ArrayList<RechargeDetailedInfo> list) {

		this.context = context;
		this.list = list;
	}

	/**
	 * Only the reference changes; call notifyDataSetChanged afterwards for the rows to update.
	 */
	public void setDate(ArrayList<RechargeDetailedInfo> list) {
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
					R.layout.adapter_recharge_detailed, null);
			holder = new ViewHolder();
			holder.tv_recharge_share_time = (TextView) convertView
					.findViewById(R.id.tv_recharge_share_time);
			holder.tv_recharge_share_yungu = (TextView) convertView
					.findViewById(R.id.tv_recharge_share_yungu);
			holder.tv_recharge_rmb = (TextView) convertView
					.findViewById(R.id.tv_recharge_rmb);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		// Calling equals on the literal lets a null a_s fall to the top-up branch. The same num
		// feeds both lines, so num 50 with a_s "0" shows -50 on the first line and 50 on the
		// consumption line.
		if ("0".equals(list.get(position).getA_s())) {
			holder.tv_recharge_share_yungu.setText("-"
					+ list.get(position).getNum() + "运股");
			holder.tv_recharge_rmb.setText("消费"
					+ list.get(position).getNum() + "元");

		} else {
			holder.tv_recharge_share_yungu.setText("+"
					+ list.get(position).getNum() + "运股");
			holder.tv_recharge_rmb.setText("充值"
					+ list.get(position).getNum() + "元");
		}

		RechargeDetailedInfo info = list.get(position);
		long Time = info.getAddtime();

		// Seconds times 1000 gives epoch millis in long arithmetic, formatted in the default time
		// zone down to the second.
		Date d = new Date(Time * 1000);
		System.out.println(d);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		System.out.println(sdf.format(d));
		holder.tv_recharge_share_time.setText(sdf.format(d));

		return convertView;

	}

	class ViewHolder {

		TextView tv_recharge_share_yungu;
		TextView tv_recharge_share_time;
		TextView tv_recharge_rmb;
	}

}
