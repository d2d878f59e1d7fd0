/*
 * Shows county names by reusing the city list adapter, as CountyInfo is a CityInfo.
 */
package com.example.yunshangqing.hz.adapter;

import android.content.Context;

import com.example.yunshangqing.hz.info.CountyInfo;

import java.util.ArrayList;

/**
 * 城市选择弹窗：区县列表，每行显示区县名
 */
public class CountyListAdapter extends CityListAdapter {

    public CountyListAdapter(Context context, ArrayList<CountyInfo> list) {
        super(context, list);
    }
}
