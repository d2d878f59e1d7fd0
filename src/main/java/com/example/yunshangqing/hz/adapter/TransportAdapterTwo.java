/*
 * Binds a list of transport line records to list rows, showing each line's endpoints, search
 * count, company and badges, and lets the user follow or unfollow a line, open its details, or
 * call its phone number. Tapping the follow area flips the item's isshou flag in the list at once,
 * disables that area, and sends a Volley GET through initAdd or initCancel. The shared response
 * listeners re-enable the area, post a FirstEvent on the EventBus, show the server message and
 * refresh the rows. On failure they pass the shared id field to revert, which puts the flag back.
 */
package com.example.yunshangqing.hz.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.example.yunshangqing.hz.activity.LineInformationActivity;
import com.example.yunshangqing.hz.application.AppApplication;
import com.example.yunshangqing.hz.info.FirstEvent;
import com.example.yunshangqing.hz.info.TransportLineInfoTwo;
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

public class TransportAdapterTwo extends BaseAdapter {

 /**
  * Line id shared by getView, the click handlers and the Volley callbacks; each request writes its
  * own line id here just before its listener runs, so revert in the listeners reads the id of the
  * request being answered.
  */
 private int id ;
    private Context context ;
    /**
     * Set to true when a follow is requested and false when an unfollow is requested.
     */
    private boolean isCheck = false;
    /**
     * Backing data; replaced by the constructor and setDate, and changed in place (the isshou
     * flag) by follow clicks and revert.
     */
    private ArrayList<TransportLineInfoTwo> list  = new ArrayList<TransportLineInfoTwo>();
    private Gson gson = new Gson();

    //Text
    private TextView tv_call_phone;
    //Button
    private Button ok,cancel;
    //Dialog
    private AlertDialog alertDialog;
    //Layout
    private LinearLayout  ll_transport_adaper;
    /**
     * Keeps the caller's list reference, so changes the caller makes to that list appear after the
     * next notifyDataSetChanged.
     */
    public TransportAdapterTwo(Context context,  ArrayList<TransportLineInfoTwo> list){
        this.context = context ;

        this.list = list ;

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
        // The position doubles as the row id, so ids follow the list order, not the line.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final  ViewHolder  viewHolder ;
        // A recycled row already carries its ViewHolder in its tag, so findViewById runs only when
        // a new row is inflated.
        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.adapter_transport_item_two, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_transport_search_number = (TextView) view.findViewById(R.id.tv_transport_search_number);
            viewHolder.tv_transport_departure = (TextView) view.findViewById(R.id.tv_transport_departure);
            viewHolder.tv_transport_end = (TextView) view.findViewById(R.id.tv_transport_end);
            viewHolder.tv_transport_company = (TextView) view.findViewById(R.id.tv_transport_company);
            viewHolder.iv_transport_collection = (ImageView) view.findViewById(R.id.iv_transport_collection);

            viewHolder.tv_transport_collection = (TextView) view.findViewById(R.id.tv_transport_collection);
            viewHolder.ll_transport_collection = (LinearLayout) view.findViewById(R.id.ll_transport_collection);
            viewHolder.ll_transport_no_collection = (LinearLayout) view.findViewById(R.id.ll_transport_no_collection);

            viewHolder.iv_transport_extension = (ImageView) view.findViewById(R.id.iv_transport_extension);
            viewHolder.iv_transport_authentication = (ImageView) view.findViewById(R.id.iv_transport_authentication);
            viewHolder.iv_transport_promotion = (ImageView) view.findViewById(R.id.iv_transport_promotion);

            viewHolder.ll_transport_phone = (LinearLayout) view.findViewById(R.id.ll_transport_phone);
            viewHolder.ll_transport_adaper_two = (LinearLayout) view.findViewById(R.id.ll_transport_adaper_two);

            viewHolder.iv_transport_phone=(ImageView)view.findViewById(R.id.iv_transport_phone);
            viewHolder.ll_line_all = (LinearLayout) view.findViewById(R.id.ll_line_all);

            view.setTag(viewHolder);
        }else{
            viewHolder  = (ViewHolder) view.getTag();
        }
 // The name is read and set back to the same value, and the shared id field takes this row's line
 // id.
 final TransportLineInfoTwo info = list.get(position);
        String location = info.getName();
         id = info.getId();
        info.setName(location);
        viewHolder.tv_transport_departure.setText(list.get(position).getFrom());
        viewHolder.tv_transport_end.setText(list.get(position).getTo());
        viewHolder.tv_transport_search_number.setText(list.get(position).getSearch());
        viewHolder.tv_transport_company.setText(list.get(position).getCompany());

        // Every bind overwrites this, so the response listeners re-enable the follow area of
        // whichever row was bound last.
        ll_transport_adaper = viewHolder.ll_transport_adaper_two;

