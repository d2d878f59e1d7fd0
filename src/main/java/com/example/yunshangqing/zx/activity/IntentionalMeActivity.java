/*
 * Shows a paged list of ColletionMeInfo entries fetched with GET from AppEmployer-goodForMe, 20
 * per page. page and infoTotal hold the paging state: pull-to-refresh resets page to 1, load-more
 * increments it, and each reply either replaces the list (page 1) or appends to it. The adapter is
 * built on a successful first page and reused for later pages. Leaving by the title back button or
 * the back key posts a ThreeEvent before finishing.
 */
package com.example.yunshangqing.zx.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.example.yunshangqing.zx.adapter.CustomerListAdapter;
import com.example.yunshangqing.zx.info.ColletionMeInfo;
import com.example.yunshangqing.zx.result.IntentionalMeResult;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 当天对我有意的界面
 *
 */
public class IntentionalMeActivity extends BaseActivity {
	private PullableListView lv_intentional_me_item;
	private Gson gson;
	private CustomerListAdapter adapter;
	/**
	 * infoTotal is the list on screen; info holds the latest page and is replaced with a fresh
	 * list before every request.
	 */
	private ArrayList<ColletionMeInfo> infoTotal=new ArrayList<ColletionMeInfo>(), info;
	private LinearLayout ll_title_go_back,ll_noShow;
	private TextView tv_title_name,tv_tishi;
	private PullToRefreshLayout pullLay;
	/**
	 * 加载圈
	 */
	private ProgressView pv ;
	/**
	 * 1-based page number sent with each request; the error listener rolls it back when a later
	 * page fails.
	 */
	private int page=1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intentional_me);
		pv=new ProgressView(this);
		// Shown before the first request and cancelled later by the reply handler or the error
		// listener.
		pv.showProgress("");
		initUi();
		initNet();
	}

	private void initUi() {
		ll_noShow=(LinearLayout) this.findViewById(R.id.ll_noShow);
		ll_title_go_back=(LinearLayout) findViewById(R.id.ll_title_go_back);
		ll_title_go_back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				EventBus.getDefault().post(new ThreeEvent("FirstEvent"));
				finish();
			}
		});
		tv_title_name=(TextView) this.findViewById(R.id.tv_title_name);
		tv_title_name.setText("当天对我有意的");
		lv_intentional_me_item=(PullableListView) this.findViewById(R.id.lv_intentional_me_item);
		tv_tishi=(TextView) this.findViewById(R.id.tv_tishi);
		pullLay=(PullToRefreshLayout) findViewById(R.id.refresh_view);
		pullLay.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				pullLay.loadmoreFR();
				page=1;
				initNet();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// If no page has loaded yet the adapter is still null, so load-more retries page 1
				// instead of skipping ahead; this also keeps setDate from running without an
				// adapter.
				page = adapter == null ? 1 : page + 1;
				initNet();
			}
		});
	}
	public void initAdapter(){
		adapter=new CustomerListAdapter(IntentionalMeActivity.this,info);
		lv_intentional_me_item.setAdapter(adapter);
	}

    private void initNet() {
    	info= new ArrayList<ColletionMeInfo>();
		  // All parameters travel in the query string; for example page 2 gives
		  // ...&ty=1&page=2&pagesize=20. The pagesize here must match the 20 checked in listener.
		  StringRequest request=new StringRequest(Request.Method.GET, Config.url + "AppEmployer-goodForMe"+"?u_id="+ Config.u_id+"&ty="+1+"&page="+page+"&pagesize="+20,listener, errorListener ){
				  protected Map<String, String> getParams() throws AuthFailureError {
					  Map<String, String> params = new HashMap<String, String>();
					  Log.e("Params", Config.url + "AppEmployer-goodForMe"+"?u_id="+Config.u_id+"?page="+page);
					  Log.e("Params",""+params.toString());
					  return params;
				  }
			  };
			  AppApplication.getInstance().addToRequestQueue(request);
	}
    Response.Listener<String> listener=new Response.Listener<String>() {
		@Override
		public void onResponse(String arg0) {
			Log.v("text",arg0);
			// The pull indicator is stopped before parsing, so it also stops when the reply cannot
			// be parsed.
			pullLay.refreshFinish(0);
			gson=new Gson();
			IntentionalMeResult result;
			try {
				result=gson.fromJson(arg0,IntentionalMeResult.class);
			} catch (JsonParseException e) {
				// An unparseable reply is treated like no reply: only the progress view is hidden
				// and the list is left unchanged.
				result=null;
			}
			if(result==null){
				pv.cancelProgress();
				return;
			}
			if(result.getResult()==1){//代表是数据获取成功
				info=result.getData();
				if(info!=null){
					ll_noShow.setVisibility(View.GONE);
					pullLay.setVisibility(View.VISIBLE);
					 // A page with fewer than 20 entries is the last one, so loadmoreF is called
					 // on the pull layout.
					 if(info.size()<20){
                     	pullLay.loadmoreF();
                     }
                     if(page==1){
                    	 // clear empties the previously shown list before infoTotal is pointed at
                    	 // the new page; initAdapter then builds a new adapter from info, which is
                    	 // now the same list as infoTotal.
                    	 infoTotal.clear();
                    	 infoTotal=info;
                    	 initAdapter();
                    	 pv.cancelProgress();
                    	 setDate(infoTotal);
                     }else{
                     	// Later pages are appended to the shared list, so entries stay in page
                     	// order as long as replies arrive in request order.
                     	infoTotal.addAll(info);
                     	setDate(infoTotal);
                     }
				}else{
					pv.cancelProgress();
					// A null first page shows the ll_noShow placeholder in place of the list,
					// while a null later page only marks the end of loading.
					if(page==1){
						ll_noShow.setVisibility(View.VISIBLE);
						pullLay.setVisibility(View.GONE);
					}else{
						pullLay.loadmoreF();
					}
				}
				Log.v("Params",result.getMsg());
			}else if(result.getResult()==0){//代表是数据获取失败
				pv.cancelProgress();
				String msg=result.getMsg();
				Toast.makeText(IntentionalMeActivity.this,msg, Toast.LENGTH_SHORT).show();
			}
			
		}
	};
	Response.ErrorListener errorListener=new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError arg0) {
			pv.cancelProgress();
			pullLay.refreshFinish(0);
			// Undoes the increment made by onLoadMore so the next load-more asks for the same
			// page; e.g. a failed page 3 sets page back to 2, and the next pull requests 3 again.
			if(page>1){
				page--;
			}
			Toast.makeText(IntentionalMeActivity.this,"网络请求失败", Toast.LENGTH_SHORT).show();
		}
	};
	/**
	 * 设置数据
	 * @param date
	 */
	public void setDate(ArrayList<ColletionMeInfo> date) {
		// Needs adapter to exist; this is reached only after initAdapter has run on a successful
		// first page, or on later pages, which onLoadMore only requests once an adapter exists.
		adapter.setDate(date);
		adapter.notifyDataSetChanged();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// Posted here as well as from the title back button, so both exits notify
				// subscribers the same way.
				EventBus.getDefault().post(new ThreeEvent("FirstEvent"));
				this.finish();
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
