/*
 * Feeds a list view from a list of area records, one row per record showing its area name; the
 * province and county adapters reuse it through the wildcard list type. A row is inflated only
 * when the list view offers none to reuse, and its text view is cached in a holder set as the
 * view's tag, so later binds skip the lookup.
 */
package com.example.yunshangqing.hz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.yunshangqing.R;
import com.example.yunshangqing.hz.info.CityInfo;

import java.util.ArrayList;

/**
 * 城市选择弹窗：城市列表，每行显示城市名（省、区县列表也用它）
 */
public class CityListAdapter extends BaseAdapter {
    private Context context;
    /**
     * The wildcard type lets lists of ProvinceInfo or CountyInfo, both subclasses of CityInfo, be
     * passed in; the adapter only reads from it.
     */
    private ArrayList<? extends CityInfo> list;

    public CityListAdapter(Context context, ArrayList<? extends CityInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_city_list_item, null);
            holder = new ViewHolder();
            holder.tv_city_name = (TextView) convertView.findViewById(R.id.tv_city_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_city_name.setText(list.get(position).getAreaname());
        return convertView;
    }

    class ViewHolder {
        TextView tv_city_name;
    }
}
