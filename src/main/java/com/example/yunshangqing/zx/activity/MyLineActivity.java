/*
 * Shows the detail of one line, chosen by the "Id" extra, and lets the user delete it or open the
 * form for a new line. onCreate sends a GET for the detail. When the reply arrives, listener pulls
 * fields out of a generic Gson map, stores the three nested list fields and calls UpdateView,
 * which fills the city and company texts and sets up the start, end and price lists. Delete goes
 * through a confirm dialog to a POST; on success it posts TwoEvent and closes the screen. The
 * "number" extra caps new-line requests at three.
 */
package com.example.yunshangqing.zx.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.yunshangqing.R;
import com.example.yunshangqing.hz.activity.BaseActivity;
import com.example.yunshangqing.hz.adapter.EndAddressAdapter;
import com.example.yunshangqing.hz.adapter.LinePriceAdapter;
import com.example.yunshangqing.hz.adapter.StartAddressAdapter;
import com.example.yunshangqing.hz.application.AppApplication;
import com.example.yunshangqing.hz.info.TwoEvent;
import com.example.yunshangqing.hz.result.DeleteLineResult;
import com.example.yunshangqing.hz.utils.Config;
import com.example.yunshangqing.hz.utils.ListViewForScrollView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的专线
 */
public class MyLineActivity extends BaseActivity implements
		View.OnClickListener {

	// 返回
	private LinearLayout ll_title_go_back;
	// 头部标题
	private TextView tv_title_name;

	// 删除专线提示
	private android.app.AlertDialog alertDialog;
	/**
	 * Rebound each time the delete dialog is inflated; alertDialog holds the shown dialog so their
	 * listeners can dismiss it.
	 */
	private Button cancel, ok;
	private TextView tv_call_phone, tv_content;
	private LinearLayout ll_line_delete;
	//判断是否显示正骑加骑按钮
	private ImageView iv_my_line_zheng,iv_my_line_jian;
	private Gson gson;
	// 线路所属公司名称，起止城市
	private TextView tv_line_company_name, tv_line_start_city, 
			tv_line_end_city;
	private ListViewForScrollView lv_scrollview, lv_scrollview_end,
			lv_scrollview_price;
    //专线id
	private String id = "";
	private ScrollView scrollView;

	//申请新专线
	private Button btn_application_new_line;

	//判断专线个数
	private String number;
	/**
	 * The line count parsed from the "number" extra; it is only compared with 3 when the new-line
	 * button is clicked.
	 */
	private int numbers;

	//参考价
	private TextView tv_line_pprice;

	//起点，止点，报价适配器
	private StartAddressAdapter adapterStart;
	private EndAddressAdapter adapterEnd;
	private LinePriceAdapter adapterPrice;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_line);
		Intent intent = getIntent();
		// 专线id
		id = intent.getStringExtra("Id");
		//专线条数
		number =intent.getStringExtra("number");
		// The launching intent must carry "number" as a decimal string; parseInt throws on null or
		// non-numeric text, and onCreate stops there.
		numbers = Integer.parseInt(number);
		// The request is queued before initUi binds the views, but Volley delivers the reply on
		// the main thread after onCreate returns, so UpdateView finds them bound.
		getData();
		initUi();
		initEvent();
	}

	/**
	 * 控件引用
	 *  
	 * @return void 返回类型  
	 */
	private void initUi() {

		ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
		ll_title_go_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText("我的专线");
		//删除专线
		ll_line_delete = (LinearLayout) findViewById(R.id.ll_line_delete);
		// 线路所属公司名称
		tv_line_company_name = (TextView) findViewById(R.id.tv_line_company_name);
		// Fake bold is set on the view's own TextPaint, so it takes effect without a bold
		// typeface.
		TextPaint tp =tv_line_company_name.getPaint();
		tp.setFakeBoldText(true);
		// 线路开始城市名称
		tv_line_start_city = (TextView) findViewById(R.id.tv_line_start_city);
		TextPaint tp1 =tv_line_start_city.getPaint();
		tp1.setFakeBoldText(true);

		// 线路结束城市名称
		tv_line_end_city = (TextView) findViewById(R.id.tv_line_end_city);
		TextPaint tp2 =tv_line_end_city.getPaint();
		tp2.setFakeBoldText(true);

		//参考价
		tv_line_pprice =(TextView) findViewById(R.id.tv_line_pprice);
		TextPaint tp3 =tv_line_pprice.getPaint();
		tp3.setFakeBoldText(true);

		// 装货地址、卸货地址、报价自定义LISTVIEW
		lv_scrollview = (ListViewForScrollView) findViewById(R.id.lv_scrollview);
		lv_scrollview_end =  (ListViewForScrollView) findViewById(R.id.lv_scrollview_end);
		lv_scrollview_price =  (ListViewForScrollView) findViewById(R.id.lv_scrollview_price);

		scrollView = (ScrollView) findViewById(R.id.scrollView);
		scrollView.smoothScrollTo(0, 0);
		//判断是否显示正骑，加骑
		iv_my_line_zheng  = (ImageView)findViewById(R.id.iv_my_line_zheng);

		iv_my_line_jian  = (ImageView)findViewById(R.id.iv_my_line_jian);

		//申请新专线
		btn_application_new_line = (Button)findViewById(R.id.btn_application_new_line);
		
	}
	/**
	 * 初始化操作
	 *
	 * @param S_place_name  起点
	 * @param E_place_name  终点
	 * @param Company  公司
	 * @param First_people 联系人 1
	 * @param End_people  联系人 2
	 * @param First_phone  电话 1
	 * @param End_phone  电话 2
	 * @param Istui  推荐
	 * @param Isjian  加精，两个图标都据此显示
	 * @param Iszhen
	 * @return void 返回类型
	 */
	private void UpdateView(String S_place_name, String E_place_name,
							String Company, String First_people, String End_people,
							String First_phone, String End_phone, String Istui,
							String Isjian, double Iszhen) {
			// The lists are set up before the texts; each init method reads the list field the
			// listener has just assigned.
			initAdapterStart();
			initAdapterEnd();
		    initAdapterPrice();
			tv_line_start_city.setText(S_place_name);

			tv_line_end_city.setText(E_place_name);
			// Null and empty company both show "暂无信息": "" gives the placeholder, while a non-empty
			// name is shown as is.
			if(Company!=null){
				if(Company.equals("")){
					tv_line_company_name.setText("暂无信息");
				}else{
					tv_line_company_name.setText(Company);
				}

			}else{
				tv_line_company_name.setText("暂无信息");

			}


			//判断是否显示正骑
			if("1".equals(Isjian)){
				iv_my_line_zheng.setVisibility(View.VISIBLE);
			}else{
				iv_my_line_zheng.setVisibility(View.GONE);
			}

			//判断是否显示加骑
			if("1".equals(Isjian)){
				iv_my_line_jian.setVisibility(View.VISIBLE);
			}else{
				iv_my_line_jian.setVisibility(View.GONE);
			}



	}
	/**
	 * 控件点击事件
	 *  @return void 返回类型
	 */
	private void initEvent() {
		ll_line_delete.setOnClickListener(this);
		btn_application_new_line.setOnClickListener(this);
	}

	/**
	 * 初始化信息,装货地
	 *
	 * @return void 返回类型
	 */
	private void initAdapterStart() {
		// Null when the reply's data had no fid_detail key. A non-null list is read at [0][0], so
		// it needs at least one row whose first cell is non-null; an empty-string first cell hides
		// the list instead of binding it.
		if(list_fid_detail==null){
			lv_scrollview.setVisibility(View.GONE);
		}else{
			if("".equals(list_fid_detail.get(0).get(0).toString())){
				lv_scrollview.setVisibility(View.GONE);
			}else{
				adapterStart = new StartAddressAdapter(this, list_fid_detail);
				lv_scrollview.setAdapter(adapterStart);
			}
		}


	}

	/**
	 * 初始化信息,卸货地
	 *
	 * @return void 返回类型
	 */
	private void initAdapterEnd() {
		// Same null, empty-first-cell and binding rules as initAdapterStart, applied to
		// eid_detail.
		if(list_eid_detail==null){
			lv_scrollview_end.setVisibility(View.GONE);
		}else{
			if("".equals(list_eid_detail.get(0).get(0).toString())){
				lv_scrollview_end.setVisibility(View.GONE);
			}else{
				adapterEnd = new EndAddressAdapter(this,list_eid_detail);
				lv_scrollview_end.setAdapter(adapterEnd);
			}
		}

	}

	/**
	 * 初始化报价信息
	 * @return void 返回类型
	 */
	private void initAdapterPrice() {
		// Same rules again, applied to onecar_detail and the price list.
		if(list_onecar_detail==null){
			lv_scrollview_price.setVisibility(View.GONE);
		}else{
			if("".equals(list_onecar_detail.get(0).get(0).toString())){
				lv_scrollview_price.setVisibility(View.GONE);
			}else{
				adapterPrice = new LinePriceAdapter(this, list_onecar_detail);
				lv_scrollview_price.setAdapter(adapterPrice);
			}
		}


	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_line_delete:
			// Reuses the dialog_call_phone layout, hiding tv_content and putting the delete
			// question in tv_call_phone.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			View view = View.inflate(this, R.layout.dialog_call_phone, null);

			tv_content = (TextView) view.findViewById(R.id.tv_content);
			tv_content.setVisibility(View.GONE);
			tv_call_phone = (TextView) view.findViewById(R.id.tv_call_phone);
			tv_call_phone.setText("是否删除专线");
			ok = (Button) view.findViewById(R.id.ok);
			cancel = (Button) view.findViewById(R.id.cancel);
			ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// initDelete only queues the request, so the dialog closes at once and the
					// outcome arrives later in listener1 or errorListener1.
					initDelete();
					 alertDialog.dismiss();
				}
			});

			cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					alertDialog.dismiss();

				}
			});
			builder.setView(view);
			// show() returns the dialog; it is stored here so both button listeners can dismiss
			// it.
			alertDialog = builder.show();
			break;
			case R.id.btn_application_new_line:
				Log.e("numbers==",""+numbers);
				// A count of 2 opens ApplicationNewLineActivity; 3 or more shows the limit toast.
				// The count comes from the intent and is not changed here.
				if(numbers<3){
					Intent intent1 = new Intent(MyLineActivity.this
							, ApplicationNewLineActivity.class);
					startActivity(intent1);

				}else{
					Toast.makeText(MyLineActivity.this
							,"只能添加3条线路",Toast.LENGTH_SHORT).show();
				}

			break;
		default:
			break;
		}
	}


	/**
	 * Raw nested lists: each element is a row passed to the start, end and price adapters. getData
	 * resets them to empty lists, and the reply replaces them.
	 */
	List<List>list_fid_detail = null;
	List<List>list_eid_detail = null;
	List<List>list_onecar_detail = null;
	private void getData() {
		list_fid_detail = new ArrayList<>();
		list_eid_detail = new ArrayList<>();
		list_onecar_detail = new ArrayList<>();

		// The line id goes in the query string; the getParams map below is empty.
		StringRequest getRequest = new StringRequest(Request.Method.GET, Config.url + "AppLine-getLineDetail?line_id=" + id , listener,
				errorListener) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				return params;
			}

		};
		AppApplication.getInstance().addToRequestQueue(getRequest);
	}
	//网络加载成功
	Response.Listener<String> listener = new Response.Listener<String>() {

		@Override
		public void onResponse(String arg0) {
			Log.v("text", arg0);

			Log.e("text", Config.url + "AppLine-getLineDetail?line_id=" + id);
			Map<String, Object> map = new HashMap<String, Object>();
			Map<String, Object> map1 = new HashMap<String, Object>();

			gson = new Gson();
			// Parsing into Map<String,Object> makes Gson turn JSON numbers into Double, objects
			// into maps and arrays into lists. That is why result and Iszhen are cast to double
			// and the detail fields to List<List>.
			map = gson.fromJson(arg0,
					new TypeToken<Map<String, Object>>() {
					}.getType());

			double isOk = (double) map.get("result");

			// Only a result of 1 updates the screen; any other value leaves the views as initUi
			// set them and shows no message.
			if (1.0 == isOk) {

				map1 = (Map<String, Object>) map.get("data");

				String S_place_name = (String) map1.get("S_place_name");
				String E_place_name = (String) map1.get("E_place_name");
				String First_people = (String) map1.get("First_people");
				String End_people = (String) map1.get("End_people");
				String First_phone = (String) map1.get("First_phone");
				String End_phone = (String) map1.get("End_phone");

				String Company = (String) map1
						.get("Company");
				// 是否推荐
				String Istui = (String) map1.get("Istui");
				// 是否加精
				String Isjian = (String) map1.get("Isjian");
				double Iszhen = (double) map1.get("Iszhen");

				// These assignments replace the empty lists from getData; a key missing from data
				// yields null, which the init methods treat as hidden.
				list_fid_detail = (List<List>) map1.get("fid_detail");
				list_eid_detail = (List<List>) map1.get("eid_detail");
				list_onecar_detail = (List<List>) map1.get("onecar_detail");
				Log.i("ddd","sss");
				UpdateView(S_place_name, E_place_name, Company, First_people,
						End_people, First_phone, End_phone, Istui, Isjian,
						Iszhen);

			}

		}
	};
	// 网络获取失败
	Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError arg0) {
			Toast.makeText(MyLineActivity.this
					, "网络请求失败", Toast.LENGTH_SHORT).show();
		}
	};

	private void initDelete() {

		// Sent as POST, so Volley posts the getParams map as the form body: u_id and pwd from
		// Config plus the line id.
		StringRequest getRequest = new StringRequest(Request.Method.POST, Config.url + "AppEmployer-delLine", listener1,
				errorListener1) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				//登录用户动态值
				params.put("u_id", Config.u_id);
				//登录密码
				params.put("pwd", Config.pwd);
				// 专线id
				params.put("l_id",id);

				Log.e("Params", Config.url + "AppEmployer-addNewLine");

				return params;
			}

		};
		AppApplication.getInstance().addToRequestQueue(getRequest);
	}

	// 网络请求获取返回的结果
	Response.Listener<String> listener1 = new Response.Listener<String>() {
		@Override
		public void onResponse(String arg0) {
			Log.v("text", arg0);


			gson = new Gson();
			DeleteLineResult result = gson.fromJson(arg0,
					DeleteLineResult.class);
			if (result.getResult() == 1) {
				// On success TwoEvent is posted before the toast and finish; result 0 only shows
				// the message, and any other result shows nothing and keeps the screen open.
				EventBus.getDefault().post(new TwoEvent("TwoEvent"));

				String msg = result.getMsg();
				Toast.makeText(MyLineActivity.this
						, msg,Toast.LENGTH_SHORT).show();
				finish();


				Log.v("Params", result.getMsg());
			} else if (result.getResult() == 0) {
				String msg = result.getMsg();
				Toast.makeText(MyLineActivity.this
						, msg,Toast.LENGTH_SHORT).show();
			}
		}
	};
	// 网络获取失败
	Response.ErrorListener errorListener1 = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError arg0) {
			// On failure the line and the screen stay as they were, apart from the toast.
			Toast.makeText(MyLineActivity.this
					, "网络请求失败，专线未删除", Toast.LENGTH_SHORT).show();
		}
	};
}
