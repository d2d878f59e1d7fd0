/*
 * Binds a list of news items to list rows, showing each item's title and its add time as a
 * formatted date, and opens NewsInfoActivity with the item's id when a row's layout is tapped.
 * Rows are inflated once and then reused through a ViewHolder kept in the view tag. Every call
 * reads the list held by reference from the constructor or setDate.
 */
package com.example.yunshangqing.hz.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yunshangqing.R;
import com.example.yunshangqing.hz.activity.NewsInfoActivity;
import com.example.yunshangqing.hz.info.NewsInformationInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class NewsInformationAdapter extends BaseAdapter{
    /**
     * The constructor replaces this empty list with the caller's list, which is held by reference
     * and not copied, so changes the caller makes to it show up here.
     */
    private ArrayList<NewsInformationInfo> list = new ArrayList<>();
    private Context context;

    public NewsInformationAdapter(Context context ,ArrayList<NewsInformationInfo> list1 ) {
        this.context = context;
        this.list = list1;
    }

    /**
     * Only swaps the list reference and does not call notifyDataSetChanged, so visible rows change
     * only after the caller triggers a refresh.
     */
    public void setDate(ArrayList<NewsInformationInfo> list1 ) {
        this.list = list1;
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
        // The id is simply the position, so it does not follow an item when the list is reordered
        // or replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // child views are looked up once and cached in the holder; otherwise the cached holder is
        // reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_news_information_two,null);
            holder = new ViewHolder();

            holder.tv_news_time = (TextView) convertView.findViewById(R.id.tv_news_time);
            holder.tv_news_title = (TextView) convertView.findViewById(R.id.tv_news_title);

            holder.ll_information = (LinearLayout) convertView.findViewById(R.id.ll_information);

            convertView.setTag(holder);
        } else{
            holder = (ViewHolder) convertView.getTag();
        }

        final NewsInformationInfo info = list.get(position);

            // A null or empty title shows the fixed "no title" placeholder instead of leaving the
            // recycled row's old text.
            if (list.get(position).getTitle()!=null&&!"".equals(list.get(position).getTitle())){
                holder.tv_news_title.setText(list.get(position).getTitle());
            }else {
                holder.tv_news_title.setText("暂无标题");
            }

                // addtime is in seconds
                String Time = (list.get(position).getAddtime());
                DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Calendar calendar = Calendar.getInstance();
                // addtime is parsed as whole seconds and multiplied by 1000 to get milliseconds,
                // for example "60" becomes 60000 ms, one minute after the epoch, formatted in the
                // device's default time zone; non-numeric text makes parseLong throw
                // NumberFormatException.
                calendar.setTimeInMillis(Long.parseLong(Time) * 1000);
                String date = formatter.format(calendar.getTimeInMillis());
                holder.tv_news_time.setText(date);

            // A fresh listener is set on every bind, replacing the one left from the row's
            // previous item, so a recycled row always opens the id of the item it currently shows.
            holder.ll_information.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id = info.getId();
                    Log.e("id===",id);
                    Intent intent = new Intent(context, NewsInfoActivity.class);
                    intent.putExtra("Id",id);
                    context.startActivity(intent);
                }
            });

        return convertView;
    }

    class ViewHolder{

        LinearLayout ll_information;

        TextView tv_news_time;

        TextView tv_news_title;
    }

}
