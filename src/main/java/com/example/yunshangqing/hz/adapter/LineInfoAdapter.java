/*
 * Lists lines in a list view from a list of string maps, showing the value under the key "Name" on
 * each row. A row is reused when the list view passes one back, with its text view cached in a
 * holder stored as the view's tag.
 */
package com.example.yunshangqing.hz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.yunshangqing.R;

import java.util.List;
import java.util.Map;

/**
 * 公司详情里的专线列表，每行是 line_info 的一项（键 Id、Name），显示线路名
 */
public class LineInfoAdapter extends BaseAdapter {
    private Context context;
    /**
     * Each map is read by key only; a map without "Name" leaves the row empty, since TextView
     * shows a null text as empty.
     */
    private List<Map<String, String>> data;

    public LineInfoAdapter(Context context, List<Map<String, String>> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the whole map for the row, so a caller can read any of its keys.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_line_info_item, null);
            holder = new ViewHolder();
            holder.tv_line_info_name = (TextView) convertView.findViewById(R.id.tv_line_info_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_line_info_name.setText(data.get(position).get("Name"));
        return convertView;
    }

    class ViewHolder {
        TextView tv_line_info_name;
    }
}
