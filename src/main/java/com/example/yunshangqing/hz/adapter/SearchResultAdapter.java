/*
 * Supplies one transport-item row per string in the given array. The array sets the row count and
 * backs getItem, but getView binds nothing from it. Rows therefore show only what the
 * adapter_transport_item layout itself contains. New rows cache their child views in a ViewHolder
 * tag, and recycled rows reuse that holder.
 */
package com.example.yunshangqing.hz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yunshangqing.R;

public class SearchResultAdapter extends BaseAdapter {
    private Context context;
    /**
     * Row count equals the array length.
     */
    private String [] data;
    public SearchResultAdapter(Context context, String [] data) {
        this.context = context;
        this.data = data;

    }

    @Override
    public int getCount() {
        return data.length;
    }

    @Override
    public Object getItem(int position) {
        return data[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Views are looked up only when a row is first inflated; no text or image is set, so each row
     * looks the same whatever its position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_transport_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_transport_search_number = (TextView) convertView.findViewById(R.id.tv_transport_search_number);
            viewHolder.tv_transport_appreciate_number = (TextView)  convertView.findViewById(R.id.tv_transport_appreciate_number);
            viewHolder.tv_transport_departure = (TextView) convertView.findViewById(R.id.tv_transport_departure);
            viewHolder.tv_transport_end = (TextView) convertView.findViewById(R.id.tv_transport_end);
            viewHolder.ll_transport_collection = (LinearLayout) convertView.findViewById(R.id.ll_transport_collection);
            viewHolder.iv_transport_extension = (ImageView) convertView.findViewById(R.id.iv_transport_extension);
            viewHolder.iv_transport_authentication = (ImageView) convertView.findViewById(R.id.iv_transport_authentication);
            viewHolder.iv_transport_promotion = (ImageView) convertView.findViewById(R.id.iv_transport_promotion);
            viewHolder.ll_transport_phone = (LinearLayout) convertView.findViewById(R.id.ll_transport_phone);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        return convertView;
    }
    /**
     * Holds the transport row's text, image and layout children, found once per inflated row.
     */
    class ViewHolder{
       TextView tv_transport_search_number;
       TextView tv_transport_appreciate_number;
       TextView tv_transport_departure;
       TextView tv_transport_end;
       LinearLayout ll_transport_collection;
       ImageView iv_transport_extension;
       ImageView iv_transport_authentication;
       ImageView iv_transport_promotion;
       LinearLayout ll_transport_phone;

    }
}
