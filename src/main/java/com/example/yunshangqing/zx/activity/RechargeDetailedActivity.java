/*
 * Shows the user's share count, the platform's remaining shares and a paged list of the user's
 * share records, using three Volley GET requests sent from onCreate. Each request has its own pair
 * of success and error listeners, and each parses its JSON with Gson. The records listener either
 * replaces the list (page 1) or appends to it (later pages), then pushes the accumulated list to
 * the adapter. Pull-to-refresh resets the page to 1, and load-more moves to the next page. Leaving
 * through the title back button or the back key posts a ThreeEvent on the default EventBus before
 * finishing.
 */
package com.example.yunshangqing.zx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.yunshangqing.R;
import com.example.yunshangqing.hz.activity.BaseActivity;
import com.example.yunshangqing.hz.application.AppApplication;
import com.example.yunshangqing.hz.info.ThreeEvent;
import com.example.yunshangqing.hz.refresh.PullToRefreshLayout;
import com.example.yunshangqing.hz.refresh.PullableListView;
import com.example.yunshangqing.hz.utils.Config;
import com.example.yunshangqing.hz.utils.ProgressView;
import com.example.yunshangqing.zx.adapter.RechargeDetaildAdapter;
import com.example.yunshangqing.zx.info.RechargeDetailedInfo;
import com.example.yunshangqing.zx.result.RechargeDetailedResult;
import com.example.yunshangqing.zx.result.SharesBalanceResult;
import com.example.yunshangqing.zx.result.SharesNumberResult;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 积运股详情页
 */
