/*
 * Shows ExtensionInfo records as list rows, each with a price, a date from end_time, and a balance
 * line, reusing row views through a ViewHolder kept in the tag. The balance line reads
 * Config.balance. A separate Volley GET request, built by initMoney, asks for the remaining money
 * for Config.u_id. Its listener parses the reply into YunbiBalanceResult and stores the data in
 * the balance field only when result is 1.
 */
package com.example.yunshangqing.zx.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.yunshangqing.R;
import com.example.yunshangqing.hz.application.AppApplication;
import com.example.yunshangqing.hz.utils.Config;
import com.example.yunshangqing.zx.info.ExtensionInfo;
import com.example.yunshangqing.zx.result.YunbiBalanceResult;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ExtensionAdapter extends BaseAdapter {
	private String str[];
	@SuppressWarnings("unused")
	private boolean isCheck = false;
	private Context context;
	private TextView tv_balance;
	private String balance;
	private ArrayList<ExtensionInfo> list = new ArrayList<ExtensionInfo>();
	private Gson gson;
	public ExtensionAdapter(Context context, ArrayList<ExtensionInfo> list) {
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_extension_item, null);
			holder = new ViewHolder();
			holder.tv_extension_time = (TextView) convertView
					.findViewById(R.id.tv_extension_time);
			holder.tv_extension_price = (TextView) convertView
					.findViewById(R.id.tv_extension_price);
			holder.tv_extension_balance=(TextView) convertView
					.findViewById(R.id.tv_extension_balance);
			// Set only when a row is inflated, so a recycled row keeps the balance text from the
			// moment it was created.
			holder.tv_extension_balance.setText("您的余额为:"+Config.balance+"运币！");
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The price is compared with the literal text "null" and replaced by a fixed default; a
		// Java null price does not match and is passed to setText as is.
		if (!"null".equals(list.get(position).getPrice())) {
			holder.tv_extension_price.setText(list.get(position).getPrice());
		} else {
			holder.tv_extension_price.setText("300.00");
		}
		
		 ExtensionInfo info=list.get(position);
		 
		// An empty end_time shows today's date. A null or non-numeric end_time reaches
		// Long.parseLong and throws NumberFormatException.
		if (!"".equals(info.getEnd_time())) {
			String Time=info.getEnd_time();
		 // The pattern ends with a space, so the shown date carries a trailing space.
		 DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd ");

	    	Calendar calendar=Calendar.getInstance();

	    	// end_time is in seconds
	    	calendar.setTimeInMillis(Long.parseLong(Time)*1000);
	    	// DateFormat.format(Object) accepts a Number as epoch millis; "1500000000" becomes
	    	// 1500000000000 ms.
	    	holder.tv_extension_time.setText(formatter.format(calendar.getTimeInMillis()));
		} else {
			Date date=new Date();
			 DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			 String time=format.format(date);
			 holder.tv_extension_time.setText(time);
		}
		
		return convertView;

	}

	/**
	 * Volley delivers this on the main thread. A result other than 1 leaves balance unchanged, and
	 * a body Gson cannot parse throws from fromJson.
	 */
	Response.Listener<String> listener = new Response.Listener<String>() {

		@Override
		public void onResponse(String arg0) {
			gson = new Gson();
			Log.v("text", arg0);
			YunbiBalanceResult result = gson.fromJson(arg0, YunbiBalanceResult.class);
			if (result.getResult()==1) {
				balance = result.getData();
			}
		
		}

	};
	/**
	 * Errors are ignored, so balance keeps its previous value.
	 */
	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError arg0) {
		}
	};
	/**
	 * The URL is the base address, the getRestMoney path and u_id as a query parameter; the reply
	 * arrives later through listener or errorListener.
	 */
	private void initMoney() {
		int method = Request.Method.GET;
		StringRequest request = new StringRequest(method, Config.pictureurl
				+ "/index.php/AppPay-getRestMoney?u_id=" + Config.u_id,
				listener, errorListener) {

		};

		AppApplication.getInstance().addToRequestQueue(request);
	}
	
	static class ViewHolder {
		TextView tv_extension_time;
		TextView tv_extension_price;
		TextView tv_extension_balance;

	}

}
