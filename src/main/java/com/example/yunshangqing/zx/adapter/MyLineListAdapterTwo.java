/*
 * Adapter that shows each MyLineListInfoTwo as a numbered row, reusing row views through a
 * ViewHolder stored in the view's tag.
 */
package com.example.yunshangqing.zx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.yunshangqing.R;
import com.example.yunshangqing.zx.info.MyLineListInfoTwo;

import java.util.ArrayList;

/**
 * 首页推广：选择专线弹窗，每行显示“专线N：线路名”
 */
public class MyLineListAdapterTwo extends BaseAdapter {
    private Context context;
    private ArrayList<MyLineListInfoTwo> list;

    public MyLineListAdapterTwo(Context context, ArrayList<MyLineListInfoTwo> list) {
        this.context = context;
        // The list is held, not copied; a caller that changes it should call notifyDataSetChanged.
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
        // The position doubles as the id, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its two TextViews cached only when no recycled view is passed
        // in; otherwise the holder is read back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_my_line_list_two_item, null);
            holder = new ViewHolder();
            holder.tv_line_two_number = (TextView) convertView.findViewById(R.id.tv_line_two_number);
            holder.tv_line_two_name = (TextView) convertView.findViewById(R.id.tv_line_two_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The number comes from the position, not from the data, so position 0 shows the number 1.
        holder.tv_line_two_number.setText("专线" + (position + 1) + "：");
        holder.tv_line_two_name.setText(list.get(position).getName());
        return convertView;
    }

    class ViewHolder {
        TextView tv_line_two_number;
        TextView tv_line_two_name;
    }
}