public class RechargeDetailedActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout ll_title_go_back;
	private TextView tv_title_name;
	private TextView tv_right_name;
	private LinearLayout ll_right_title;
	private TextView tv_recharge_shares, tv_recharge_number;
	private PullableListView lv_recharge_shares_item;
	private RechargeDetaildAdapter adapter;
	private Gson gson;
	private ArrayList<RechargeDetailedInfo> info;
	private TextView tv_tishi;
	private PullToRefreshLayout pullLay;
	private ProgressView pv;
	/**
	 * Holds every record loaded so far. A page-1 response replaces it, and each later page is
	 * appended to it.
	 */
	private ArrayList<RechargeDetailedInfo> infoTotal = new ArrayList<RechargeDetailedInfo>();
	private LinearLayout ll_noShow;
	/**
	 * One-based page index sent with pagesize=20. Refresh resets it, load-more advances it, and a
	 * failed request steps it back.
	 */
	private int page = 1;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge_detailed);
		initUi();
		initEvent();
		initMoney();
		initBalance();
		initNet();
		// The progress view is shown after the requests are queued. Only listener2 and
		// errorListener2 cancel it.
		pv = new ProgressView(this);
		pv.showProgress("");
	}

	private void initEvent() {
		ll_right_title.setOnClickListener(this);
	}

	private void initUi() {
		ll_noShow = (LinearLayout) findViewById(R.id.ll_noShow);
		ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
		ll_title_go_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The event is posted before finish(), the same as the back-key path in onKeyDown.
				EventBus.getDefault().post(new ThreeEvent("FirstEvent"));
				finish();
			}
		});
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText("积运股");
		tv_right_name = (TextView) findViewById(R.id.tv_right_name);
		tv_right_name.setText("查看规则");
		ll_right_title = (LinearLayout) findViewById(R.id.ll_right_title);
		tv_recharge_shares = (TextView) findViewById(R.id.tv_recharge_shares);
		tv_recharge_shares.getPaint().setFakeBoldText(true);
		tv_recharge_number = (TextView) findViewById(R.id.tv_recharge_number);
		lv_recharge_shares_item = (PullableListView) findViewById(R.id.lv_recharge_shares_item);
		tv_tishi = (TextView) findViewById(R.id.tv_tishi);
		//设置可加载
		pullLay = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		pullLay.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				pullLay.loadmoreFR();
				// Setting page to 1 makes the response handler clear and rebuild the list instead
				// of appending.
				page=1;
				initNet();
			}
			
			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// Until the first page has built the adapter, load-more asks for page 1 instead of
				// page 2. After that it advances, for example from page 3 to page 4.
				page = adapter == null ? 1 : page + 1;
				initNet();
			}
		});
	}
	
	//listview初始化适配器
	private void initAdapter() {
		// The adapter is built from the page-1 list. Later pages reach it through setDate.
		adapter = new RechargeDetaildAdapter(this, info);
		lv_recharge_shares_item.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_right_title:
			Intent intent = new Intent(this, SharesActivity.class);
			startActivity(intent);
			break;
		}
	}
	//发送有关会员积运股的请求
	private void initMoney() {
		// The user id travels in the query string, and the overridden getParams returns an empty
		// map.
		StringRequest request = new StringRequest(Request.Method.GET, Config.url + "AppPay-getUserJyg?u_id=" + Config.u_id + "", listener, errorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				return map;
			}
		};
		AppApplication.getInstance().addToRequestQueue(request);
	}
	
	//发送有关平台剩余积运股的请求
	private void initBalance() {
		StringRequest request = new StringRequest(Request.Method.GET, Config.url + "AppPay-getRestJyg?u_id=" + Config.u_id + "", listener1, errorListener1) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				return map;
			}
		};
		AppApplication.getInstance().addToRequestQueue(request);
	}
	//发送请求
	private void initNet() {
		info = new ArrayList<RechargeDetailedInfo>();
		// info is reset before each records request. The fixed pagesize of 20 matches the size
		// check in listener2.
		StringRequest request = new StringRequest(Request.Method.GET, Config.url + "AppPay-getUserJygRecord?u_id=" + Config.u_id + "&page=" + page + "&pagesize=20", listener2, errorListener2) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				return map;
			}
		};
		AppApplication.getInstance().addToRequestQueue(request);
	}
	// 积运股
	Response.Listener<String> listener = new Response.Listener<String>() {
		@Override
		public void onResponse(String arg0) {
			gson = new Gson();
			Log.v("text", arg0);
			SharesNumberResult fromJson = gson.fromJson(arg0, SharesNumberResult.class);
			// On result 1 the returned text is shown. On result 0 with null data, "0" is shown.
			// Any other case leaves the text unchanged.
			if (fromJson.getResult() == 1) {
				String data = fromJson.getData();
				tv_recharge_shares.setText(data);
				Log.i("ddd", "sss");
			} else if (fromJson.getResult() == 0) {
				if (fromJson.getData() == null) {
					tv_recharge_shares.setText("0");
				}
			}
		}
	};
	// 积运股
	Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError arg0) {

		}
	};
	// 平台剩余
	Response.Listener<String> listener1 = new Response.Listener<String>() {
		@Override
		public void onResponse(String arg0) {
			gson = new Gson();
			Log.v("text", arg0);
			SharesBalanceResult fromJson = gson.fromJson(arg0, SharesBalanceResult.class);
			if (fromJson.getResult() == 1) {
				String data = fromJson.getData();
				// The returned remaining count is inserted into the fixed message text.
				tv_recharge_number.setText("释放1000万积运股，现剩余可抢运股" + data + "股");
				Log.i("ddd", "sss");
			}
		}
	};
	// 平台剩余
	Response.ErrorListener errorListener1 = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError arg0) {

		}
	};
	// 接口数据的请求
	Response.Listener<String> listener2 = new Response.Listener<String>() {
		@Override
		public void onResponse(String arg0) {
			gson = new Gson();
			Log.v("text", arg0);
			// This is called before parsing, so the pull header finishes on every successful
			// response.
			pullLay.refreshFinish(0);
			RechargeDetailedResult fromJson = gson.fromJson(arg0, RechargeDetailedResult.class);
			if (fromJson.getResult() == 1) {
					info = fromJson.getData();
					if(info!=null){
						ll_noShow.setVisibility(View.GONE);
						pullLay.setVisibility(View.VISIBLE);
						// A page with fewer than 20 rows is treated as the last one. For example,
						// 13 rows triggers loadmoreF.
						if(info.size()<20){
							pullLay.loadmoreF();
						}
						// On page 1, infoTotal takes the response list itself and the adapter is
						// recreated around it.
						if(page == 1){
							infoTotal.clear();
							infoTotal =info;
							initAdapter();
							//去除正在进行加载
							pv.cancelProgress();
							setDate(infoTotal);
						}else{
							// Later pages are appended, so page 2's 20 rows follow page 1's 20
							// rows to give 40.
							infoTotal.addAll(info);
							setDate(infoTotal);
						}
						
					}else{
						// When data is null on page 1, the empty placeholder replaces the list.
						// When it is null on a later page, loadmoreF is called instead.
						pv.cancelProgress();
						if(page == 1){
							ll_noShow.setVisibility(View.VISIBLE);
							pullLay.setVisibility(View.GONE);
						}else{
							pullLay.loadmoreF();
						}
					}
				Log.i("ddd", "sss");
			} else if (fromJson.getResult() == 0) {
				// Result 0 shows the empty placeholder whatever page was requested.
				pv.cancelProgress();
				ll_noShow.setVisibility(View.VISIBLE);
				pullLay.setVisibility(View.GONE);
			}
		}
	};
	// 接口数据的请求
	Response.ErrorListener errorListener2 = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError arg0) {
			//去除正在进行加载
					pv.cancelProgress();
					pullLay.refreshFinish(0);
					// Stepping back lets the next load-more request the same page again. For
					// example, a failed page 3 sets page to 2, and the next load-more asks for 3.
					// Page 1 stays at 1.
					if (page > 1) {
						page--;
					}
		}
	};

	/**
	 * The adapter exists whenever this runs: page-1 responses call initAdapter first, and later
	 * pages are only requested after the adapter has been built.
	 */
	public void setDate(ArrayList<RechargeDetailedInfo> info) {
		adapter.setDate(info);
		adapter.notifyDataSetChanged();

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key posts the event and finishes the activity, then still passes the key on to
		// the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK&&event.getAction() == KeyEvent.ACTION_DOWN) {
			EventBus.getDefault().post(new ThreeEvent("FirstEvent"));
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
