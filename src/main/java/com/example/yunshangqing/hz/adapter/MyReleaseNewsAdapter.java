/*
 * Adapter over a string array: the row count is the array length and getItem returns the string,
 * but getView binds no data from it. Each bind only inflates or reuses the row layout and sets the
 * title bold, so every row shows the layout's own contents.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.yunshangqing.R;

public class MyReleaseNewsAdapter extends BaseAdapter{
    private Context context;
    /**
     * Must not be null, because getCount reads its length.
     */
    private String[] str;
    public MyReleaseNewsAdapter(Context context,String[] str){
        this.context = context;
        this.str=str;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A row is inflated once and then reused through its tag; only the seven views looked up
        // here are stored.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_my_release_news_item, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_operate_logo= (ImageView)convertView.findViewById(R.id.iv_operate_logo);
            viewHolder.tv_operate_title= (TextView)convertView.findViewById(R.id.tv_operate_title);
            viewHolder.iv_operate_inquiry_black= (ImageView)convertView.findViewById(R.id.iv_operate_inquiry_black);
            viewHolder.tv_operate_content= (TextView)convertView.findViewById(R.id.tv_operate_content);
            viewHolder.tv_operate_time= (TextView)convertView.findViewById(R.id.tv_operate_time);
            viewHolder.tv_operate_delete= (TextView)convertView.findViewById(R.id.tv_operate_delete);
            viewHolder.rl_operate_discuss= (RelativeLayout)convertView.findViewById(R.id.rl_operate_discuss);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind so the title stays bold on reused rows.
        TextPaint textPaint = viewHolder.tv_operate_title.getPaint();
        textPaint.setFakeBoldText(true);
        return convertView;
    }

    /**
     * getView sets only part of these fields; ll_operate_info, iv_operate_promote,
     * tv_appreciate_name, iv_operate_appreciate, tv_comment_name and iv_operate_comment are never
     * assigned here and stay null.
     */
    class ViewHolder {
        /*logo*/
        ImageView iv_operate_logo;
        /*名称*/
        TextView tv_operate_title;
        /*黑色询价单*/
        ImageView iv_operate_inquiry_black;
        /*内容*/
        TextView tv_operate_content;
        /*时间*/
        TextView tv_operate_time;
        /*删除*/
        TextView tv_operate_delete;
        LinearLayout ll_operate_info;
        /*优惠推广*/
        ImageView iv_operate_promote;
        /*欣赏*/
        TextView tv_appreciate_name;
        ImageView iv_operate_appreciate;
        /*评论*/
        TextView tv_comment_name;
        ImageView iv_operate_comment;
        /*评论,点赞,回复*/
        RelativeLayout rl_operate_discuss;
    }
}