        // Opens the detail screen for this line, passing its id as the string extra "Id", e.g. id
        // 42 is sent as "42".
        viewHolder.ll_line_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LineInformationActivity.class);
                int id =list.get(position).getId();
                intent.putExtra("Id",id+"");
                context.startActivity(intent);
            }
        });
        // sort must hold an integer string, since Integer.parseInt throws on anything else; a
        // value of 10 or more shows the extension badge, e.g. "12" shows it and "9" hides it.
        String sort = list.get(position).getSort();
       int code =   Integer.parseInt(sort);
       // Logs the sort value of the first item, whatever position is being bound.
       Log.e("code===",list.get(0).getSort()+"");
        if( code >= 10){
            viewHolder.iv_transport_extension.setVisibility(View.VISIBLE);
        }else {
            viewHolder.iv_transport_extension.setVisibility(View.GONE);
        }

        // Each badge and layout is set in both branches because a recycled row keeps the
        // visibility left by its previous item.
        if(list.get(position).getIszhen() == 1){
            viewHolder.iv_transport_authentication.setVisibility(View.VISIBLE);
        }else {
            viewHolder.iv_transport_authentication.setVisibility(View.GONE);
        }

        if( list.get(position).getIstui() == 1 ){
            viewHolder.iv_transport_promotion.setVisibility(View.VISIBLE);
        }else {
            viewHolder.iv_transport_promotion.setVisibility(View.GONE);
        }
        // isshou 1 means followed: ll_transport_collection is hidden and
        // ll_transport_no_collection shown; any other value does the reverse.
        if(list.get(position).getIsshou()==1){
            viewHolder.ll_transport_collection.setVisibility(View.GONE);
            viewHolder.ll_transport_no_collection.setVisibility(View.VISIBLE);
        }else {
            viewHolder.ll_transport_collection.setVisibility(View.VISIBLE);
            viewHolder.ll_transport_no_collection.setVisibility(View.GONE);
        }
        viewHolder.tv_transport_departure.getPaint().setFakeBoldText(true);
        viewHolder.tv_transport_end.getPaint().setFakeBoldText(true);
        viewHolder.tv_transport_company.getPaint().setFakeBoldText(true);

        final ViewHolder holder=  viewHolder;

        // The flag is flipped in the list before the server replies and the area is made
        // unclickable until a listener re-enables it; the row only redraws when a listener or
        // revert calls notifyDataSetChanged.
        viewHolder.ll_transport_adaper_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(1==list.get(position).getIsshou()){
                    isCheck = false;

                    list.get(position).setIsshou(0);
                    initCancel(info.getId());
                    holder.ll_transport_adaper_two.setClickable(false);
                }else{
                    // The follow branch also stores this line's id in the shared field before
                    // sending.
                    id = info.getId();
                    isCheck = true;
                    list.get(position).setIsshou(1);
                    initAdd(info.getId());
                    holder.ll_transport_adaper_two.setClickable(false);
                }

            }
        });

        // Calling works only for followed lines (isshou 1); otherwise a toast says that only
        // followed lines can be called.
        viewHolder.ll_transport_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int check= list.get(position).getIsshou();

                final String phoneNumber= list.get(position).getPhone();
                if(check==1){
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    // The dialog view and its controls are inflated afresh on each tap and stored
                    // in the adapter's fields.
                    View view = View.inflate(context, R.layout.dialog_call_phone, null);
                    tv_call_phone=(TextView)view.findViewById(R.id.tv_call_phone);
                    tv_call_phone.setText(phoneNumber);
                    ok=(Button)view.findViewById(R.id.ok);
                    cancel=(Button)view.findViewById(R.id.cancel);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intent = new Intent();
                            // ACTION_CALL places the call directly rather than opening the dialer,
                            // which Android allows only with the CALL_PHONE permission.
                            intent.setAction(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel:"+phoneNumber));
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
                    // Not cancelable, so only ok or cancel closes it; both dismiss through
                    // alertDialog, which builder.show() assigns.
                    builder.setCancelable(false);
                    builder.setView(view);
                    alertDialog = builder.show();
                }else {
                    Toast.makeText(context, "只有收藏的专线才能拨打电话", Toast.LENGTH_SHORT).show();
                }

            }
        });


        return view;
    }

    /**
     * Caches a row's child views so rebinding a recycled row needs no lookups.
     */
    static class ViewHolder{
        TextView tv_transport_departure, tv_transport_end, tv_transport_company, tv_transport_collection, tv_transport_search_number;

        ImageView iv_transport_collection,iv_transport_extension,iv_transport_authentication,iv_transport_promotion,iv_transport_phone;
        LinearLayout  ll_transport_collection, ll_transport_no_collection,  ll_transport_phone,ll_transport_adaper_two,ll_line_all;


    }

    /**
     * Handles addFollowLine replies: result 1 posts FirstEvent, and both 1 and 0 re-enable the
     * follow area, toast the server message and refresh; any other result value matches neither
     * branch, so the area stays unclickable.
     */
    Response.Listener<String> listener1 = new Response.Listener<String>() {

        @Override
        public void onResponse(String arg0) {

            Log.v("text", arg0);

            Type type = new TypeToken<CollectionLineResult>() {}.getType();

            CollectionLineResult result=gson.fromJson(arg0, type) ;
            if(result.getResult()==1){
                Log.v("Params", result.getMsg());
                EventBus.getDefault().post(new FirstEvent("FirstEvent"));
                ll_transport_adaper.setClickable(true);
                String msg=result.getMsg();
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                notifyDataSetChanged();
            }else if(result.getResult()==0){
                String msg=result.getMsg();
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                ll_transport_adaper.setClickable(true);
                notifyDataSetChanged();
            }
        }
    };

    /**
     * A failed follow request sets the line's isshou back to 0 (not followed), undoing the flip
     * made on tap.
     */
    Response.ErrorListener errorListener1= new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError arg0) {
            Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
            revert(id, 0);
        }
    };
    /**
     * Sends a GET with u_id and line_id in the query string; the map from getParams is always
     * empty and only logged.
     */
    public void initAdd(final int id){
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Config.url + "AppFollow-addFollowLine?u_id="
                +Config.u_id+"&line_id="+id,
                listener1, errorListener1){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();

                Log.e("Params", Config.url + "AppFollow-addFollowLine?u_id="
                        + Config.u_id+"&line_id="+id);
                Log.e("Params",map.toString()+"");
                return map;
            }

            @Override
            protected void deliverResponse(String response) {
                // Runs just before listener1, so the shared id names this request's line even if
                // later taps changed it meanwhile.
                TransportAdapterTwo.this.id = id;
                super.deliverResponse(response);
            }

            @Override
            public void deliverError(VolleyError error) {
                // Same for errors: errorListener1 reverts the line this request was sent for.
                TransportAdapterTwo.this.id = id;
                super.deliverError(error);
            }
        };
        AppApplication.getInstance().addToRequestQueue(stringRequest);
    }
    /**
     * Handles cancelFollow replies: result 1 posts FirstEvent, re-enables the follow area,
     * refreshes and toasts the message; result 0 toasts and restores isshou 1 through revert.
     */
    Response.Listener<String> listener2 = new Response.Listener<String>() {

        @Override
        public void onResponse(String arg0) {

            Log.v("text", arg0);

            Type type = new TypeToken<CancelLineResult>() {}.getType();

            CancelLineResult result=gson.fromJson(arg0, type) ;
            if(result.getResult()==1){
                EventBus.getDefault().post(new FirstEvent("FirstEvent"));
                ll_transport_adaper.setClickable(true);
                Log.v("Params", result.getMsg());
                notifyDataSetChanged();
                String msg=result.getMsg();
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }else if(result.getResult()==0){
                String msg=result.getMsg();
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                revert(id, 1);
            }



        }
    };

    /**
     * A failed cancel request sets the line's isshou back to 1 (followed), undoing the flip made
     * on tap.
     */
    Response.ErrorListener errorListener2 = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError arg0) {
            Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
            revert(id, 1);
        }
    };
    /**
     * Same flow as initAdd, but the line id is sent as l_id and replies go to listener2 and
     * errorListener2.
     */
    public void initCancel(final int id){
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Config.url + "AppFollow-cancelFollow?u_id="
                +Config.u_id+"&l_id="+id,
                listener2, errorListener2){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();

                Log.e("Params", Config.url + "AppFollow-cancelFollow?u_id="+
                        Config.u_id+"&l_id="+id);
                Log.e("Params",map.toString()+"");
                return map;
            }

            @Override
            protected void deliverResponse(String response) {
                // Sets the shared id to this request's line just before listener2 runs.
                TransportAdapterTwo.this.id = id;
                super.deliverResponse(response);
            }

            @Override
            public void deliverError(VolleyError error) {
                TransportAdapterTwo.this.id = id;
                super.deliverError(error);
            }
        };
        AppApplication.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Only swaps the list reference; rows show the new data after the caller calls
     * notifyDataSetChanged.
     */
    public void setDate(ArrayList<TransportLineInfoTwo> list) {
        this.list = list;
    }

    /**
     * Sets isshou on every item whose id equals lineId, so duplicate entries for one line all
     * change; with no match nothing changes, but the rows still refresh. E.g. revert(42, 0)
     * unfollows each item with id 42.
     */
    private void revert(int lineId, int isshou) {
        for (TransportLineInfoTwo item : list) {
            if (item.getId() == lineId) {
                item.setIsshou(isshou);
            }
        }
        notifyDataSetChanged();
    }
}
