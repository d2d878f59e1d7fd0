package com.example.yunshangqing.hz.activity;

import android.app.Activity;

/**
 * 所有普通页面的基类
 */
public class BaseActivity extends Activity {
}
