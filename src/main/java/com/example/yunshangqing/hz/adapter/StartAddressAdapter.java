/*
 * Shows a numbered list of origin addresses, one row per inner list. Each inner list is read by
 * index: element 0 is the address, 1 the contact name and 2 the phone. Every inner list needs at
 * least three non-null elements.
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

public class StartAddressAdapter extends BaseAdapter {
    private Context context;
    /**
     * Raw inner lists; their elements are only turned to text with toString.
     */
    private List<List> data;
    public StartAddressAdapter(Context context,List<List> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_start_address_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_start_name =(TextView) convertView.findViewById(R.id.tv_start_name);
            viewHolder.address_info = (TextView)convertView.findViewById(R.id.address_info);
            viewHolder.tv_phone_start =  (TextView)convertView.findViewById(R.id.tv_phone_start);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Position is zero-based, so the first row reads "始发地址1:" (origin address 1) followed by
        // element 0.
        viewHolder.address_info.setText( "始发地址" + (position+1) + ":" + data.get(position).get(0).toString());
        // Element 1 is shown as the name and element 2 as the phone; an inner list with fewer than
        // three items throws IndexOutOfBoundsException here.
        viewHolder.tv_start_name.setText(data.get(position).get(1).toString());
        viewHolder.tv_phone_start.setText(data.get(position).get(2).toString());

        return convertView;
    }

    class ViewHolder{
        private TextView address_info;
        private TextView tv_start_name;
        private TextView tv_phone_start;

    }
}
