/*
 * Loads one message by its id and shows its title, time and body. onCreate reads the id from the
 * "Id" intent extra, sets up the views and sends a GET to readMessage with the user id and that
 * id. On success, listener posts a FirstEvent on the default EventBus and fills the three text
 * views. A result of 0 shows the server's message as a toast, and a network failure is logged and
 * toasted.
 */
package com.example.yunshangqing.hz.activity;

import android.os.Bundle;
import android.util.Log;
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
import com.example.yunshangqing.hz.application.AppApplication;
import com.example.yunshangqing.hz.info.FirstEvent;
import com.example.yunshangqing.hz.info.NewsInfo;
import com.example.yunshangqing.hz.result.NewsInfoResult;
import com.example.yunshangqing.hz.utils.Config;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class NewsInfoActivity extends BaseActivity {

	private LinearLayout ll_title_go_back;
	private TextView tv_title_name;
	private String s_id;
	private Gson gson;
	private NewsInfo info;
	private TextView tv_news_title, tv_news_time, tv_news_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_info);
		// getStringExtra gives null when the extra is missing, and string concatenation then puts
		// the text "null" into the URL.
		s_id = getIntent().getStringExtra("Id");
		initUi();
		initNet();
	}

	private void initUi() {
		ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
		ll_title_go_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText("消息详情");

		tv_news_title = (TextView) findViewById(R.id.tv_news_title);
		tv_news_time = (TextView) findViewById(R.id.tv_news_time);
		tv_news_content = (TextView) findViewById(R.id.tv_news_content);
	}

	public void initNet() {
		info = new NewsInfo();

		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				Config.url + "AppMessage-readMessage" + "?u_id=" + Config.u_id
						+ "&s_id=" + s_id, listener, errorListener) {

			// For a GET, Volley does not send getParams, so this empty map is ignored; the query
			// lives in the URL above.
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				Log.e("params", Config.url + "AppMessage-getMessageDetail" + "?u_id=" + Config.u_id);

				Log.e("params", "" + params.toString());

				return params;
			}
		};
		AppApplication.getInstance().addToRequestQueue(stringRequest);

	}

	Response.Listener<String> listener = new Response.Listener<String>() {

		@Override
		public void onResponse(String arg0) {
			Log.v("text", arg0);

			// A new Gson is built for each reply; the field stays null until the first response.
			gson = new Gson();
			NewsInfoResult result = gson.fromJson(arg0, NewsInfoResult.class);
			if (result.getResult() == 1) {
				
				// Posted as soon as the server reports success, even when data then turns out to
				// be null.
				EventBus.getDefault().post(new FirstEvent("FirstEvent"));
				info = result.getData();
				if (info != null) {

					String title = info.getTitle();
					// A null or empty title falls back to a fixed placeholder text.
					if (title == null || "".equals(title)) {
						tv_news_title.setText("暂无标题");
					} else {
						tv_news_title.setText(title);
					}
					String content = info.getContent();
					// Eight leading spaces indent the first line of the body; a null content shows
					// as the text "null".
					tv_news_content.setText("        " + content);

					
				    String Time=info.getAddtime();
				    // Formatted in the device's default time zone. addtime must be a decimal
				    // string or Long.parseLong throws; for example, "1700000000" becomes
				    // 1700000000000 ms before formatting.
				    DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				    Calendar calendar = Calendar.getInstance();
				    // addtime is in seconds
				    calendar.setTimeInMillis(Long.parseLong(Time)*1000);
				    tv_news_time.setText(formatter.format(calendar.getTimeInMillis()));
					

				}

			} else if (result.getResult() == 0) {
				String msg = result.getMsg();
				Toast.makeText(NewsInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		}
	};

	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError arg0) {
			// Only logs and toasts, so the text views keep whatever the layout gave them.
			Log.e("NewsInfoActivity", "request failed", arg0);
			Toast.makeText(NewsInfoActivity.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
		}
	};
}
