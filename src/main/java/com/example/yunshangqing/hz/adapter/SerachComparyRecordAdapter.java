/*
 * Fills a list view with saved company search records, one row per record showing its company name
 * from getCname. A row view is inflated only when the list view offers none to reuse. The text
 * view found on that first inflate is kept in a holder set as the view's tag and reused on later
 * binds.
 */
package com.example.yunshangqing.hz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.yunshangqing.R;
import com.example.yunshangqing.hz.info.SearchCompanyRecordInfo;

import java.util.ArrayList;

/**
 * 公司搜索历史，每行显示搜索过的公司名
 */
public class SerachComparyRecordAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, so the list the caller passes in is the one read on each getView.
     */
    private ArrayList<SearchCompanyRecordInfo> list;

    public SerachComparyRecordAdapter(Context context, ArrayList<SearchCompanyRecordInfo> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_serach_company_record_item, null);
            holder = new ViewHolder();
            holder.tv_record_company = (TextView) convertView.findViewById(R.id.tv_record_company);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_record_company.setText(list.get(position).getCname());
        return convertView;
    }

    class ViewHolder {
        TextView tv_record_company;
    }
}
