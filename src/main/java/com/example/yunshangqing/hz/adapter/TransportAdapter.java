/*
 * Binds a list of transport line records to list rows, showing each line's route, search result,
 * company, promotion and authentication badges, and whether the line is collected. Tapping a row
 * flips its collected flag at once and sends either an add or a cancel GET request through the
 * application's request queue, disabling that row until an answer arrives. The listener fields
 * handle the answers: on success they post a FirstEvent on the default EventBus, show the server
 * message and refresh the list, while failures restore the earlier flag through revertPending. The
 * fields pendingInfo, isCheck and ll_transport_adaper carry state from the tap to those handlers.
 * The phone area opens a confirm dialog that starts a call only for collected lines.
 */
package com.example.yunshangqing.hz.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.yunshangqing.R;
import com.example.yunshangqing.hz.application.AppApplication;
import com.example.yunshangqing.hz.info.FirstEvent;
import com.example.yunshangqing.hz.info.TransportLineInfo;
import com.example.yunshangqing.hz.result.CancelLineResult;
import com.example.yunshangqing.hz.result.CollectionLineResult;
import com.example.yunshangqing.hz.utils.Config;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 专线列表适配器
 */
public class TransportAdapter extends BaseAdapter {
    /**
     * True while the pending request is an add and false while it is a cancel; revertPending reads
     * it to choose which flag value to restore.
     */
    private boolean isCheck = false;
    private Context context;
    private ArrayList<TransportLineInfo> list = new ArrayList<TransportLineInfo>();
    /**
     * Click area of the row last bound in getView; every response path sets this view clickable
     * again.
     */
    private LinearLayout ll_transport_adaper;
    private AlertDialog alertDialog;
    private TextView tv_call_phone;
    private Button ok;
    private Button cancel;
    /**
     * Written with the id of each row as it is bound and again on an add tap; the requests
     * themselves take the id as a parameter instead.
     */
    private int id;
    /**
     * The record whose flag was changed by the latest tap, kept so that a failed request can undo
     * that change.
     */
    private TransportLineInfo pendingInfo;
    private Gson gson = new Gson();

    /**
     * 自定义适配器构造方法
     */
    public TransportAdapter(Context context, ArrayList<TransportLineInfo> list) {
        // The adapter keeps the caller's list object itself, so flag changes made here are visible
        // to the caller too.
        this.context = context;
        this.list = list;

    }

    /**
     * 设置数据源
     */
    public void setDate(ArrayList<TransportLineInfo> list) {
        // Only swaps the reference; the caller must call notifyDataSetChanged for the list view to
        // redraw.
        this.list = list;
    }

