/*
 * Shows the user's followed lines as a row of tabs above a paged, pull-to-refresh list of goods
 * for the selected line. onCreate registers with EventBus and calls showProgress, and
 * onViewCreated binds views, wires the inquiry panel and calls initNet, which fetches the followed
 * lines. Its listener builds one tab per line and loads page 1 for the first line through
 * InitListView, whose listener1 replaces or extends the shown rows. The callbacks share page,
 * First_id/End_id, info and infoTotal, and a ThreeEvent clears the tabs and runs initNet again.
 */
package com.example.yunshangqing.zx.fragement;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.example.yunshangqing.hz.activity.FollowLineListActivity;
import com.example.yunshangqing.hz.application.AppApplication;
import com.example.yunshangqing.hz.info.FollowLineInfo;
import com.example.yunshangqing.hz.info.ThreeEvent;
import com.example.yunshangqing.hz.refresh.PullToRefreshLayout;
import com.example.yunshangqing.hz.refresh.PullableListView;
import com.example.yunshangqing.hz.result.FollowLineResult;
import com.example.yunshangqing.hz.utils.Config;
import com.example.yunshangqing.hz.utils.LogUtils;
import com.example.yunshangqing.hz.utils.ProgressView;
import com.example.yunshangqing.zx.activity.InquiryActivity;
import com.example.yunshangqing.zx.adapter.BusinessLineAdapter;
import com.example.yunshangqing.zx.info.ListViewInfo;
import com.example.yunshangqing.zx.result.ListViewResult;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 商务页Fragment
 */
