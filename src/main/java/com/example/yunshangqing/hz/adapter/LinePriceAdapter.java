/*
 * Shows a price table in a list view where each item is a raw list holding a car type at index 0
 * and a price at index 1. Each row prints both through toString, appending the yuan sign to the
 * price. Rows are recycled through a holder kept in the view's tag.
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

/**
 * 线路报价列表：onecar_detail 的每一项是 [车型, 价格]
 */
public class LinePriceAdapter extends BaseAdapter {
    private Context context;
    /**
     * Raw inner lists: each must have at least two non-null entries, or getView throws.
     */
    private List<List> data;

    public LinePriceAdapter(Context context, List<List> data) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_line_price_item, null);
            holder = new ViewHolder();
            holder.tv_price_car_type = (TextView) convertView.findViewById(R.id.tv_price_car_type);
            holder.tv_price_money = (TextView) convertView.findViewById(R.id.tv_price_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_price_car_type.setText(data.get(position).get(0).toString());
        // A price of 150 shows as "150元".
        holder.tv_price_money.setText(data.get(position).get(1).toString() + "元");
        return convertView;
    }

    class ViewHolder {
        TextView tv_price_car_type;
        TextView tv_price_money;
    }
}
