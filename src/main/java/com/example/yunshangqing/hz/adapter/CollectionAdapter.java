/*
 * Shows collected transport lines as list rows, one per CollectionLineInfo, with departure,
 * destination, search and hit counts, and the owning company. Tapping a row opens
 * LineInformationActivity with the line's tid as the string extra "Id". Tapping the phone area
 * shows a non-cancelable dialog with the line's phone number, and its OK button starts a direct
 * call. Flags on each item toggle the extension, authentication and promotion badges, and rows are
 * recycled through a ViewHolder kept in the view tag.
 */
package com.example.yunshangqing.hz.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yunshangqing.R;
import com.example.yunshangqing.hz.activity.LineInformationActivity;
import com.example.yunshangqing.hz.info.CollectionLineInfo;

import java.util.ArrayList;

public class CollectionAdapter extends BaseAdapter {
    /**
     * The empty initial list is overwritten by the constructor, and a null list would make
     * getCount throw.
     */
    private ArrayList<CollectionLineInfo> list = new ArrayList<CollectionLineInfo>();
    private Context context;
    private AlertDialog alertDialog;
    private TextView tv_call_phone;
    private Button ok;
    private Button cancel;

    public CollectionAdapter(Context context, ArrayList<CollectionLineInfo> data) {
        this.context = context;
        this.list = data;
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged afterwards to refresh
     * the list view.
     */
    public void setDate(ArrayList<CollectionLineInfo> list) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The lookups run only on first inflation; recycled rows get their holder back from the
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_collection_item_two, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_collection_search_number = (TextView) convertView.findViewById(R.id.tv_collection_search_number);
            viewHolder.tv_collection_appreciate_number = (TextView) convertView.findViewById(R.id.tv_collection_appreciate_number);
            viewHolder.tv_collection_departure = (TextView) convertView.findViewById(R.id.tv_colletion_departure);
            viewHolder.tv_collection_end = (TextView) convertView.findViewById(R.id.tv_collection_end);
            viewHolder.tv_collection_company = (TextView) convertView.findViewById(R.id.tv_collection_company);
            viewHolder.iv_collection_extension = (ImageView) convertView.findViewById(R.id.iv_collection_extension);
            viewHolder.iv_collection_authentication = (ImageView) convertView.findViewById(R.id.iv_collection_authentication);

            viewHolder.iv_collection_promotion = (ImageView) convertView.findViewById(R.id.iv_collection_promotion);
            viewHolder.ll_transport_phone = (LinearLayout) convertView.findViewById(R.id.ll_transport_phone);
            viewHolder.ll_all = (LinearLayout) convertView.findViewById(R.id.ll_all);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CollectionLineInfo str = list.get(position);
        String string = str.getContent_city();
        str.setContent_city(string);
        // Every bind writes all five texts, so a recycled row never keeps values from the item it
        // showed before.
        viewHolder.tv_collection_departure.setText(list.get(position).getFrom());
        viewHolder.tv_collection_end.setText(list.get(position).getTo());
        viewHolder.tv_collection_search_number.setText(list.get(position).getSearch());
        viewHolder.tv_collection_appreciate_number.setText(list.get(position).getHit());
        viewHolder.tv_collection_company.setText(list.get(position).getLine_own_company());
        // Both click listeners are attached again on every bind and capture the current position,
        // so a recycled row always acts on the item it now shows.
        viewHolder.ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LineInformationActivity.class);
                int id = list.get(position).getTid();
                // The tid is sent as a string, for example "42" for tid 42, under the key "Id", so
                // the receiving activity must read it as a string extra.
                intent.putExtra("Id", id + "");
                context.startActivity(intent);
            }
        });

        // An istui of 1 shows both the extension badge and the promotion badge. Any other value
        // hides the extension badge with GONE, which frees its space, but hides promotion with
        // INVISIBLE, which keeps its space.
        if (list.get(position).getIstui() == 1) {
            viewHolder.iv_collection_extension.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_collection_extension.setVisibility(View.GONE);
        }

        // Only an iszhen of exactly 1 shows the authentication badge.
        if (1 == list.get(position).getIszhen()) {
            viewHolder.iv_collection_authentication.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_collection_authentication.setVisibility(View.GONE);
        }
        if (list.get(position).getIstui() == 1) {
            viewHolder.iv_collection_promotion.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_collection_promotion.setVisibility(View.INVISIBLE);
        }
        viewHolder.ll_transport_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read from the list when the phone area is tapped, not when the row
                // is bound.
                final String phoneNumber = list.get(position).getLine_own_phone();
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // The dialog's text view, buttons and the dialog itself are stored in adapter
                // fields shared by all rows, so OK and cancel dismiss whichever dialog alertDialog
                // last pointed to.
                final View view = View.inflate(context, R.layout.dialog_call_phone, null);
                tv_call_phone = (TextView) view.findViewById(R.id.tv_call_phone);
                tv_call_phone.setText(phoneNumber);
                ok = (Button) view.findViewById(R.id.ok);
                cancel = (Button) view.findViewById(R.id.cancel);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // ACTION_CALL places the call right away without the dialer screen, and
                        // the platform requires the CALL_PHONE permission for it.
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + phoneNumber));
                        context.startActivity(intent);
                        alertDialog.dismiss();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                // Because the dialog is non-cancelable, the back key and taps outside it do not
                // close it; only OK or cancel do.
                builder.setCancelable(false);
                builder.setView(view);
                alertDialog = builder.show();
            }
        });


        return convertView;
    }

    /**
     * Each field is set once when the row is inflated and reused while the row is recycled.
     */
    class ViewHolder {
        TextView tv_collection_company;
        TextView tv_collection_search_number;
        TextView tv_collection_appreciate_number;
        TextView tv_collection_departure;
        TextView tv_collection_end;
        ImageView iv_collection_extension;
        ImageView iv_collection_authentication;

        ImageView iv_collection_promotion;
        LinearLayout ll_transport_phone;
        LinearLayout ll_all;
    }
}
