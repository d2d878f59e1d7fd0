package com.example.yunshangqing.hz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.yunshangqing.R;
import com.example.yunshangqing.hz.info.ProvinceInfo;

import java.util.ArrayList;

/**
 * 城市选择弹窗：省份列表，每行显示省名
 */
public class StartProvinceListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ProvinceInfo> list;

    public StartProvinceListAdapter(Context context, ArrayList<ProvinceInfo> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_province_list_item, null);
            holder = new ViewHolder();
            holder.tv_province_name = (TextView) convertView.findViewById(R.id.tv_province_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_province_name.setText(list.get(position).getAreaname());
        return convertView;
    }

    class ViewHolder {
        TextView tv_province_name;
    }
}
