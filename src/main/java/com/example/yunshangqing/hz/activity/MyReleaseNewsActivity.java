/*
 * Shows a fixed list with no network access: the adapter is fed the six empty strings in str, and
 * the title-bar back button only finishes the activity.
 */
package com.example.yunshangqing.hz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.yunshangqing.R;
import com.example.yunshangqing.hz.adapter.MyReleaseNewsAdapter;

public class MyReleaseNewsActivity extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout ll_title_go_back;
	private TextView tv_title_name;
	private ListView lv_my_release;
	private MyReleaseNewsAdapter adapter;
	/**
	 * Six entries, so the list shows six rows, each built from an empty string.
	 */
	private String[] str={"","","","","",""};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_release_news);
		
		initUi();
		initEvent();
	}

	private void initEvent() {
		ll_title_go_back.setOnClickListener(this);
		// Called here, after initUi has run, because it needs lv_my_release to be already looked
		// up.
		initAdapter();
	}

	private void initUi() {
		ll_title_go_back = (LinearLayout) findViewById(R.id.ll_title_go_back);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText("我发布的货源信息");
		lv_my_release = (ListView) findViewById(R.id.lv_my_release);
	}
	private void initAdapter()
	{
		adapter=new MyReleaseNewsAdapter(this,str);
		lv_my_release.setAdapter(adapter);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_go_back:
			finish();
			break;
		}
	}
}
