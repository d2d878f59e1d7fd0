/*
 * Adapter that shows each string of an array as one text row, recycling row views with a
 * ViewHolder kept in the tag; TypeAdapter and StrengthTypeAdapter add nothing to it.
 */
package com.example.yunshangqing.zx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.yunshangqing.R;

/**
 * 首页推广：推广时长弹窗，每行一个时长（车型、运作类型弹窗也用它）
 */
public class TimeAdapter extends BaseAdapter {
    private Context context;
    private String[] str;

    public TimeAdapter(Context context, String[] str) {
        this.context = context;
        // The array is kept by reference, and its length sets the row count.
        this.str = str;
    }

    @Override
    public int getCount() {
        return str.length;
    }

    @Override
    public Object getItem(int position) {
        return str[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and the findViewById lookup happen only for a fresh row; recycled rows reuse
        // the holder from their tag, so the tag must stay a ViewHolder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_time_item, null);
            holder = new ViewHolder();
            holder.tv_time_name = (TextView) convertView.findViewById(R.id.tv_time_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_time_name.setText(str[position]);
        return convertView;
    }

    class ViewHolder {
        TextView tv_time_name;
    }
}
