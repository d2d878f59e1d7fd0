/*
 * Shows recharge packages from RechargeMoneyInfo, each row with its coin amount and its RMB price.
 * Taps on the row's recharge area are handed to the BtnGoRecharge callback given to the
 * constructor, together with the row position. The host decides what a tap does, and row views are
 * reused through a ViewHolder kept in the tag.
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
import com.example.yunshangqing.zx.info.RechargeMoneyInfo;

import java.util.ArrayList;

public class RechargeAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<RechargeMoneyInfo> list = new ArrayList<RechargeMoneyInfo>();
	private String[] str;
	private BtnGoRecharge btnGoRecharge;

	/**
	 * Implemented by the host. It receives the tapped view and the zero-based position of the
	 * package in the list.
	 */
	public interface BtnGoRecharge {
		public void onClick(View view, int p);
	}

	public RechargeAdapter(Context context, ArrayList<RechargeMoneyInfo> list,
			BtnGoRecharge btnGoRecharge) {

		this.context = context;
		this.list = list;
		this.btnGoRecharge = btnGoRecharge;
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
					R.layout.adapter_recharge_itme, null);
			holder = new ViewHolder();
			holder.tv_recharge_yunbi = (TextView) convertView
					.findViewById(R.id.tv_recharge_yunbi);
			holder.tv_recharge_number = (TextView) convertView
					.findViewById(R.id.tv_recharge_number);
			holder.ll_go_recharge = (LinearLayout) convertView
					.findViewById(R.id.ll_go_recharge);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		// Values are concatenated with unit suffixes, so a null amount appears as the text "null".
		holder.tv_recharge_yunbi.setText(list.get(position).getYunbi() + "运币");
		holder.tv_recharge_number.setText(list.get(position).getRMB() + "元");
		// A new listener is set on every bind, so a recycled row reports the position it now
		// shows, not the one it was created for.
		holder.ll_go_recharge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null callback passed to the constructor makes this tap throw a
				// NullPointerException.
				btnGoRecharge.onClick(v, position);

			}
		});
		return convertView;

	}

	class ViewHolder {

		TextView tv_recharge_yunbi;
		TextView tv_recharge_number;
		LinearLayout ll_go_recharge;
	}

}
