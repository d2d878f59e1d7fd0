/*
 * Shows saved line searches, each row holding the start city and the end city of a
 * SerachLineRecordInfo in two text views. A new row is inflated only when the list view hands back
 * none. Both text views are cached in a holder tag, so rebinding skips findViewById.
 */
package com.example.yunshangqing.hz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.yunshangqing.R;
import com.example.yunshangqing.hz.info.SerachLineRecordInfo;

import java.util.ArrayList;

/**
 * 线路搜索历史，每行显示 始发城市 — 到达城市
 */
public class SerachLineRecordAdapter extends BaseAdapter {
    private Context context;
    /**
     * Read on every bind; the row count is this list's size at the moment the list view asks.
     */
    private ArrayList<SerachLineRecordInfo> list;

    public SerachLineRecordAdapter(Context context, ArrayList<SerachLineRecordInfo> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_serach_line_record_item, null);
            holder = new ViewHolder();
            holder.tv_record_start = (TextView) convertView.findViewById(R.id.tv_record_start);
            holder.tv_record_end = (TextView) convertView.findViewById(R.id.tv_record_end);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only first and end are shown; the record's first_location and end_location are not used
        // here.
        holder.tv_record_start.setText(list.get(position).getFirst());
        holder.tv_record_end.setText(list.get(position).getEnd());
        return convertView;
    }

    class ViewHolder {
        TextView tv_record_start;
        TextView tv_record_end;
    }
}
