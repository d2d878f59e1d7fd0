/*
 * Shows the user's followed lines as rows, each with a start city, an end city and a delete icon.
 * Tapping the icon opens a confirm dialog, and its OK button sends a GET delete request through
 * the application's request queue. The reply first reaches a per-request listener, which finds the
 * row's current index and stores it in pos, then the shared listener. That listener parses the
 * JSON with Gson; on result 1 it removes the row, posts a FirstEvent on EventBus and refreshes,
 * while result 0 or a network error only shows a toast.
 */
package com.example.yunshangqing.hz.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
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
import com.example.yunshangqing.hz.info.FollowLineInfo;
import com.example.yunshangqing.hz.result.DeleteLineResult;
import com.example.yunshangqing.hz.utils.Config;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FollowLineAdapter extends BaseAdapter{
    private Context context;
    /**
     * The constructor replaces this with the caller's list, so rows removed after a delete are
     * removed from the caller's list too.
     */
    private ArrayList<FollowLineInfo> list =new ArrayList<>();
    private Gson gson;
    private AlertDialog alertDialog;
    private TextView tv_content;
    private TextView tv_call_phone;
    private Button ok;
    private Button cancel;
    /**
     * Index of the row to remove; initDelete sets it, then the reply overwrites it with a fresh
     * lookup just before the shared listener reads it.
     */
    private int pos;
    public FollowLineAdapter(Context context,ArrayList<FollowLineInfo> list) {
        this.context = context;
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
        ViewHolder viewHolder = null;
        // Rows are inflated once and then reused through the tag, so each bind must rewrite every
        // field and listener it uses.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_follow_line_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_follow_start_city= (TextView)convertView.findViewById(R.id.tv_follow_start_city);
            viewHolder.tv_follow_end_city= (TextView)convertView.findViewById(R.id.tv_follow_end_city);
            viewHolder.iv_follow_delete= (ImageView)convertView.findViewById(R.id.iv_follow_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_follow_start_city.setText(list.get(position).getFirst());
        viewHolder.tv_follow_end_city.setText(list.get(position).getEnd());
        FollowLineInfo info = list.get(position);
        info.getId();
        // The listener is set again on every bind because a recycled row may now show a different
        // position.
        viewHolder.iv_follow_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                View contentview = View.inflate(context, R.layout.dialog_call_phone, null);
                tv_content = (TextView) contentview.findViewById(R.id.tv_content);
                tv_content.setVisibility(View.GONE);
                tv_call_phone = (TextView) contentview.findViewById(R.id.tv_call_phone);
                tv_call_phone.setText("是否删除此专线");
                ok = (Button) contentview.findViewById(R.id.ok);
                cancel = (Button) contentview.findViewById(R.id.cancel);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the position captured when the row was bound, and reads the id only
                        // when OK is pressed.
                        initDelete(list.get(position).getId(),position);
                        alertDialog.dismiss();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                builder.setCancelable(false);
                builder.setView(contentview);
                // show() returns the dialog, which is kept in a field so both buttons can dismiss
                // it; only the most recent dialog is held.
                alertDialog = builder.show();
            }
        });
        return convertView;
    }
    class ViewHolder {
        TextView tv_follow_start_city;
        TextView tv_follow_end_city;
        ImageView iv_follow_delete;
    }
    public void initDelete(int id,int position){
        this.pos =position;
        // The item is kept so its index can be looked up again when the reply arrives, in case
        // rows shifted while the request was running. For example, a request for position 3 sent
        // while row 1 is removed resolves to 2, and an item no longer present gives -1, which the
        // check below skips.
        final FollowLineInfo item = list.get(position);
        // The shared listener's gson is created here, so it exists before any reply for this
        // request can be parsed.
        gson=new Gson();
        // Both ids travel in the query string of the GET URL; the map from getParams stays empty.
        String STRING_TEST_URL=Config.url + "AppClient-delFocusLine?u_id="+ Config.u_id+"&f_id="+id;
        Response.Listener<String> itemListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                pos = list.indexOf(item);
                listener.onResponse(arg0);
            }
        };
        StringRequest stringRequest= new StringRequest(Request.Method.GET,STRING_TEST_URL, itemListener,errorListener){
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> paramsMap = new HashMap<String, String>();
                Log.e("DeleteParams", STRING_TEST_URL);
                Log.e("DeleteParams", "" + paramsMap.toString());
                return paramsMap;
            }
        };
        AppApplication.getInstance().addToRequestQueue(stringRequest);
    }
    Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String arg0) {
            Log.v("text", arg0);
            Type type = new TypeToken<DeleteLineResult>() {
            }.getType();
            DeleteLineResult result=gson.fromJson(arg0, type);
            // 1 means deleted and 0 means refused with a message; any other value changes nothing
            // and shows nothing.
            if (result.getResult()==1){
                Log.v("Params",result.getMsg());
                if (pos >= 0) {
                    list.remove(pos);
                }
                // Listeners elsewhere in the app are told about the change by this event; the list
                // refresh follows.
                EventBus.getDefault().post(new FirstEvent("FirstEvent"));//发送消息
                notifyDataSetChanged();
                String msg = result.getMsg();
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            } else if (result.getResult()==0){
                String msg = result.getMsg();
                Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Runs on any Volley failure, such as a timeout or a bad status; the list stays unchanged.
     */
    Response.ErrorListener errorListener =new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError arg0) {
            Log.e("DeleteError", "" + arg0);
            Toast.makeText(context, "网络错误，删除失败", Toast.LENGTH_SHORT).show();
        }};
}
