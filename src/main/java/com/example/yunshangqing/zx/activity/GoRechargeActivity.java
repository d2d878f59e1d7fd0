/*
 * Recharge checkout screen: it shows the coin amount and price passed in the launching Intent and
 * lets the user pick one of two payment rows. The pay button posts an order request to
 * AppPay-reCharge carrying the chosen method code. For method "1", the returned order number is
 * signed into an order string and handed to the Alipay SDK on a worker thread, and the result
 * comes back through mHandler. For method "2", the order number goes to a second server script,
 * and the reply fields fill a WeChat PayReq sent through StartActivity.api. Ty carries the
 * selected method from the click handler into the request parameters.
 */
package com.example.yunshangqing.zx.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.yunshangqing.R;
import com.example.yunshangqing.hz.activity.BaseActivity;
import com.example.yunshangqing.hz.activity.StartActivity;
import com.example.yunshangqing.hz.application.AppApplication;
import com.example.yunshangqing.hz.info.FirstEvent;
import com.example.yunshangqing.hz.utils.Config;
import com.example.yunshangqing.hz.utils.LogUtils;
import com.example.yunshangqing.hz.utils.ProgressView;
import com.example.yunshangqing.zx.alipay.PayDemoActivity;
import com.example.yunshangqing.zx.alipay.PayResult;
import com.example.yunshangqing.zx.info.PayInfo;
import com.example.yunshangqing.zx.result.AliPayResult;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GoRechargeActivity extends BaseActivity implements OnClickListener {
	private RelativeLayout rl_ali_Pay,rl_weixin_Pay;
	private ImageView iv_ali_Pay,iv_weixin_Pay;
	private TextView tv_ali_Pay,tv_weixin_Pay;
	private Button btn_go_pay;
	/**
	 * Payment method code sent as the Ty request parameter: empty until a row is tapped, "1" for
	 * the Alipay row and "2" for the WeChat row.
	 */
	private String Ty;
	private Gson gson;
	private LinearLayout ll_title_go_back;
	private TextView tv_title_name,tv_go_recharge_yunbi,tv_go_recharge_money;
	/**
	 * Display strings from the launching Intent; rmb is also sent as the Money parameter and is
	 * the amount passed to getOrderInfo when signing.
	 */
	private String yunbi,rmb;
	/**
	 * Order data from the latest reCharge reply; replaced with an empty PayInfo before each
	 * request and then with the parsed data.
	 */
	private PayInfo info;
	private ProgressView pv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_go_recharge);
		Intent intent=getIntent();
		// Extras are read before initUi because initUi writes them into the amount TextViews; a
		// missing extra yields null, which setText shows as empty text.
		yunbi=intent.getStringExtra("yunbi");
		rmb=intent.getStringExtra("rmb");
		initUi();
		initEvent();
		// The progress view is used only by the WeChat path, which shows it before the order
		// request and cancels it in listener1 or errorListener1.
		pv=new ProgressView(this);
	}
	private void initEvent() {
		rl_ali_Pay.setOnClickListener(this);
		rl_weixin_Pay.setOnClickListener(this);
		btn_go_pay.setOnClickListener(this);
	}
	private void initUi() {
		ll_title_go_back=(LinearLayout) findViewById(R.id.ll_title_go_back);
		ll_title_go_back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		tv_title_name=(TextView) this.findViewById(R.id.tv_title_name);
		tv_title_name.setText("充值中");
		tv_go_recharge_yunbi=(TextView) this.findViewById(R.id.tv_go_recharge_yunbi);
		tv_go_recharge_money=(TextView) this.findViewById(R.id.tv_go_recharge_money);
		tv_go_recharge_yunbi.setText(yunbi);
		tv_go_recharge_money.setText(rmb);
		rl_ali_Pay=(RelativeLayout) this.findViewById(R.id.rl_ali_Pay);
		tv_ali_Pay=(TextView) this.findViewById(R.id.tv_ali_Pay);
		iv_ali_Pay=(ImageView) this.findViewById(R.id.iv_ali_Pay);
		rl_weixin_Pay=(RelativeLayout) this.findViewById(R.id.rl_weixin_Pay);
		tv_weixin_Pay=(TextView) this.findViewById(R.id.tv_weixin_Pay);
		iv_weixin_Pay=(ImageView) this.findViewById(R.id.iv_weixin_Pay);
		btn_go_pay=(Button) this.findViewById(R.id.btn_go_pay);
		
		// Starting empty means the pay button only shows the choose-a-method toast until one of
		// the two rows has been tapped.
		Ty="";
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_ali_Pay://选中支付宝
			// The tapped row gets the darker text and the filled dot, and the other row is reset,
			// so at most one row looks selected, matching the single value held in Ty.
			tv_ali_Pay.setTextColor(Color.parseColor("#323232"));
			iv_ali_Pay.setImageResource(R.mipmap.shixinyuandian);
			tv_weixin_Pay.setTextColor(Color.parseColor("#646464"));
			iv_weixin_Pay.setImageResource(R.mipmap.kongxinyuandian);
			Ty="1";
			break;
		case R.id.rl_weixin_Pay://选中微信
			tv_ali_Pay.setTextColor(Color.parseColor("#646464"));
			iv_ali_Pay.setImageResource(R.mipmap.kongxinyuandian);
			tv_weixin_Pay.setTextColor(Color.parseColor("#323232"));
			iv_weixin_Pay.setImageResource(R.mipmap.shixinyuandian);
			Ty="2";
			break;
		case R.id.btn_go_pay://立即支付
			if(Ty.equals("")){
				Toast.makeText(this, "请选择付款方式", Toast.LENGTH_SHORT).show();
			}else if (Ty.equals("1")) {//使用的是支付宝支付
				initAliPay();//支付宝支付方式的网络请求
			} else if(Ty.equals("2")){//使用的是微信支付
				pv.showProgress("");
				initWXPay();//微信支付方式的网络请求
			}
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * 支付宝支付方式的网络请求
	 */
	private void initAliPay() {
		info= new PayInfo();
		// Both payment paths post to the same endpoint with the same three form fields; only the
		// Ty value and the response listener differ.
		StringRequest request=new StringRequest(Request.Method.POST, Config.url + "AppPay-reCharge", listener,errorListener ){
			  protected Map<String, String> getParams() throws AuthFailureError {
				  Map<String, String> params = new HashMap<String, String>();
				  params.put("u_id", Config.u_id);
				  params.put("Money", rmb);
				  params.put("Ty", Ty);
				  Log.e("Params",Config.url + "AppPay-newlineDayPay");
				  Log.e("Params",""+params.toString());
				  return params;
			  }
		  };
		AppApplication.getInstance().addToRequestQueue(request);
	}

	Response.Listener<String> listener=new Response.Listener<String>() {
		@Override
		public void onResponse(String arg0) {
			gson=new Gson();
			Log.v("text",arg0);
			 AliPayResult result=gson.fromJson(arg0,AliPayResult.class);
			// Result codes other than 1 and 0 fall through without any feedback to the user.
			if(result.getResult()==1){//代表是下单成功
				info=result.getData();
				if(info!=null){
					String Payno=info.getPayno();
					// The server-issued order number, not a local one, is what alipay passes into
					// getOrderInfo together with rmb.
					alipay(Payno);
				}
			}else if(result.getResult()==0){//代表是下单失败
				String msg=result.getMsg();
				Toast.makeText(GoRechargeActivity.this,msg, Toast.LENGTH_SHORT).show();
			}
		}
	};
    Response.ErrorListener errorListener=new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError arg0) {
		}
	};
	
	/**
	 * The what code tagging the SDK result message so handleMessage can recognise it.
	 */
	private static final int SDK_PAY_FLAG = 1;
	
	/**
	 * Created as a field while the Activity is constructed on the main thread, so handleMessage
	 * runs there and may show Toasts and start Activities even though the payment call finishes on
	 * a worker thread.
	 */
	@SuppressLint("HandlerLeak") private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// msg.obj is the raw result string returned by PayTask.pay; PayResult splits out
				// the status code checked below.
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultInfo = payResult.getResult();// 同步返回需要验证的信息
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// On success the FirstEvent is posted to subscribers, then RechargeActivity is
					// opened and this screen finished, so back does not return to the checkout.
					EventBus.getDefault().post(new FirstEvent("FirstEvent"));
					Toast.makeText(GoRechargeActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(GoRechargeActivity.this,
							RechargeActivity.class);
					startActivity(intent);
					finish();
				
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(GoRechargeActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
					} else {
						// 其他值就可以判断为支付失败
						Toast.makeText(GoRechargeActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
			default:
				break;
			}
		};
	};
	public void alipay(String Payno) {
		// 订单
		String orderInfo = PayDemoActivity.getOrderInfo("会员充值", "备注信息",rmb,Payno);
		// 对订单做签名
		String sign = PayDemoActivity.sign(orderInfo);
		try {
			// 仅需要对sign 做URL编码
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// If encoding fails the unencoded signature is used as is; UTF-8 is a charset every
			// Java platform must support, so this branch is not expected to run.
			e.printStackTrace();
		}
		// 完整的符合支付宝参数规范的订单信息
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
				+ PayDemoActivity.getSignType();
		// PayTask.pay is a blocking call, so it runs off the main thread and posts its result
		// string back through mHandler tagged with SDK_PAY_FLAG.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(GoRechargeActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo, true);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		// 在子线程中调用支付接口
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	
	/**
	 * 微信支付方式的网络请求
	 */
	private void initWXPay() {
		// Same order request as initAliPay except that the reply goes to listener1, which
		// continues with the WeChat flow.
		info= new PayInfo();
		StringRequest request=new StringRequest(Request.Method.POST, Config.url + "AppPay-reCharge", listener1,errorListener1 ){
			  protected Map<String, String> getParams() throws AuthFailureError {
				  Map<String, String> params = new HashMap<String, String>();
				  params.put("u_id", Config.u_id);
				  params.put("Money", rmb);
				  params.put("Ty", Ty);
				  Log.e("Params",Config.url + "AppPay-newlineDayPay");
				  Log.e("Params",""+params.toString());
				  return params;
			  }
		  };
		AppApplication.getInstance().addToRequestQueue(request);
	}
	Response.Listener<String> listener1=new Response.Listener<String>() {
		@Override
		public void onResponse(String arg0) {
			gson=new Gson();
			Log.v("text",arg0);
			 AliPayResult result=gson.fromJson(arg0,AliPayResult.class);
			if(result.getResult()==1){//代表是下单成功
				info=result.getData();
				if(info!=null){
					String Payno=info.getPayno();
					Log.e("Payno===", info.getPayno());
					// WXpay only queues the second request and returns at once, so the progress
					// view is cancelled as soon as it is queued, before the prepay reply arrives.
					WXpay(Payno);
					pv.cancelProgress();
				}
			}else if(result.getResult()==0){//代表是下单失败
				pv.cancelProgress();
				Toast.makeText(GoRechargeActivity.this,"支付失败111", Toast.LENGTH_SHORT).show();
			}
		}
	};
    Response.ErrorListener errorListener1=new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError arg0) {
			// A network failure only hides the progress view; no message is shown.
			pv.cancelProgress();
		}
	};

	public void WXpay(final String Payno) {
		// Parameters travel in the URL query string, with os fixed to android and order_sn set to
		// the order number; getParams returns an empty map, so the POST body holds no form fields.
		StringRequest request=new StringRequest(Request.Method.POST, Config.WXurl + "app_pay.php"+"?os="+"android"+"&order_sn="+Payno, listener2,errorListener2 ){
			  protected Map<String, String> getParams() throws AuthFailureError {
				  Map<String, String> params = new HashMap<String, String>();
				  Log.e("Params",Config.WXurl + "app_pay.php"+"?os="+"android"+"&order_sn="+Payno);
				  Log.e("Params",""+params.toString());
				  Log.e("order_sn===",""+Payno);
				  return params;
			  }
		  };
		AppApplication.getInstance().addToRequestQueue(request);
	}
	/**
	 * 微信网络请求
	 */
	Response.Listener<String> listener2=new Response.Listener<String>() {
		@Override
		public void onResponse(String arg0) {
			gson=new Gson();
			Log.v("text",arg0);
			
			try {
				JSONObject json=new JSONObject(arg0);				
				// optJSONObject returns null when data is absent, and getString throws on any
				// missing key; both failures end in the catch block, which only logs, so no
				// payment request is sent.
				JSONObject jsdata=json.optJSONObject("data");
				String appid=jsdata.getString("appid");
				String noncestr=jsdata.getString("noncestr");
				String packages=jsdata.getString("package");
				String partnerid=jsdata.getString("partnerid");
				String prepayid=jsdata.getString("prepayid");
				String timestamp=jsdata.getString("timestamp");
				String sign=jsdata.getString("sign");
				
				LogUtils.e(jsdata.optString("appid"));
				LogUtils.e(jsdata.optString("noncestr"));
				LogUtils.e(jsdata.optString("package"));
				LogUtils.e(jsdata.optString("partnerid"));
				LogUtils.e(jsdata.optString("prepayid"));
				LogUtils.e(jsdata.optString("timestamp"));
				LogUtils.e(jsdata.optString("sign"));

				// If the static StartActivity.api is null, the parsed prepay data is dropped
				// without any message.
				if (StartActivity.api != null) {
					// Each server field is copied to the PayReq field of the same meaning; the
					// JSON key package is stored in packageValue.
					PayReq req = new PayReq();
					req.appId = appid;
					req.partnerId = partnerid;
					req.prepayId = prepayid;
					req.packageValue = packages;
					req.nonceStr = noncestr;
					req.timeStamp = timestamp;
					req.sign = sign;
					StartActivity.api.sendReq(req);
				}
			} catch (Exception e) {
				LogUtils.e("解析错误");
				e.printStackTrace();
			}
		}
	};
    Response.ErrorListener errorListener2=new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError arg0) {
		}
	};

}
