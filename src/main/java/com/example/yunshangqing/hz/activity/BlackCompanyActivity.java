/*
 * Shows a company screen with a title bar whose back area closes the activity and an image button
 * that, when tapped, only shows a short toast. onCreate inflates the layout, then initUi looks up
 * the views, and initEvent attaches the activity as click listener, so initUi must run first or
 * the image view would still be null.
 */
package com.example.yunshangqing.hz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yunshangqing.R;

public class BlackCompanyActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_title_go_back;
    private ImageView iv_cancel_black_list;
    private TextView tv_title_name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_company);
        initUi();
        initEvent();
    }

    private void initEvent() {
        iv_cancel_black_list.setOnClickListener(this);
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
        tv_title_name.setText("公司介绍");
        iv_cancel_black_list =(ImageView) findViewById(R.id.iv_cancel_black_list);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; only the image button is registered with this listener, so the
        // one case covers every click it receives.
        switch (v.getId()){
            case R.id.iv_cancel_black_list:
                Toast.makeText(BlackCompanyActivity.this,"取消黑名单",Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
