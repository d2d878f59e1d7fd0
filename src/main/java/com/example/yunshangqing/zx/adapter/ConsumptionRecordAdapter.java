/*
 * Shows ConsumptionInfo records as rows with balance, signed amount, type name and formatted time,
 * and lets the user cancel a monthly package from a row. Rows with ismonthly == 1 show a cancel
 * label, and tapping it opens a confirm dialog whose OK button calls cancelMonthly with that row's
 * cid. cancelMonthly posts c_id through the application's Volley queue. A per-request listener
 * records the affected item in cancelItem and then hands the body to the shared listener. On
 * result 1 the shared listener clears the item's monthly flag, hides the view held in
 * tv_consumption_month, shows the server message and refreshes the list; on result 0 it only shows
 * the message.
 */
package com.example.yunshangqing.zx.adapter;

import com.example.yunshangqing.hz.utils.Config;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextPaint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.yunshangqing.R;
import com.example.yunshangqing.hz.application.AppApplication;
import com.example.yunshangqing.zx.info.ConsumptionInfo;
import com.example.yunshangqing.zx.result.CancelMonthlyResult;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ConsumptionRecordAdapter extends BaseAdapter {
    private ArrayList<ConsumptionInfo> list = new ArrayList<>();
    private Context context;
    private String[] str;
    private AlertDialog alertDialog;
    private Button ok, cancel;
    private Gson gson;
    private TextView tv_call_phone, tv_content, tv_consumption_month;
    private int ppsition;
    /**
     * Set by the per-request listener just before the shared listener reads it, so the shared
     * listener sees the item that this response is for.
     */
    private ConsumptionInfo cancelItem;

    public ConsumptionRecordAdapter(Context context, ArrayList<ConsumptionInfo> list) {
        this.context = context;
        this.list = list;
    }

    public void setDate(ArrayList<ConsumptionInfo> list) {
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_recharge_record, null);
            holder = new ViewHolder();
            holder.tv_recharge_time = (TextView) convertView.findViewById(R.id.tv_recharge_time);
            holder.tv_recharge_balance = (TextView) convertView.findViewById(R.id.tv_recharge_balance);
            holder.tv_recharge_yunbi = (TextView) convertView.findViewById(R.id.tv_recharge_yunbi);
            holder.tv_consumption_date = (TextView) convertView.findViewById(R.id.tv_consumption_date);
            holder.tv_consumption_month = (TextView) convertView.findViewById(R.id.tv_consumption_month);
            holder.tv_consumption_type = (TextView) convertView.findViewById(R.id.tv_consumption_type);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Makes the amount text bold through its paint on every bind.
        TextPaint tp = holder.tv_recharge_yunbi.getPaint();
        tp.setFakeBoldText(true);
        holder.tv_recharge_balance.setText("余额：" + list.get(position).getmMoney() + "运币");

        final ConsumptionInfo info = list.get(position);

        // addtime is in seconds and Date takes milliseconds, so it is multiplied by 1000 as a
        // long. For example, 86400 becomes 86,400,000 ms, which is one day after the epoch,
        // formatted in the device's time zone.
        long addTime = info.getAddtime();
        Date nowTime = new Date(addTime * 1000);
        System.out.println(nowTime);
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        System.out.println(time.format(nowTime));
        holder.tv_recharge_time.setText(time.format(nowTime));
        // This field is overwritten with the view of each row as it is bound, and the shared
        // listener hides whatever view it holds at response time.
        tv_consumption_month = holder.tv_consumption_month;

        holder.tv_consumption_type.setText(list.get(position).getTy_name());
        // An a_s of "0" marks spending and prefixes "-", so a t_money of 20 shows "-20"; any other
        // value, null included, prefixes "+".
        if ("0".equals(list.get(position).getA_s())) {
            holder.tv_recharge_yunbi.setText("-" + list.get(position).getT_money());
        } else {
            holder.tv_recharge_yunbi.setText("+" + list.get(position).getT_money());
        }
        if (list.get(position).getIsmonthly() == 1) {
            holder.tv_consumption_month.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the label's space, so rows stay laid out the same.
            holder.tv_consumption_month.setVisibility(View.INVISIBLE);
        }

        // The info and position captured here belong to this bind, so the dialog cancels the
        // package of the row that was tapped.
        holder.tv_consumption_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                View viewcontent = View.inflate(context, R.layout.dialog_call_phone, null);
                tv_content = (TextView) viewcontent.findViewById(R.id.tv_content);
                // The call-phone dialog layout is reused, with its content line hidden and the
                // question placed in the phone text view.
                tv_content.setVisibility(View.GONE);
                tv_call_phone = (TextView) viewcontent.findViewById(R.id.tv_call_phone);
                tv_call_phone.setText("是否取消包月");

                ok = (Button) viewcontent.findViewById(R.id.ok);
                cancel = (Button) viewcontent.findViewById(R.id.cancel);

                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The request is sent asynchronously, so the dialog closes before the
                        // server answers.
                        cancelMonthly(info.getCid(), position);
                        alertDialog.dismiss();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });
                builder.setCancelable(false);
                builder.setView(viewcontent);
                alertDialog = builder.show();
            }

        });
        return convertView;
    }

    /**
     * Depends on gson being created in cancelMonthly and on cancelItem being set by the
     * per-request listener. A result other than 0 or 1 does nothing, and Volley delivers responses
     * on the main thread, so views can be changed here.
     */
    Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String s) {
            Log.v("text", s);
            CancelMonthlyResult result = gson.fromJson(s, CancelMonthlyResult.class);
            if (result.getResult() == 1) {
                cancelItem.setIsmonthly(0);
                tv_consumption_month.setVisibility(View.GONE);
                String msg = result.getMsg();
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                ConsumptionRecordAdapter.this.notifyDataSetChanged();
            } else if (result.getResult() == 0) {
                String msg = result.getMsg();
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Any network or HTTP failure only shows a toast with the Volley error message; the record is
     * left unchanged.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            Toast.makeText(context, volleyError.getMessage(), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Creates gson before the request is queued, because the shared listener parses with it when
     * the response arrives.
     */
    private void cancelMonthly(final int c_id, int position) {
        ppsition = position;
        gson = new Gson();
        final ConsumptionInfo item = list.get(position);
        // Captures the item at request time, so each response marks the record it was sent for and
        // not whatever row was bound last.
        Response.Listener<String> itemListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                cancelItem = item;
                listener.onResponse(s);
            }
        };
        // Posts to the AppPay-cancelMonthMoney action under Config.url, sending the response to
        // itemListener and failures to errorListener.
        StringRequest request = new StringRequest(Request.Method.POST, Config.url + "AppPay-cancelMonthMoney", itemListener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the form body, and c_id is sent as its
                // decimal string.
                Map<String, String> params = new HashMap<String, String>();
                params.put("c_id", "" + c_id);
                Log.e("loginParams", Config.url + "AppLogin-login");
                Log.e("loginParams", "" + params.toString());
                return params;
            }
        };
        // Queues the request for background dispatch, and its callbacks run later.
        AppApplication.getInstance().addToRequestQueue(request);
    }

    class ViewHolder {
        TextView tv_recharge_time, tv_recharge_balance, tv_recharge_yunbi, tv_consumption_date, tv_consumption_month, tv_consumption_type;
    }
}