    /**
     * 获取数据项数量
     */
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * 获取指定索引的数据项id
     */
    @Override
    public long getItemId(final int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    /**
     * 获取指定索引的数据项视图
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // A new row is inflated only when there is no recycled view; passing null as the
            // parent skips the parent's layout params.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_transport_item_two, null);
            holder = new ViewHolder();
            holder.tv_transport_search_number = (TextView) convertView.findViewById(R.id.tv_transport_search_number);
            holder.tv_transport_departure = (TextView) convertView.findViewById(R.id.tv_transport_departure);
            holder.tv_transport_end = (TextView) convertView.findViewById(R.id.tv_transport_end);
            holder.tv_transport_company = (TextView) convertView.findViewById(R.id.tv_transport_company);
            holder.iv_transport_collection = (ImageView) convertView.findViewById(R.id.iv_transport_collection);
            holder.tv_transport_collection = (TextView) convertView.findViewById(R.id.tv_transport_collection);
            holder.ll_transport_collection = (LinearLayout) convertView.findViewById(R.id.ll_transport_collection);
            holder.ll_transport_no_collection = (LinearLayout) convertView.findViewById(R.id.ll_transport_no_collection);
            holder.iv_transport_extension = (ImageView) convertView.findViewById(R.id.iv_transport_extension);
            holder.iv_transport_authentication = (ImageView) convertView.findViewById(R.id.iv_transport_authentication);
            holder.iv_transport_promotion = (ImageView) convertView.findViewById(R.id.iv_transport_promotion);
            holder.ll_transport_phone = (LinearLayout) convertView.findViewById(R.id.ll_transport_phone);
            holder.ll_transport_adaper_two = (LinearLayout) convertView.findViewById(R.id.ll_transport_adaper_two);
            holder.iv_transport_phone = (ImageView) convertView.findViewById(R.id.iv_transport_phone);
            // The holder is stored on the view so that recycled rows skip the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            // A recycled view already carries its holder, but every field below is set again
            // because it may still show another record.
            holder = (ViewHolder) convertView.getTag();
        }
        final ViewHolder finalHolder = holder;
        final TransportLineInfo info = list.get(position);
        String name = info.getName();
        id= info.getId();
        info.setName(name);

        //专线始发地，目的地
        holder.tv_transport_departure.setText(list.get(position).getFrom());
        holder.tv_transport_end.setText(list.get(position).getTo());

        //专线结果
        holder.tv_transport_search_number.setText(list.get(position).getSearch());

        //专线所属公司
        holder.tv_transport_company.setText(list.get(position).getCompany());

        // Each bind overwrites this shared field, so it ends up pointing at the most recently
        // bound row.
        ll_transport_adaper = holder.ll_transport_adaper_two;

        //推广图标
        if (1 == list.get(position).getIstui()) {
            holder.iv_transport_extension.setVisibility(View.VISIBLE);
        } else {
            holder.iv_transport_extension.setVisibility(View.GONE);
        }
        //专线认证
        if (list.get(position).getIszhen() == 1) {
            holder.iv_transport_authentication.setVisibility(View.VISIBLE);
        } else {
            holder.iv_transport_authentication.setVisibility(View.GONE);
        }
        //推广的逻辑
        if (1 == list.get(position).getIstui()) {
            holder.iv_transport_promotion.setVisibility(View.VISIBLE);
        } else {
            holder.iv_transport_promotion.setVisibility(View.GONE);
        }
        //收藏逻辑
        if ("1".equals(list.get(position).getIsshou())) {
            holder.ll_transport_collection.setVisibility(View.GONE);
            holder.ll_transport_no_collection.setVisibility(View.VISIBLE);
        } else {
            holder.ll_transport_collection.setVisibility(View.VISIBLE);
            holder.ll_transport_no_collection.setVisibility(View.GONE);
        }
        // The paint objects belong to the text views, so fake bold stays on them after the row is
        // recycled.
        TextPaint tp = holder.tv_transport_departure.getPaint();
        tp.setFakeBoldText(true);
        TextPaint tp1 = holder.tv_transport_end.getPaint();
        tp1.setFakeBoldText(true);
        TextPaint tp2 = holder.tv_transport_company.getPaint();
        tp2.setFakeBoldText(true);


        //点击收藏或取消收藏
        holder.ll_transport_adaper_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remembered before the flag changes so that revertPending can restore exactly
                // this record.
                pendingInfo = info;
                if ("1".equals(list.get(position).getIsshou())) {
                    // Example: a collected row ("1") becomes "0" and isCheck becomes false; if the
                    // cancel fails, revertPending sets the flag back to "1".
                    isCheck = false;
                    list.get(position).setIsshou("0");
                    //加载取消列表路线网络请求
                    initCancel(info.getId());
                    // The row stays unclickable until a response or error handler re-enables it,
                    // which stops a second request for the same row.
                    finalHolder.ll_transport_adaper_two.setClickable(false);
                } else {
                    id=info.getId();
                    // Marks the pending request as an add; a failed add then makes revertPending
                    // set the flag back to "0".
                    isCheck = true;
                    list.get(position).setIsshou("1");
                    //传id加载添加列表网络请求
                    initAdd(info.getId());
                    finalHolder.ll_transport_adaper_two.setClickable(false);
                }
            }
        });
        //点击电话
        holder.ll_transport_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                String Isshou = list.get(position).getIsshou();
                final String phoneNumber = list.get(position).getPhone();

                // The check reads the flag as changed by any earlier tap, so a line collected a
                // moment ago can be called at once.
                if (Isshou.equals("1")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);

                    View view = View.inflate(context, R.layout.dialog_call_phone, null);

                    tv_call_phone = (TextView) view.findViewById(R.id.tv_call_phone);

                    tv_call_phone.setText(phoneNumber);

                    ok = (Button) view.findViewById(R.id.ok);

                    cancel = (Button) view.findViewById(R.id.cancel);

                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_CALL);
                            // ACTION_CALL dials without a further prompt, which is why this
                            // confirm dialog comes first.
                            intent.setData(Uri.parse("tel:" + phoneNumber));
                            context.startActivity(intent);
                            alertDialog.dismiss();
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                        }
                    });
                    // Not cancelable, so the dialog closes only through the ok or cancel button,
                    // and both of them dismiss it.
                    builder.setCancelable(false);
                    builder.setView(view);
                    alertDialog = builder.show();
                } else {
                    Toast.makeText(context, "只有收藏的专线才能拨打电话", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return convertView;
    }
    /**
     * Handles the add answer: the JSON is parsed into a CollectionLineResult, and result 1 or 0
     * re-enables the row, refreshes the list and shows the server message.
     */
    Response.Listener<String> listener1 = new Response.Listener<String>() {

        public void onResponse(String arg0) {
            Log.v("text", arg0);
            Type type = new TypeToken<CollectionLineResult>() {
            }.getType();
            CollectionLineResult resultInfo = gson.fromJson(arg0, type);

            // Result 1 also posts a FirstEvent so that subscribers elsewhere can react to the
            // change.
            if (resultInfo.getResult() == 1) {
                Log.v("Params", resultInfo.getMsg());
                EventBus.getDefault().post(new FirstEvent("FirstEvent"));
                ll_transport_adaper.setClickable(true);
                String msg=resultInfo.getMsg();
                Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
                notifyDataSetChanged();
            } else if (resultInfo.getResult() == 0) {
                ll_transport_adaper.setClickable(true);
                notifyDataSetChanged();
                String msg=resultInfo.getMsg();
                Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Network or server errors on an add undo the tap through revertPending.
     */
    Response.ErrorListener errorListener1 = new Response.ErrorListener() {

        public void onErrorResponse(VolleyError arg0) {
            revertPending();
            Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Handles the cancel answer, parsed into a CancelLineResult; result 1 posts the event,
     * refreshes the list and shows the message.
     */
    Response.Listener<String> listener2 = new Response.Listener<String>() {

        public void onResponse(String arg0) {
            Log.v("text", arg0);
            Type type = new TypeToken<CancelLineResult>() {
            }.getType();
            CancelLineResult resultInfo = gson.fromJson(arg0, type);
            if (resultInfo.getResult() == 1) {
                EventBus.getDefault().post(new FirstEvent("FirstEvent"));
                Log.v("Params", resultInfo.getMsg());
                notifyDataSetChanged();
                ll_transport_adaper.setClickable(true);
                String msg=resultInfo.getMsg();
                Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();

            } else if (resultInfo.getResult() == 0) {
                revertPending();
                String msg=resultInfo.getMsg();
                Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Network or server errors on a cancel undo the tap the same way.
     */
    Response.ErrorListener errorListener2 = new Response.ErrorListener() {

        public void onErrorResponse(VolleyError arg0) {
            revertPending();
            Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 恢复收藏状态并重新允许点击
     */
    private void revertPending() {
        // The null check covers a response that arrives before any tap has set pendingInfo.
        if (pendingInfo != null) {
            // The restored value is the opposite of what the tap set: "0" after an add, "1" after
            // a cancel.
            pendingInfo.setIsshou(isCheck ? "0" : "1");
        }
        // The refresh redraws rows from the restored flags so that the collection areas match
        // again.
        ll_transport_adaper.setClickable(true);
        notifyDataSetChanged();
    }

    /**
     * 添加列表路线网络请求
     */
    public void initAdd(final int id) {
        // The user id and the line id are placed in the query string; the answer goes to listener1
        // or errorListener1.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Config.url + "AppFollow-addFollowLine?u_id=" + Config.u_id + "&line_id=" + id, listener1, errorListener1) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                Log.e("Params",Config.url + "AppFollow-addFollowLine?u_id=" + Config.u_id + "&line_id=" + id);
                Log.e("Params", "" + params.toString());
                return params;
            }
        };
        AppApplication.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * 取消列表路线网络请求
     */
    public void initCancel(final int id) {
        // The cancel call passes the line id as l_id rather than line_id, and its answer goes to
        // listener2 or errorListener2.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Config.url + "AppFollow-cancelFollow?u_id=" + Config.u_id + "&l_id=" + id, listener2, errorListener2) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                Log.e("Params", Config.url + "AppFollow-cancelFollow?u_id=" + Config.u_id + "&l_id=" + id);
                Log.e("Params", "" + params.toString());
                return params;
            }
        };
        AppApplication.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * 静态类，用于缓存item中的视图
     */
    static class ViewHolder {

        public TextView tv_transport_search_number;
        public TextView tv_transport_departure;
        public TextView tv_transport_end;
        public TextView tv_transport_company;
        public ImageView iv_transport_collection;
        public TextView tv_transport_collection;
        public ImageView iv_transport_extension;
        public ImageView iv_transport_authentication;
        public ImageView iv_transport_promotion;
        public LinearLayout ll_transport_collection;
        public LinearLayout ll_transport_no_collection;
        public LinearLayout ll_transport_phone;
        public LinearLayout ll_transport_adaper_two;
        public ImageView iv_transport_phone;
    }
}
