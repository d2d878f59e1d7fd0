/*
 * Pages through the current user's published goods, 20 rows per request to getMyGoodsList, and
 * shows a progress indicator until the first result arrives. onCreate sets up the views and the
 * back handling, queues the first request, then shows the progress view. Pull-down reloads from
 * page 1 and pull-up requests the next page, both through initNet. listener either starts the list
 * over or appends to it. The back button and the back key both call InquiryFragment.clean() and
 * then finish().
 */
package com.example.yunshangqing.hz.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.yunshangqing.R;
import com.example.yunshangqing.hz.adapter.MyReleaseInfoAdapter;
import com.example.yunshangqing.hz.application.AppApplication;
import com.example.yunshangqing.hz.fragment.InquiryFragment;
import com.example.yunshangqing.hz.info.MyReleaseGoodsInfo;
import com.example.yunshangqing.hz.refresh.PullToRefreshLayout;
import com.example.yunshangqing.hz.refresh.PullableListView;
import com.example.yunshangqing.hz.result.MyReleaseGoodsResult;
import com.example.yunshangqing.hz.utils.Config;
import com.example.yunshangqing.hz.utils.ProgressView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyReleaseInfoTwoActivity extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout ll_noShow;
	private LinearLayout ll_title_go_back;
	private TextView tv_title_name;
	private PullableListView lv_my_release_info;
	private PullToRefreshLayout pullLay;
	private MyReleaseInfoAdapter adapter;
	private Gson gson = new Gson();
	/**
	 * Rows from the most recent reply only; cleared by initNet and replaced by listener.
	 */
	private ArrayList<MyReleaseGoodsInfo> info;
	/**
	 * The list the adapter shows. After page 1 it is the same object passed to the adapter's
	 * constructor, and later pages are added to it in place.
	 */
	private ArrayList<MyReleaseGoodsInfo> infoTotal = new ArrayList<MyReleaseGoodsInfo>();
	/**
	 * Page requested next, starting at 1; reset on pull-down, raised on pull-up, and stepped back
	 * on a failed load-more.
	 */
	private int page = 1;
	private TextView tv_more;
	private ProgressView pv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_release_info_two);

		initUi();
		initEvent();
		initNet();

		// Creating the progress view after queueing the request is safe: Volley delivers replies
		// on the main thread, which is still busy in onCreate, so no callback can run before pv is
		// set.
		pv = new ProgressView(MyReleaseInfoTwoActivity.this);
		pv.showProgress("");
	}

	private void initEvent() {
		ll_title_go_back.setOnClickListener(this);
	}

	private void initUi() {
		ll_noShow = (LinearLayout) findViewById(R.id.ll_noShow);
		ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText("发布的货物情况");
		lv_my_release_info = (PullableListView) findViewById(R.id.lv_my_release_info);
		ll_noShow = (LinearLayout) findViewById(R.id.ll_noShow);
		tv_more = new TextView(MyReleaseInfoTwoActivity.this);
		tv_more.setText("无更多数据");
		tv_more.setTextSize(14);
		tv_more.setGravity(Gravity.CENTER_HORIZONTAL);
		tv_more.setVisibility(View.GONE);
		lv_my_release_info.addFooterView(tv_more);
		pullLay = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		pullLay.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				pullLay.loadmoreFR();
				page = 1;
				initNet();

			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// If page 1 never produced an adapter, pull-up starts over at page 1 instead of
				// skipping to page 2.
				page = adapter == null ? 1 : page + 1;
				initNet();

			}
		});
	}

	private void initAdapter() {
		adapter = new MyReleaseInfoAdapter(this, info);
		lv_my_release_info.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_go_back:
			InquiryFragment.clean();
			finish();
			break;
		}
	}

	/**
	 * Sends a GET with u_id, page and a fixed pagesize of 20 in the URL through the shared Volley
	 * queue.
	 */
	private void initNet() {
		info = new ArrayList<MyReleaseGoodsInfo>();
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				Config.url + "AppClient-getMyGoodsList" + "?u_id=" + Config.u_id + "&page=" + page
						+ "&pagesize=20",

				listener, errorListener) {
			// Volley uses getParams only for POST and PUT bodies, so for this GET the empty map is
			// ignored and the method just logs.
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {

				Map<String, String> map = new HashMap<String, String>();
				Log.e("Params", Config.url + "AppClient-getMyGoodsList" + "?u_id=" + Config.u_id
						+ "?page=" + page);
				Log.e("Params", "" + map.toString());
				return map;
			}
		};
		AppApplication.getInstance().addToRequestQueue(stringRequest);

	}

	Response.Listener<String> listener = new Response.Listener<String>() {

		@Override
		public void onResponse(String arg0) {
			Log.v("text", arg0);
			// Clears the pull layout's refresh state before parsing, whatever the reply turns out
			// to hold.
			pullLay.refreshFinish(0);
			Type type = new TypeToken<MyReleaseGoodsResult>() {
			}.getType();
			MyReleaseGoodsResult result = gson.fromJson(arg0, type);
			if (result.getResult() == 1) {
				info = result.getData();
				if (info != null) {
					ll_noShow.setVisibility(View.GONE);
					pullLay.setVisibility(View.VISIBLE);
					// Fewer rows than the 20 requested marks the last page; for example, 12 rows
					// on page 2 leads to loadmoreF.
					if (info.size() < 20) {
						pullLay.loadmoreF();
					} else {
						tv_more.setVisibility(View.GONE);
					}
					// Page 1 builds a fresh adapter over the new list and hides the progress view;
					// later pages append and reuse the adapter built then.
					if (page == 1) {
						infoTotal.clear();
						infoTotal = info;
						initAdapter();
						pv.cancelProgress();
						setDate(infoTotal);
					} else {
						infoTotal.addAll(info);
						setDate(infoTotal);
					}
				} else {
					// Null data ends the first load, so the progress view is hidden. Page 1 then
					// shows the empty-state view, while a later page is treated as the end of the
					// list.
					pv.cancelProgress();
					if (page == 1) {
						ll_noShow.setVisibility(View.VISIBLE);
						pullLay.setVisibility(View.GONE);
					} else {
						pullLay.loadmoreF();
					}

				}

				Log.v("Params", result.getMsg());

			} else if (result.getResult() == 0) {
				// Result 0 means failure with a message to show; codes other than 0 and 1 are
				// ignored.
				pv.cancelProgress();
				String msg = result.getMsg();
				Toast.makeText(MyReleaseInfoTwoActivity.this, msg, Toast.LENGTH_SHORT)
						.show();
			}
		}
	};

	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError arg0) {
			// Hides the progress view and ends the refresh. A failed load-more then steps page
			// back, so page 4 failing leaves page at 3, and the next pull-up retries 4.
			pv.cancelProgress();
			pullLay.refreshFinish(0);
			if (page > 1) {
				page -= 1;
			}
		}
	};

	/**
	 * Requires adapter to exist, which only initAdapter on a page-1 success provides.
	 */
	public void setDate(ArrayList<MyReleaseGoodsInfo> info) {
		adapter.setDate(info);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 覆写BACK事件
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Acts on the down event only, and still passes the key to the superclass afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			InquiryFragment.clean();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
