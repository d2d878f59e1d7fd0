/*
 * Confirmation screen offering to continue inquiring or to view tasks. Continuing, like the back
 * key, calls InquiryActivity.clean() before finishing, while viewing tasks opens
 * MyReleaseInfoThreeActivity without that call.
 */
package com.example.yunshangqing.zx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.example.yunshangqing.R;
import com.example.yunshangqing.hz.activity.BaseActivity;
import com.example.yunshangqing.hz.activity.MyReleaseInfoThreeActivity;

public class InquiryOkActivity extends BaseActivity implements OnClickListener {
	private ImageView iv_continue_inquiry,iv_look_inquiry;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inquiry_ok);
		initUi();
		initEvent();
	}
	private void initEvent() {
		iv_continue_inquiry.setOnClickListener(this);
		iv_look_inquiry.setOnClickListener(this);
	}
	private void initUi() {
		iv_continue_inquiry=(ImageView) findViewById(R.id.iv_continue_inquiry);
		iv_look_inquiry=(ImageView) findViewById(R.id.iv_look_inquiry);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_continue_inquiry://继续询价
			InquiryActivity.clean();
			finish();
			break;
		case R.id.iv_look_inquiry://查看任务
			// Finishing right after starting the task list removes this confirmation from the back
			// stack.
			Intent intent=new Intent(this, MyReleaseInfoThreeActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// Back clears the inquiry data the same way as the continue button; the key event
				// is still passed on to super afterwards.
				InquiryActivity.clean();
				finish();
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
