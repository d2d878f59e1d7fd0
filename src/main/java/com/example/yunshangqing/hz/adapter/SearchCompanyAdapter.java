/*
 * Fills a list of searched companies, one row per SearchCompanyListInfo, and turns taps on a row
 * into screen launches, phone calls and server requests. Tapping the favorite or blacklist label
 * flips that item's flag at once, redraws the list, then sends a GET request through the
 * application's shared Volley queue. The response is parsed with Gson and its message shown as a
 * toast, while a failed request runs revertState to put the flag back. The call dialog is offered
 * only for rows whose favorite flag is 1, so the favorite state also decides whether calling is
 * allowed.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.yunshangqing.R;
import com.example.yunshangqing.hz.activity.CompanyInformationActivity;
import com.example.yunshangqing.hz.application.AppApplication;
import com.example.yunshangqing.hz.info.SearchCompanyListInfo;
import com.example.yunshangqing.hz.result.CanceCompanyResult;
import com.example.yunshangqing.hz.result.CollectionCompanyResult;
import com.example.yunshangqing.hz.result.CompanyCanceBlackResult;
import com.example.yunshangqing.hz.result.CompanyGoBlackResult;
import com.example.yunshangqing.hz.utils.Config;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SearchCompanyAdapter extends BaseAdapter {
    private Context context;
    /**
     * The constructor and setDate replace this with the caller's list itself, so flag changes made
     * by taps land in the caller's element objects as well.
     */
    private ArrayList<SearchCompanyListInfo> list = new ArrayList<>();
    /**
     * Holds the most recently shown call dialog; the ok and cancel handlers dismiss whatever this
     * field holds when they run.
     */
    private AlertDialog alertDialog;
    private Button ok;
    private Button cancel;
    private TextView tv_content;
    private TextView tv_call_phone;
    private boolean isShou = false;
    private boolean isHei = false;

    public SearchCompanyAdapter(Context context, ArrayList<SearchCompanyListInfo> arrayList) {
        this.context = context;
        this.list = arrayList;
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
        // Ids are just row positions, so they shift whenever the list is replaced or reordered.
        return position;
    }

    /**
     * One Gson instance shared by all four response listeners below.
     */
    private Gson gson = new Gson();
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            // Inflation and view lookups happen only for new rows; recycled rows reuse the holder
            // stored in the tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_search_company_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_search_search_number = (TextView) convertView.findViewById(R.id.tv_search_search_number);
            viewHolder.tv_search_company_name =  (TextView) convertView.findViewById(R.id.tv_search_company_name);
            viewHolder.tv_search_company_colletion = (TextView) convertView.findViewById(R.id.tv_search_company_colletion);
            viewHolder.tv_search_company_blacklist = (TextView) convertView.findViewById(R.id.tv_search_company_blacklist);
            viewHolder.ll_company_phone = (LinearLayout) convertView.findViewById(R.id.ll_company_phone);
            viewHolder.ll_black_all = (LinearLayout) convertView.findViewById(R.id.ll_black_all);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final SearchCompanyListInfo searchCompanyListInfo = list.get(position);
        c_id = searchCompanyListInfo.getId();
        viewHolder.tv_search_search_number.setText(list.get(position).getSearch());
        viewHolder.tv_search_company_name.setText(list.get(position).getCompany());

        // Every listener is attached again on each bind because a recycled row would otherwise
        // keep handlers captured for its previous position.
        viewHolder.ll_black_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CompanyInformationActivity.class);
                // The id goes across as a String (id + ""), so the receiving screen must read the
                // extra as a string.
                intent.putExtra("company_id", searchCompanyListInfo.getId() + "");
                context.startActivity(intent);
            }
        });
       // A flag of 1 shows "取消收藏" (remove favorite); any other value, including 0, shows "收藏"
       // (favorite).
       if(list.get(position).getIsshou()==1){
           viewHolder.tv_search_company_colletion.setText("取消收藏");
       }else{
           viewHolder.tv_search_company_colletion.setText("收藏");
       }
        if(list.get(position).getIshei()==1){
            viewHolder.tv_search_company_blacklist.setText("取消黑名单");
        } else{
            viewHolder.tv_search_company_blacklist.setText("黑名单");
        }
        // The flag flips and the list redraws before the request is sent, so the label changes
        // immediately; if the request fails, revertState restores the old value.
        viewHolder.tv_search_company_colletion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: isshou is 1, the tap sets it to 0, the label becomes "收藏" and
                // initCancel runs; on a network error revertState(id, true, 1) puts it back to 1.
                if(1==list.get(position).getIsshou()){
                    isShou = false;
                    list.get(position).setIsshou(0);

                        initCancel(searchCompanyListInfo.getId());
                    notifyDataSetChanged();
                }else{
                    isShou = true;
                    list.get(position).setIsshou(1);

                        initAdd(searchCompanyListInfo.getId());
                    notifyDataSetChanged();
                }
            }
        });
        // Same optimistic toggle as the favorite label, but on the ishei flag with initBlack and
        // initCancelBlack.
        viewHolder.tv_search_company_blacklist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(1==list.get(position).getIshei()){
                    isHei = false;
                    list.get(position).setIshei(0);

                        initCancelBlack(searchCompanyListInfo.getId());
                    notifyDataSetChanged();
                }else{
                        isHei = true;
                    list.get(position).setIshei(1);

                        initBlack(searchCompanyListInfo.getId());
                    notifyDataSetChanged();
                }
            }
        });

            // The phone number is read at tap time, so it reflects the item's current data rather
            // than the data at bind time.
            viewHolder.ll_company_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String number = list.get(position).getPhone();
                    // Reading isshou here means a favorite tap that has not yet been confirmed by
                    // the server already allows calling.
                    if(1==list.get(position).getIsshou()){
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        View view1 = View.inflate(context, R.layout.dialog_call_phone, null);
                        tv_content = (TextView) view1.findViewById(R.id.tv_content);
                        tv_call_phone = (TextView) view1.findViewById(R.id.tv_call_phone);
                        tv_call_phone.setText(number);
                        ok = (Button) view1.findViewById(R.id.ok);
                        cancel = (Button) view1.findViewById(R.id.cancel);

                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_CALL);
                                intent.setData(Uri.parse("tel:" + number));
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
                        // Back presses and taps outside do not close the dialog; only the ok and
                        // cancel buttons dismiss it.
                        builder.setCancelable(false);
                        builder.setView(view1);
                        // show() both displays the dialog and returns it; storing it here lets the
                        // button handlers dismiss it.
                        alertDialog = builder.show();
                    }else{
                        // Shows "只有收藏的公司才能拨打电话", telling the user that only favorited companies
                        // can be called.
                        Toast.makeText(context,"只有收藏的公司才能拨打电话",Toast.LENGTH_SHORT).show();
                    }
                }
            });

        return convertView;
    }
    /**
     * Asks the server to add company id to the current user's favorites; the matching undo on
     * failure sets isshou back to 0.
     */
    public void initAdd(final int id) {
        // Both the user id and the company id travel in the URL query string.
        final String url = Config.url + "AppFollow-addFollowCompany?u_id="+Config.u_id+"&c_id="+id;

            StringRequest stringRequest1 = new StringRequest(Request.Method.GET, url,
                    listener1, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Reverts first, then shows the shared network-error toast.
                    revertState(id, true, 0);
                    errorListener1.onErrorResponse(error);
                }
            }) {
                // Returns an empty map and only logs it; the URL already carries every parameter.
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = new HashMap<String, String>();
                    Log.i("url",url+"");
                    Log.i("Params", "" + map.toString());
                    return map;
                }
            };

        AppApplication.getInstance().addToRequestQueue(stringRequest1);
            }
    /**
     * Shared by every initAdd request: parses the body as CollectionCompanyResult and toasts its
     * msg.
     */
    Response.Listener<String> listener1 = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.v("text", response);
            Type type = new TypeToken<CollectionCompanyResult>() {
            }.getType();
            CollectionCompanyResult authentication = gson.fromJson(response, type);

            // Only result values 1 and 0 produce a toast; any other value leaves the screen
            // unchanged.
            if(authentication.getResult()==1){
                Log.v("Params", authentication.getMsg());
                String message = authentication.getMsg();
                Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
            }else if(authentication.getResult() == 0){
                String message = authentication.getMsg();
                Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Shows "网络异常，操作失败" (network error, operation failed); each request's own error listener calls
     * this after reverting the flag.
     */
    Response.ErrorListener errorListener1 = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(context,"网络异常，操作失败",Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Asks the server to remove company id from favorites; on failure isshou is restored to 1.
     */
    public void initCancel(final int id){
            final String url = Config.url + "AppFollow-cancelFollowCompany?u_id="+Config.u_id+"&c_id="+id;
            StringRequest stringRequest4 = new StringRequest(Request.Method.GET, url, listener4, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    revertState(id, true, 1);
                    errorListener4.onErrorResponse(error);
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = new HashMap<String, String>();
                    Log.v("url",url+"");
                    Log.e("Params", "" + map.toString());
                    return map;
                }
            };
            AppApplication.getInstance().addToRequestQueue(stringRequest4);
    }

    /**
     * Parses the response as CanceCompanyResult and toasts its msg for result 1 or 0.
     */
    Response.Listener<String> listener4 = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.v("text", response);
            Type type = new TypeToken<CanceCompanyResult>() {
            }.getType();
            CanceCompanyResult cancelcolleset = gson.fromJson(response, type);

            if(cancelcolleset.getResult()==1){
                Log.v("Params", cancelcolleset.getMsg());
                String message = cancelcolleset.getMsg();

                Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
            }else if(cancelcolleset.getResult() == 0){
                String message = cancelcolleset.getMsg();
                Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
            }
        }
    };

    Response.ErrorListener errorListener4 = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(context,"网络异常，操作失败",Toast.LENGTH_SHORT).show();
        }
    };

    private int c_id;
    /**
     * Asks the server to blacklist company id; on failure ishei is restored to 0.
     */
    public void initBlack(final int id) {
        final String url = Config.url + "AppBlacklist-addBlackCompany?u_id="+Config.u_id+"&c_id="+id;

            StringRequest stringRequest2 = new StringRequest(Request.Method.GET, url,
                    listener2, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // false selects the ishei flag in revertState; 0 is the value it had before
                    // the tap.
                    revertState(id, false, 0);
                    errorListener2.onErrorResponse(error);
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = new HashMap<String, String>();
                    Log.e("Params", url + "");
                    Log.e("Params", "" + map.toString());
                    return map;
                }
            };

        AppApplication.getInstance().addToRequestQueue(stringRequest2);
            }
    /**
     * Parses the response as CompanyGoBlackResult and toasts its msg for result 1 or 0.
     */
    Response.Listener<String> listener2 = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.v("text", response);
            Type type = new TypeToken<CompanyGoBlackResult>() {
            }.getType();
            CompanyGoBlackResult companyGoBlackResult = gson.fromJson(response, type);

            if(companyGoBlackResult.getResult()==1){
                Log.v("Params", companyGoBlackResult.getMsg());
                String message = companyGoBlackResult.getMsg();
                Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
            }else if(companyGoBlackResult.getResult() == 0){
                String message = companyGoBlackResult.getMsg();
                Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
            }
        }
    };

    Response.ErrorListener errorListener2 = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(context,"网络异常，操作失败",Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Asks the server to take company id off the blacklist; on failure ishei goes back to 1.
     */
    public void initCancelBlack(final int id){
            final String url = Config.url + "AppBlacklist-cancelBlackCompany?u_id="+Config.u_id+"&c_id="+id;
            StringRequest stringRequest3 = new StringRequest(Request.Method.GET, url, listener3, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    revertState(id, false, 1);
                    errorListener3.onErrorResponse(error);
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = new HashMap<String, String>();
                    Log.v("url",url + "");
                    Log.v("Params", "" + map.toString());
                    return map;
                }
            };
            AppApplication.getInstance().addToRequestQueue(stringRequest3);
    }

    /**
     * Parses the response as CompanyCanceBlackResult and toasts its msg for result 1 or 0.
     */
    Response.Listener<String> listener3 = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.v("text", response);
            Type type = new TypeToken<CompanyCanceBlackResult>() {
            }.getType();
            CompanyCanceBlackResult companyCanceBlackResult = gson.fromJson(response, type);

            if(companyCanceBlackResult.getResult()==1){
                Log.v("Params", companyCanceBlackResult.getMsg());
                String message = companyCanceBlackResult.getMsg();

                Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
            }else if(companyCanceBlackResult.getResult() == 0){
                String message = companyCanceBlackResult.getMsg();
                Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
            }
        }
    };

    Response.ErrorListener errorListener3 = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(context,"网络异常，操作失败",Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Matches by id rather than position, since the list may have been replaced or reordered while
     * the request was in flight; shou chooses isshou (true) or ishei (false).
     */
    private void revertState(int id, boolean shou, int value) {
        for (SearchCompanyListInfo info : list) {
            // Every entry with this id is reverted, so duplicate rows for one company stay
            // consistent; if no entry matches, only the redraw happens.
            if (info.getId() == id) {
                if (shou) info.setIsshou(value); else info.setIshei(value);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Caches a row's child views in the row's tag so rebinding skips findViewById.
     */
    class ViewHolder {
        TextView tv_search_search_number;
        TextView tv_search_company_name;
        TextView tv_search_company_colletion;
        TextView tv_search_company_blacklist;
        LinearLayout ll_company_phone;
        LinearLayout ll_black_all;
    }

    /**
     * Only swaps the list reference; callers must call notifyDataSetChanged for the list to show
     * the new data.
     */
    public void setDate(ArrayList<SearchCompanyListInfo> arrayList) {
        this.list = arrayList;
    }
}
