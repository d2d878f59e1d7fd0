/*
 * Backs a list view with a String array, one row per element. Each row inflates the black-list
 * layout and caches its child views in a ViewHolder stored as the row's tag. getCount, getItem and
 * getItemId all answer from the array index. getView writes no text from the array; it only
 * re-binds the cached views and makes three title texts bold.
 */
package com.example.yunshangqing.hz.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yunshangqing.R;

public class BlackListAdapter extends BaseAdapter {
    private String[] items; // 存放ListItem的数组
    private Context context;

    /**
     * The array is kept by reference and must not be null, because getCount reads its length.
     */
    public BlackListAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled convertView already carries its ViewHolder tag, so the findViewById lookups
        // run only when a row is first inflated. Inflating with a null parent means the root's
        // layout params from XML are not applied.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_black_list_item, null);
            holder = new ViewHolder();
            holder.tv_collection_search_number = (TextView) convertView.findViewById(R.id.tv_collection_search_number);
            holder.tv_collection_appreciate_number = (TextView) convertView.findViewById(R.id.tv_collection_appreciate_number);
            holder.tv_collection_departure = (TextView) convertView.findViewById(R.id.tv_colletion_departure);
            holder.tv_collection_end = (TextView) convertView.findViewById(R.id.tv_collection_end);
            holder.tv_collection_company = (TextView) convertView.findViewById(R.id.tv_collection_company);
            holder.iv_company_authentication = (ImageView) convertView.findViewById(R.id.iv_company_authentication);
            holder.iv_company_recommend = (ImageView) convertView.findViewById(R.id.iv_company_recommend);
            holder.ll_collection_phone = (LinearLayout) convertView.findViewById(R.id.ll_collection_phone);
            holder.tv_collection_phone_number = (TextView) convertView.findViewById(R.id.tv_collection_phone_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Fake bold is set on each TextView's own paint at every bind, covering the departure, end
        // and company texts. Recycled rows therefore keep the bold style as well.
        TextPaint tp = holder.tv_collection_departure.getPaint();
        tp.setFakeBoldText(true);
        TextPaint tp1 = holder.tv_collection_end.getPaint();
        tp1.setFakeBoldText(true);
        TextPaint tp2 = holder.tv_collection_company.getPaint();
        tp2.setFakeBoldText(true);

        return convertView;
    }


    /**
     * Holds one reference per row child, filled once at inflation and reused each time the row is
     * recycled.
     */
    class ViewHolder {
        ImageView iv_company_authentication;
        ImageView iv_company_recommend;
        TextView tv_collection_company;
        TextView tv_collection_search_number;
        TextView tv_collection_phone_number;
        TextView tv_collection_appreciate_number;
        TextView tv_collection_departure;
        TextView tv_collection_end;
        LinearLayout ll_collection_phone;
    }
}
