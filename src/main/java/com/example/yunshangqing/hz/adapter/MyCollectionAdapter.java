/*
 * Binds collected lines to rows showing departure and destination, company, phone, search and hit
 * counts, plus badge icons chosen by flags on each item. Tapping a row's phone area passes the
 * view and the row position to the BtnPhone callback from the constructor, so the host decides
 * what happens with the number.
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
import com.example.yunshangqing.hz.info.CollectionLineInfo;

import java.util.ArrayList;

public class MyCollectionAdapter extends BaseAdapter{
    private Context context;
    private ArrayList<CollectionLineInfo> list =new ArrayList<>();
    /**
     * Host callback for taps on a row's phone area; the position it receives indexes into list.
     */
    private BtnPhone btnPhone;
    private int id;
    public MyCollectionAdapter(Context context, ArrayList<CollectionLineInfo> list,BtnPhone btnPhone) {
        this.context = context;
        this.list = list;
        this.btnPhone=btnPhone;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_collection_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_collection_search_number= (TextView)convertView.findViewById(R.id.tv_collection_search_number);
            viewHolder.tv_collection_appreciate_number= (TextView)convertView.findViewById(R.id.tv_collection_appreciate_number);
            viewHolder.tv_collection_departure= (TextView)convertView.findViewById(R.id.tv_colletion_departure);
            viewHolder.tv_collection_end= (TextView)convertView.findViewById(R.id.tv_collection_end);
            viewHolder.tv_collection_company= (TextView)convertView.findViewById(R.id.tv_collection_company);
            viewHolder.iv_collection_extension= (ImageView)convertView.findViewById(R.id.iv_collection_extension);
            viewHolder.iv_collection_authentication= (ImageView)convertView.findViewById(R.id.iv_collection_authentication);
            viewHolder.iv_collection_promotion= (ImageView)convertView.findViewById(R.id.iv_collection_promotion);
            viewHolder.ll_collection_phone= (LinearLayout)convertView.findViewById(R.id.ll_collection_phone);
            viewHolder.tv_collection_phone_number=(TextView)convertView.findViewById(R.id.tv_collection_phone_number);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Fake bold is set through each view's paint on every bind, which keeps the three labels
        // bold on reused rows.
        TextPaint tp = viewHolder.tv_collection_departure.getPaint();
        tp.setFakeBoldText(true);
        TextPaint tp1 = viewHolder.tv_collection_end.getPaint();
        tp1.setFakeBoldText(true);
        TextPaint tp2 = viewHolder.tv_collection_company.getPaint();
        tp2.setFakeBoldText(true);
        final CollectionLineInfo info = list.get(position);
        String name=info.getLine_name();
        info.setLine_name(name);
        viewHolder.tv_collection_departure.setText(list.get(position).getFrom());
        viewHolder.tv_collection_end.setText(list.get(position).getTo());
        viewHolder.tv_collection_search_number.setText(list.get(position).getSearch());
        viewHolder.tv_collection_appreciate_number.setText(list.get(position).getHit());
        viewHolder.tv_collection_company.setText(list.get(position).getLine_own_company());
        viewHolder.tv_collection_phone_number.setText(list.get(position).getLine_own_phone());
        // Flag 1 shows a badge and any other value hides it with INVISIBLE, which keeps its space
        // so the row layout does not shift. Every badge is set on every bind because a reused row
        // still carries the previous row's visibility.
        if (list.get(position).getIstui()==1){
            viewHolder.iv_collection_extension.setVisibility(View.VISIBLE);
        }else {
            viewHolder.iv_collection_extension.setVisibility(View.INVISIBLE);
        }
        if (list.get(position).getIszhen()==1){
            viewHolder.iv_collection_authentication.setVisibility(View.VISIBLE);
        }else {
            viewHolder.iv_collection_authentication.setVisibility(View.INVISIBLE);
        }
        if (list.get(position).getIstui()==1){
            viewHolder.iv_collection_promotion.setVisibility(View.VISIBLE);
        }else {
            viewHolder.iv_collection_promotion.setVisibility(View.INVISIBLE);
        }
        // Set again on every bind so that the captured position matches the row now shown.
        viewHolder.ll_collection_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnPhone.onClick(v,position);
            }
        });
        return convertView;
    }
    class ViewHolder {
        /*搜素次数*/
        TextView tv_collection_search_number;
        /*欣赏次数*/
        TextView tv_collection_appreciate_number;
        /*出发地*/
        TextView tv_collection_departure;
        /*目的地*/
        TextView tv_collection_end;
        /*公司名称*/
        TextView tv_collection_company;
        /*推荐*/
        ImageView iv_collection_extension;
        /*认证*/
        ImageView iv_collection_authentication;
        /*宣传*/
        ImageView iv_collection_promotion;
        /*拨打电话*/
        LinearLayout ll_collection_phone;
        TextView tv_collection_phone_number;
    }
    /**
     * Implemented by the host of the list to handle a tap on the phone area of the row at the
     * given position.
     */
    public interface BtnPhone{
        public void onClick(View v, int position);
    }
}
