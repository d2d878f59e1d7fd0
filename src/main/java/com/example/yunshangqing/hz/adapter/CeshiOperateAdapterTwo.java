/*
 * Adapts a list of OperateInfo objects to rows of the operate-two layout, one row per element, and
 * recycles rows through a ViewHolder kept in the view tag. The list is read on demand for the
 * count and the items, and setDate can swap it for another. After a swap the caller must call
 * notifyDataSetChanged so the list view refreshes. getView only looks up the row's child views
 * into the holder and writes no item data into them.
 */
package com.example.yunshangqing.hz.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.example.yunshangqing.R;
import com.example.yunshangqing.hz.imageview.NoScrollGridView;
import com.example.yunshangqing.hz.info.OperateInfo;
import com.example.yunshangqing.hz.utils.CircleImageView;
import com.example.yunshangqing.hz.utils.XCFlowLayout;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CeshiOperateAdapterTwo extends BaseAdapter {
    /**
     * 条目上下文
     **/
    private Context context;
    /**
     * The empty initial list is overwritten by the constructor, and a null data argument would
     * make getCount throw.
     */
    private ArrayList<OperateInfo> list = new ArrayList<OperateInfo>();
    private TextView tv_content;
    private TextView tv_call_phone;
    private Button ok;
    private Button cancel;
    private AlertDialog alertDialog;
    private int c_id;
    private Gson gson;
    private int pos;
    private CircleImageView iv_operate_logo;
    private ImageLoader loader;
    protected RequestQueue mQueue;
    private DisplayImageOptions options;
    private ArrayList<String> urls;

    /**
     * Stores the caller's list by reference, so later changes to that list appear on the next
     * getCount or getView.
     */
    public CeshiOperateAdapterTwo(Context context, ArrayList<OperateInfo> data) {
        this.context = context;
        this.list = data;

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
        // A row is inflated only when no view is recycled. A recycled view hands back its holder
        // through its tag, so the id lookups happen once per row view.
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_operate_two_item, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_operate_logo = (CircleImageView) convertView.findViewById(R.id.iv_operate_logo);
            viewHolder.tv_operate_title = (TextView) convertView.findViewById(R.id.tv_operate_title);
            viewHolder.iv_operate_extension = (ImageView) convertView.findViewById(R.id.iv_operate_extension);
            viewHolder.iv_operate_inquiry = (ImageView) convertView.findViewById(R.id.iv_operate_inquiry);
            viewHolder.tv_operate_content = (TextView) convertView.findViewById(R.id.tv_operate_content);
            viewHolder.tv_operate_content_city = (TextView) convertView.findViewById(R.id.tv_operate_content_city);
            viewHolder.tv_operate_time = (TextView) convertView.findViewById(R.id.tv_operate_time);
            viewHolder.tv_operate_delete = (TextView) convertView.findViewById(R.id.tv_operate_delete);
            viewHolder.rl_operate_discuss = (RelativeLayout) convertView.findViewById(R.id.rl_operate_discuss);
            viewHolder.ll_operate_info = (LinearLayout) convertView.findViewById(R.id.ll_operate_info);
            // This holder field is bound to the view with id tv_comment_namelin, not to an id that
            // matches the field's name.
            viewHolder.ll_operate_commentLin = (LinearLayout) convertView.findViewById(R.id.tv_comment_namelin);
            viewHolder.iv_operate_appreciate = (ImageView) convertView.findViewById(R.id.iv_operate_appreciate);
            viewHolder.ll_zan = (LinearLayout) convertView.findViewById(R.id.ll_zan);
            viewHolder.pinglun = (LinearLayout) convertView.findViewById(R.id.pinglun);
            viewHolder.gridview = (NoScrollGridView) convertView.findViewById(R.id.gridview);
            viewHolder.flowlayout = (XCFlowLayout) convertView.findViewById(R.id.flowlayout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        return convertView;
    }


    /**
     * Only swaps the reference and does not call notifyDataSetChanged; the caller has to do that.
     */
    public void setDate(ArrayList<OperateInfo> data) {
        this.list = data;
    }

    /**
     * Every field here except iv_operate_comment is filled in getView; that field is never looked
     * up and stays null.
     */
    class ViewHolder {
        CircleImageView iv_operate_logo;
        TextView tv_operate_title;
        ImageView iv_operate_extension;
        ImageView iv_operate_inquiry;
        TextView tv_operate_content;
        TextView tv_operate_content_city;
        TextView tv_operate_time;
        TextView tv_operate_delete;
        RelativeLayout rl_operate_discuss;
        LinearLayout ll_operate_info;
        LinearLayout ll_operate_commentLin;
        ImageView iv_operate_appreciate;
        ImageView iv_operate_comment;
        NoScrollGridView gridview;
        XCFlowLayout flowlayout;
        LinearLayout ll_zan;
        LinearLayout pinglun;
    }

}
