/*
 * Shows province names by reusing the city list adapter, as ProvinceInfo is a subclass of
 * CityInfo.
 */
package com.example.yunshangqing.hz.adapter;

import android.content.Context;

import com.example.yunshangqing.hz.info.ProvinceInfo;

import java.util.ArrayList;

/**
 * 城市选择弹窗：省份列表，每行显示省名
 */
public class StartProvinceListAdapter extends CityListAdapter {

    public StartProvinceListAdapter(Context context, ArrayList<ProvinceInfo> list) {
        super(context, list);
    }
}