public class BusinessFragment extends Fragment implements View.OnClickListener {
          private View view;
          /**
           * ll_Content receives one tab per followed line in the same order as info, which InitTab
           * relies on when it maps a list index to a child view; ll_noShow is made visible only
           * when page 1 of the goods list comes back with null data.
           */
          private LinearLayout ll_noShow,ll_Content,ll_business_inquiry,ll_business_tishi;
          /**
           * These dialog views are looked up again each time the follow-a-line dialog is built in
           * listener.
           */
          private TextView tv_content,tv_tishi_show,tv_call_phone;
          private Button ok,cancel;
    /**
     * Kept in a field so the dialog's OK button can dismiss it after starting
     * FollowLineListActivity.
     */
    private AlertDialog alertDialog;
          private PullableListView lv_business_item;
          private BusinessLineAdapter adapter;
          private PullToRefreshLayout pullLay;
          /**
           * Rows currently handed to the adapter: replaced when page 1 arrives, extended with
           * addAll for later pages.
           */
          private ArrayList<ListViewInfo> infoTotal=new ArrayList<>();
          /**
           * Followed lines from the last initNet response; initNet resets it to an empty list
           * before sending, so a gesture made before the response arrives finishes at once through
           * the isEmpty branch.
           */
          private ArrayList<FollowLineInfo> info;
          /**
           * Rows of the most recent goods page; InitListView resets it and listener1 assigns the
           * parsed data.
           */
          private ArrayList<ListViewInfo> infos;
          private Gson gson;
          private ProgressView pv;
          /**
           * One-based page number sent by InitListView; pull-down and tab clicks set it to 1,
           * load-more increments it, and errorListener1 steps it back after a failed load-more.
           */
          private int page=1;
          /**
           * Location ids of the tab the user last clicked; while both are empty the refresh
           * handlers fall back to the first followed line in info.
           */
          private String First_id="",End_id="";
          /**
           * Only inflates the layout; view lookups wait for onViewCreated.
           */
          @Override
          public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
                     view= inflater.inflate(R.layout.fragment_business_layout,container,false);
                     return view;
          }

          /**
           * Registration here is paired with unregister in onDestroy, so ThreeEvents are received
           * for the whole fragment lifetime; the showProgress call is undone by cancelProgress in
           * the response and error listeners.
           */
          @Override
          public void onCreate(@Nullable Bundle savedInstanceState) {
                     super.onCreate(savedInstanceState);
                     EventBus.getDefault().register(this);
                     pv=new ProgressView(getActivity());
                     pv.showProgress("");
          }

          /**
           * initView must run before initNet, because initNet's callbacks touch ll_Content,
           * pullLay and ll_noShow.
           */
          @Override
          public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
                     super.onViewCreated(view, savedInstanceState);
                     initView(view);
                     initEvent();
                     initNet();
          }
          /**
           * Looks up the layout's views and installs the pull-to-refresh handlers.
           */
          private void initView(View view) {
                     ll_noShow = (LinearLayout)view. findViewById(R.id.ll_noShow);
                     ll_Content=(LinearLayout)view.findViewById(R.id.ll_Content);
                     ll_business_inquiry = (LinearLayout)view. findViewById(R.id.ll_business_inquiry);
                     ll_business_tishi=(LinearLayout)view.findViewById(R.id.ll_business_tishi);
                     lv_business_item=(PullableListView)view.findViewById(R.id.lv_business_item);
                     pullLay = (PullToRefreshLayout)view.findViewById(R.id.refresh_view);
                     // Both callbacks pick the line the same way: the clicked tab's ids when set,
                     // otherwise the first entry of info; with no followed lines refreshFinish(0)
                     // ends the gesture without any request.
                     pullLay.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
                                @Override
                                public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                                           if (First_id.equals("")&&End_id.equals("")){
                                                     if (info.isEmpty()) {
                                                               pullLay.refreshFinish(0);
                                                               return;
                                                     }
                                                     pullLay.loadmoreFR();
                                                     // Pull-down always restarts at page 1 so listener1
                                                     // replaces the rows instead of appending.
                                                     page=1;
                                                     InitListView(info.get(0).getFirst_location(),info.get(0).getEnd_location());
                                           }else{
                                                     pullLay.loadmoreFR();
                                                     page=1;
                                                     InitListView(First_id,End_id);
                                           }

                                }

                                @Override
                                public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                                           if (First_id.equals("")&&End_id.equals("")){
                                                     if (info.isEmpty()) {
                                                               pullLay.refreshFinish(0);
                                                               return;
                                                     }
                                                     Log.v("First_id==",info.get(0).getFirst_location());
                                                     Log.v("End_id==",info.get(0).getEnd_location());
                                                     // page is incremented before the request: from page
                                                     // 2 it becomes 3 and listener1 appends; if that
                                                     // request fails, errorListener1 sets it back to 2 so
                                                     // the next load-more asks for page 3 again.
                                                     page++;
                                                     InitListView(info.get(0).getFirst_location(),info.get(0).getEnd_location());
                                           }else {
                                                     page++;
                                                     InitListView(First_id,End_id);
                                           }

                                }
                     });
          }
          /**
           * Only the inquiry panel is routed to onClick; tabs get their own listeners when
           * listener builds them.
           */
          private void initEvent() {
                     ll_business_inquiry.setOnClickListener(this);

          }
          /**
           * Delivered on the main thread despite the method name, which is needed because it
           * removes views; initNet then rebuilds the tabs from a fresh response.
           */
          @Subscribe(threadMode = ThreadMode.MainThread)
          public void onEventBackground(ThreeEvent event) {
                     //重新加载之前，清空线路Tab
                     ll_Content.removeAllViews();
                     initNet();

          }
          /**
           * Unregisters in the callback that matches the register call in onCreate.
           */
          @Override
          public void onDestroy() {
                     super.onDestroy();
                     //解除订阅者（反注册）
                     EventBus.getDefault().unregister(this);
          }
          /**
           * Creates a new adapter over infos; called only for page 1, while later pages reach the
           * adapter through setDate.
           */
          private void initAdapter() {
                      adapter = new BusinessLineAdapter(getActivity(), infos);
                      lv_business_item.setAdapter(adapter);

          }
          /**
           * Only the inquiry panel uses this listener, so the switch has one case.
           */
          @Override
          public void onClick(View v) {
                    switch (v.getId()){
                              case R.id.ll_business_inquiry:
                                        Intent intent=new Intent(getActivity(),InquiryActivity.class);
                                        startActivity(intent);
                                        break;
                    }

          }

          /**
           * Fetches the user's followed lines with a GET whose query string carries u_id; the
           * empty map from getParams adds nothing to it.
           */
          private void initNet(){
                    // Reset before sending so the refresh handlers see an empty list until the
                    // response replaces it.
                    info=new ArrayList<>();
                    String url=Config.url + "AppClient-getMyFocusLine?u_id="+Config.u_id;
                    StringRequest request=new StringRequest(Request.Method.GET,url,listener,errorListener){
                           @Override
                                          protected Map<String, String> getParams() throws AuthFailureError {
                                                     Map<String, String> params=new HashMap<String,String>();
                                                     Log.e("Params", url);
                                                     Log.e("Params", params.toString()+"");
                                                     return params;
                                          }

                    };
                    // Volley delivers listener and errorListener on the main thread, so they may
                    // touch views directly.
                    AppApplication.getInstance().addToRequestQueue(request);
          }
          /**
           * Parses the followed-lines response, builds the tabs and starts loading goods for the
           * first line.
           */
          Response.Listener<String> listener=new Response.Listener<String>(){
                                @Override
                                public void onResponse(String response){
                                           Log.v("text",response);
                                           // The response can arrive after the fragment is
                                           // detached, when getActivity and the views are no
                                           // longer usable, so it is dropped.
                                           if (!isAdded()) {
                                                     return;
                                           }
                                           gson=new Gson();
                                            FollowLineResult result=gson.fromJson(response,FollowLineResult.class);
                                           // Result 1 is success and 0 shows the server message;
                                           // any other value takes neither branch.
                                           if (result.getResult()==1) {
                                                     info=result.getData();
                                                     // Non-null data shows the list even when empty; an
                                                     // empty list adds no tabs and sends no goods
                                                     // request, while null data opens the dialog below.
                                                     if (info !=null){
                                                               ll_noShow.setVisibility(View.GONE);
                                                               pullLay.setVisibility(View.VISIBLE);

                                                               if (info.size()>0){

                                                                         // Uses the current value of page, which is 1 on the
                                                                         // first load.
                                                                         InitListView(info.get(0).getFirst_location(),info.get(0).getEnd_location());

                                                             //为每条关注的线路添加一个Tab
                                                               for (int i=0;i<info.size();i++){
                                                                                    // Each tab is inflated on its own and given weight
                                                                                    // 1, so all tabs share the row's spare width
                                                                                    // equally.
                                                                                    View linIntem=View.inflate(getActivity(),R.layout.itemlist,null);
                                                                                    LinearLayout layout = (LinearLayout)linIntem.findViewById(R.id.ll_business_line_one);
                                                                                    TextView tv_start= (TextView) linIntem.findViewById(R.id.tv_business_start_city_one);
                                                                                    ImageView jiantou = (ImageView) linIntem.findViewById(R.id.iv_arrow_one_red);
                                                                                    TextView tv_end = (TextView) linIntem.findViewById(R.id.tv_business_end_city_one);
                                                                                    View line = (View) linIntem.findViewById(R.id.iv_business_one);
                                                                                    LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT);
                                                                                    params.weight=1;
                                                                                    linIntem.setTag(false);
                                                                                    linIntem.setLayoutParams(params);
                                                                                    // The first tab gets the highlight colours to match
                                                                                    // the line loaded above; every other tab gets the
                                                                                    // default colours.
                                                                                    if (i==0){
                                                                                              tv_start.setTextColor(Color.parseColor("#e6454a"));
                                                                                              jiantou.setImageResource(R.mipmap.business_go_right_red);
                                                                                              tv_end.setTextColor(Color.parseColor("#e6454a"));
                                                                                              line.setBackgroundColor(Color.parseColor("#e6454a"));

                                                                                    }else {
                                                                                              tv_start.setTextColor(Color.parseColor("#646464"));
                                                                                              jiantou.setImageResource(R.mipmap.business_go_right_gray);
                                                                                              tv_end.setTextColor(Color.parseColor("#646464"));
                                                                                              line.setBackgroundColor(Color.parseColor("#d6d7dc"));
                                                                                    }
                                                                                    tv_start.setText(info.get(i).getFirst());
                                                                                    tv_end.setText(info.get(i).getEnd());
                                                                                    // The listener holds no index, so it finds the line
                                                                                    // by comparing the tab's shown start and end names
                                                                                    // with info; if two followed lines show the same
                                                                                    // names, each match calls InitTab and InitListView,
                                                                                    // and the last match's ids remain in
                                                                                    // First_id/End_id.
                                                                                    linIntem.setOnClickListener(new View.OnClickListener() {
                                                                                              @Override
                                                                                              public void onClick(View v) {
                                                                                                        TextView  tv_start= (TextView) v.findViewById(R.id.tv_business_start_city_one);
                                                                                                        ImageView  jiantou = (ImageView) v.findViewById(R.id.iv_arrow_one_red);
                                                                                                        TextView tv_end = (TextView) v.findViewById(R.id.tv_business_end_city_one);
                                                                                                        View line = (View) v.findViewById(R.id.iv_business_one);
                                                                                                        // Highlights the clicked tab at once; InitTab below
                                                                                                        // repaints every tab again, this one included.
                                                                                                        tv_start.setTextColor(Color.parseColor("#e6454a"));
                                                                                                        jiantou.setImageResource(R.mipmap.business_go_right_red);
                                                                                                        tv_end.setTextColor(Color.parseColor("#e6454a"));
                                                                                                        line.setBackgroundColor(Color.parseColor("#e6454a"));
                                                                                                        for (int i=0;i<info.size();i++){
                                                                                                                   if (tv_start.getText().toString().equals(info.get(i).getFirst())&&tv_end.getText().toString().equals(info.get(i).getEnd())){
                                                                                                                             First_id=info.get(i).getFirst_location();
                                                                                                                             End_id=info.get(i).getEnd_location();
                                                                                                                             InitTab(i);
                                                                                                                             // Switching lines starts again at page 1 so the new
                                                                                                                             // line's rows replace the old ones.
                                                                                                                             page=1;
                                                                                                                             pullLay.loadmoreFR();
                                                                                                                             Log.i("pagedd","pagerrrr==="+page);
                                                                                                                             InitListView(First_id,End_id);
                                                                                                                             Log.e("First_id==",First_id);
                                                                                                                             Log.e("End_id==",End_id);
                                                                                                                   }
                                                                                                        }
                                                                                              }
                                                                                    });
                                                      //添加到ll上。
                                                                                    ll_Content.addView(linIntem);
                                                     }

                                                               }
                                                     }else {
                                                               // Shown when the response carries no line data: it
                                                               // asks the user to follow a line first and hides the
                                                               // phone text and cancel button, leaving OK as the
                                                               // only button.
                                                               final AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
                                                               View view = View.inflate(getActivity(), R.layout.dialog_call_phone,null);
                                                               tv_content = (TextView) view.findViewById(R.id.tv_content);
                                                               tv_content.setText("专线端请先去关注一条线路");
                                                               tv_call_phone = (TextView) view.findViewById(R.id.tv_call_phone);
                                                               tv_call_phone.setVisibility(View.GONE);
                                                               ok = (Button) view.findViewById(R.id.ok);
                                                               cancel = (Button) view.findViewById(R.id.cancel);
                                                               cancel.setVisibility(View.GONE);
                                                               ok.setOnClickListener(new View.OnClickListener() {
                                                                         @Override
                                                                         public void onClick(View v) {
                                                                                   //跳去关注线路页面
                                                                                   Intent intent = new Intent(getActivity(), FollowLineListActivity.class);
                                                                                   startActivity(intent);
                                                                                   alertDialog.dismiss();
                                                                         }
                                                               });

                                                               // Not cancelable, so the dialog closes only through
                                                               // OK, which also opens FollowLineListActivity.
                                                               builder.setCancelable(false);
                                                               builder.setView(view);
                                                               alertDialog = builder.show();

                                                               // The list stays hidden while no line is followed.
                                                               pullLay.setVisibility(View.GONE);
                                                     }
                                                // Runs on the success path whether or not tabs were
                                                // built; a goods request started above may still be
                                                // pending.
                                                pv.cancelProgress();
                                                     Log.v("Params", result.getMsg());
                                           } else if (result.getResult() == 0) {
                                                     pv.cancelProgress();
                                                     String msg =result.getMsg();
                                                     Toast.makeText(getActivity(),msg, Toast.LENGTH_SHORT).show();
                                           }
                                }

               };
                 /**
                  * On failure only the progress is cancelled; existing tabs and rows stay as they
                  * were.
                  */
                 Response.ErrorListener errorListener=new Response.ErrorListener(){
                                @Override
                                public void onErrorResponse(VolleyError error){
                                           pv.cancelProgress();
                                }

                 };
          /**
           * Requests one page of goods for the given start and end location ids using the current
           * page; the parameters shadow the fields of the same name, so the logging in getParams
           * uses the values passed in.
           */
          private void InitListView(String First_id, String End_id){
                     Log.i("pagedd","page==="+page);
                     infos=new ArrayList<>();
                      // pagesize=20 matches the size check in listener1 that decides whether
                      // another page may exist.
                      String url=Config.url + "AppEmployer-getLineGoodsList?u_id="+Config.u_id+"&First_location="+First_id+"&End_location="+End_id+"&page="+page+"&pagesize=20";
                        StringRequest request=new StringRequest(Request.Method.GET,url,listener1,errorListener1){

                                @Override
                                protected Map<String, String> getParams() throws AuthFailureError {
                                           Map<String,String> params=new HashMap<String,String>();
                                           LogUtils.e(Config.url + "AppEmployer-getLineGoodsList?u_id="+Config.u_id+"&First_location="+First_id+"&End_location="+End_id);
                                          Log.e("InitListView",Config.url + "AppEmployer-getLineGoodsList?u_id="+Config.u_id+"&First_location="+First_id+"&End_location="+End_id);
                                           Log.e("InitListView",params.toString() + "");
                                           return params;
                                }
                        };
                     AppApplication.getInstance().addToRequestQueue(request);
          }
          /**
           * Parses one page of goods and either replaces or extends the shown rows according to
           * page.
           */
          Response.Listener<String> listener1 = new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                           Log.v("text", response);
                                           if (!isAdded()) {
                                                     return;
                                           }
                                           // Ends the pull gesture before parsing, so it stops on
                                           // success, on an error code and on null data alike.
                                           pullLay.refreshFinish(0);
                                           gson = new Gson();
                                            ListViewResult result = gson.fromJson(response, ListViewResult.class);
                                           if (result.getResult() == 1) {
                                                     infos=result.getData();
                                                     if (infos !=null){
                                                               ll_noShow.setVisibility(View.GONE);
                                                               pullLay.setVisibility(View.VISIBLE);
                                                               // A short page marks the end: 13 rows call
                                                               // loadmoreF, while exactly 20 rows leave load-more
                                                               // available and the next request decides.
                                                               if (infos.size()<20){
                                                                         pullLay.loadmoreF();
                                                               }
                                                               // On page 1 infoTotal becomes the same list object
                                                               // as infos, which the new adapter also receives, so
                                                               // later addAll calls grow that list.
                                                               if (page==1){
                                                                         infoTotal.clear();
                                                                         infoTotal=infos;
                                                                         initAdapter();
                                                                         pv.cancelProgress();
                                                                         ll_noShow.setVisibility(View.GONE);
                                                                         pullLay.setVisibility(View.VISIBLE);
                                                                         setDate(infoTotal);
                                                               }else {
                                                                         infoTotal.addAll(infos);
                                                                         setDate(infoTotal);
                                                                         ll_noShow.setVisibility(View.GONE);
                                                                         pullLay.setVisibility(View.VISIBLE);
                                                               }

                                                     }else {
                                                                pv.cancelProgress();
                                                               if (page==1) {
                                                                         ll_noShow.setVisibility(View.VISIBLE);
                                                                         pullLay.setVisibility(View.GONE);
                                                               }else {
                                                                         pullLay.loadmoreF();
                                                               }
                                                               Log.v("Params", result.getMsg());
                                                     }
                                           } else if (result.getResult() == 0) {
                                                     pv.cancelProgress();
                                                     String msg =result.getMsg();
                                                     Toast.makeText(getActivity(),msg, Toast.LENGTH_SHORT).show();
                                           }
                                }
                     };
          /**
           * Ends the gesture and rolls back a failed load-more so a retry asks for the same page;
           * page 1 stays at 1, and page 4 failing becomes 3.
           */
          Response.ErrorListener errorListener1 = new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                           pv.cancelProgress();
                                           pullLay.refreshFinish(0);
                                           if (page > 1) {
                                                     page--;
                                           }
                                }
                     };
          /**
           * Requires initAdapter to have run first, since it calls into adapter; listener1 creates
           * the adapter on the page 1 path.
           */
          public void  setDate(ArrayList<ListViewInfo> list){
                     adapter.setDate(list);
                     adapter.notifyDataSetChanged();
          }
          /**
           * Repaints every tab, highlighting child pos and giving the rest the default colours; it
           * relies on ll_Content's children following info's order, and a pos past the last child
           * highlights none.
           */
          private void  InitTab(int pos){
                     for (int i=0;i<ll_Content.getChildCount();i++){
                               if (pos==i){

                                         View v=ll_Content.getChildAt(i);
                                         TextView  tv_start= (TextView) v.findViewById(R.id.tv_business_start_city_one);
                                         ImageView  jiantou = (ImageView) v.findViewById(R.id.iv_arrow_one_red);
                                         TextView tv_end = (TextView) v.findViewById(R.id.tv_business_end_city_one);
                                         View line = (View) v.findViewById(R.id.iv_business_one);
                                         tv_start.setTextColor(Color.parseColor("#e6454a"));
                                         jiantou.setImageResource(R.mipmap.business_go_right_red);
                                         tv_end.setTextColor(Color.parseColor("#e6454a"));
                                         line.setBackgroundColor(Color.parseColor("#e6454a"));
                               }
                               else{
                                         View v=ll_Content.getChildAt(i);
                                         TextView  tv_start= (TextView) v.findViewById(R.id.tv_business_start_city_one);
                                         ImageView  jiantou = (ImageView) v.findViewById(R.id.iv_arrow_one_red);
                                         TextView tv_end = (TextView) v.findViewById(R.id.tv_business_end_city_one);
                                         View line = (View) v.findViewById(R.id.iv_business_one);
                                         tv_start.setTextColor(Color.parseColor("#646464"));
                                         jiantou.setImageResource(R.mipmap.business_go_right_gray);
                                         tv_end.setTextColor(Color.parseColor("#646464"));
                                         line.setBackgroundColor(Color.parseColor("#d6d7dc"));
                               }
                     }
          }
}
