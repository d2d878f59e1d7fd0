/*
 * Renders feed posts as list rows: avatar, publisher name, content, city, time, an image grid, a
 * flow of liker names and a list of comments, with a promotion badge and a delete button toggled
 * by item flags. Tapping the title, a liker or a commenter opens SearchCompanyResultTwoActivity
 * with that name and Config.u_id. Tapping an image opens ImagePagerOneActivity, and the discuss
 * area forwards to the BtnPopup callback. Deleting first asks in a dialog, then initDelete sends a
 * Volley GET through AppApplication's queue. The shared listener parses the reply and removes the
 * row at pos, and it relies on initDelete having set gson and pos beforehand.
 */
package com.example.yunshangqing.hz.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.yunshangqing.R;
import com.example.yunshangqing.hz.activity.SearchCompanyResultTwoActivity;
import com.example.yunshangqing.hz.application.AppApplication;
import com.example.yunshangqing.hz.imageview.ImagePagerOneActivity;
import com.example.yunshangqing.hz.imageview.NoScrollGridAdapter;
import com.example.yunshangqing.hz.imageview.NoScrollGridView;
import com.example.yunshangqing.hz.info.CommentInfo;
import com.example.yunshangqing.hz.info.OperateInfo;
import com.example.yunshangqing.hz.result.DeleteOperateResult;
import com.example.yunshangqing.hz.utils.CircleImageView;
import com.example.yunshangqing.hz.utils.Config;
import com.example.yunshangqing.hz.utils.XCFlowLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：运商情的适配器
 *
 **/
public class OperateAdapterTwo extends BaseAdapter {

    private BtnPopup btnPopup;//回调，吊起评论或者点赞选择框
    /**
     * Rebuilt on each bind of a row with pictures, so it holds only the most recently bound row's
     * URLs; each row keeps its own copy through setPic_list.
     */
    private ArrayList<String> urls;

    /**
     * Index of the row being deleted; set by initDelete, recomputed when the response arrives,
     * then read by listener to remove the entry.
     */
    private int pos;
    protected RequestQueue mQueue;
    /**
     * Created in initDelete and read by listener, so a delete response is parsed only after
     * initDelete has run.
     */
    private Gson gson;

    /**
     * These dialog views are reassigned every time a delete button is tapped; alertDialog holds
     * the latest dialog, which its ok and cancel buttons dismiss.
     */
    private AlertDialog alertDialog;
    private Button cancel;
    private Button ok;
    private TextView tv_call_phone;
    private TextView tv_content;

    /**
     * 定义运商情的数据集合
     */
    private ArrayList<OperateInfo>list = new ArrayList<>();


    private Context context;
    private CircleImageView iv_operate_logo;// 运商情头像

    private int c_id;
    private ImageLoader loader;
    private DisplayImageOptions options;

    /**
     * Stores the list by reference; btnPopup receives clicks on each row's discuss area together
     * with the row position.
     */
    public OperateAdapterTwo(Context context ,ArrayList<OperateInfo> list1 ,BtnPopup btnPopup) {
        this.context = context;
        this.list = list1;
        this.btnPopup = btnPopup;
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
        ViewHolder holder = null;
        // Only a fresh row inflates the layout and looks up its views; a recycled row reuses the
        // holder from its tag and is fully rebound below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_operate_two_item,null);
            holder = new ViewHolder();
            //运商情头像
            holder.iv_operate_logo = (CircleImageView) convertView.findViewById(R.id.iv_operate_logo);
            //运商情主题标题
            holder.tv_operate_title = (TextView) convertView.findViewById(R.id.tv_operate_title);
            //是否推广的标记   推——表示  有推广
            holder.iv_operate_extension = (ImageView) convertView.findViewById(R.id.iv_operate_extension);
            //是否需要询盘标记   询——表示，需要询盘
            holder.iv_operate_inquiry = (ImageView) convertView.findViewById(R.id.iv_operate_inquiry);
            //运商情内容
            holder.tv_operate_content = (TextView) convertView.findViewById(R.id.tv_operate_content);
            //运商情城市
            holder.tv_operate_content_city = (TextView) convertView.findViewById(R.id.tv_operate_content_city);
            //运商情时间
            holder.tv_operate_time = (TextView) convertView.findViewById(R.id.tv_operate_time);
            //运商情某些人员的评论以及点赞
            holder.ll_operate_info = (LinearLayout) convertView.findViewById(R.id.ll_operate_info);
            //运商情图片的九宫格布局
            holder.gridview = (NoScrollGridView) convertView.findViewById(R.id.gridview);
            //运商情删除按钮
            holder.tv_operate_delete = (TextView) convertView.findViewById(R.id.tv_operate_delete);
            //运商情评论按钮
            holder.rl_operate_discuss = (RelativeLayout) convertView.findViewById(R.id.rl_operate_discuss);
            //运商情评论人姓名
            holder.ll_operate_commentLin = (LinearLayout) convertView.findViewById(R.id.tv_comment_namelin);
            //运商情点赞按钮
            holder.iv_operate_appreciate = (ImageView) convertView.findViewById(R.id.iv_operate_appreciate);
            //运商情点赞者  切换按钮
            holder.ll_zan = (LinearLayout) convertView.findViewById(R.id.ll_zan);
            //运商情点赞者  及评论者框
            holder.pinglun = (LinearLayout) convertView.findViewById(R.id.pinglun);
            //运商情点赞者的流式布局
            holder.flowlayout = (XCFlowLayout) convertView.findViewById(R.id.flowlayout);

            convertView.setTag(holder);
        } else{
            holder = (ViewHolder) convertView.getTag();
        }
        //点击公司名称，跳转到公司搜索结果页面
        holder.tv_operate_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("1".equals(list.get(position).getMark())){
                    // 公司名称
                    String name = list.get(position).getCompany();
                    Intent intent = new Intent(context ,SearchCompanyResultTwoActivity.class);
                    intent.putExtra("name" ,name);
                    intent.putExtra("u_id" ,Config.u_id);
                    context.startActivity(intent);
                }else{
                    Toast.makeText(context ,"它不是公司" ,Toast.LENGTH_SHORT).show();
                }

            }
        });

        //运商情头像
        loader = ImageLoader.getInstance();

        // Options are rebuilt with identical settings on every bind. The same placeholder image is
        // used while loading, for an empty URI and on failure. Images are cached in memory and on
        // disk, EXIF orientation is applied, and RGB_565 uses two bytes per pixel instead of four.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.my_photo)      //设置下载过程中的图片
                .showImageForEmptyUri(R.mipmap.my_photo)    //设置图片地址错误的图片
                .showImageOnFail(R.mipmap.my_photo)         //设置下载失败的图片
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // The avatar URL is Config.pictureurl with the item's face path appended.
        loader.displayImage(Config.pictureurl + list.get(position).getFace(), holder.iv_operate_logo, options);
        //运商情城市
        holder.tv_operate_content_city.setText(list.get(position)
        .getContent_city());
        //运商情内容
        holder.tv_operate_content.setText(list.get(position).getContent());
        //运商情时间
        holder.tv_operate_time.setText(list.get(position).getStr_time());

        //给点赞者TextView赋值，显示在流式布局中
        if(list.get(position).getMem() != null){
            final List<String> strMem = list.get(position).getMem();
            holder.flowlayout.removeAllViews();
            for (int i = 0; i < strMem.size(); i++) {
                final String ZanProple = strMem.get(i);
                TextView textView = new TextView(context);
                textView.setTextColor(Color.parseColor("#2e3e59"));
                textView.setTextSize(13);
                if(i == strMem.size() -1){
                    if(!"".equals(ZanProple)&&ZanProple!=null){
                        textView.setText(ZanProple);
                    }else {
                        textView.setText("运商情用户");
                    }

                }else {
                    if(!"".equals(ZanProple)&&ZanProple!=null){
                        textView.setText(ZanProple+"、");
                    }else {
                        textView.setText("运商情用户、");
                    }
                }
                holder.flowlayout.addView(textView);

                // Each liker's TextView opens a search by that name; an empty name shows a toast
                // instead of navigating.
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("ZanProple==",""+ZanProple);
                        if (!TextUtils.isEmpty(ZanProple)) {
                            Intent intent = new Intent(context, SearchCompanyResultTwoActivity.class);
                            intent.putExtra("name", ZanProple);
                            intent.putExtra("u_id", Config.u_id);
                            context.startActivity(intent);
                        } else {
                            Toast.makeText(context, "它不是公司！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }

        }

        final OperateInfo info = list.get(position);
        // pic_str is split on '#' and each relative path is prefixed with Config.pictureurl, so
        // "a.jpg#b.jpg" yields two full URLs. Storing them back through setPic_list means the grid
        // and the image browser use the same list.
        if (info.getPic_str() != null) {
                String pic = info.getPic_str();
                String[] Pic = pic.split("#");
            urls = new ArrayList<>();
                for(int i = 0; i < Pic.length;i++){
                    urls.add(Config.pictureurl +Pic[i]);
                }

            Log.e("Pic_list=======",info.getPic_list()+"");
                info.setPic_list(urls);
            Log.e("Pic_list==",info.getPic_list()+"");
            final ArrayList<String> imageUrls = info.getPic_list();
                if (imageUrls == null && imageUrls.size() == 0) {
                    holder.gridview.setVisibility(View.GONE);
                } else {
                    holder.gridview.setVisibility(View.VISIBLE);
                    holder.gridview.setAdapter(new NoScrollGridAdapter(context,
                             imageUrls));
                }

                // The inner position shadows the row position: it is the index of the tapped
                // image, passed as the browser's starting index.
                holder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        imageBrower(position ,imageUrls);
                        Log.e("Pic==",String.valueOf(imageUrls)+"");
                    }
                });

        } else {
            holder.gridview.setVisibility(View.GONE);
        }
        //评论者显示在评论布局中，点击跳转到公司搜索结果页面
        if (list.get(position).getC_id() != null){
            final ArrayList<CommentInfo> commentInfo = list.get(position).getC_id();
            holder.ll_operate_commentLin.removeAllViews();
            for (int j = 0;j<commentInfo.size();j++){
                final String tv_comment_name =commentInfo.get(j).getComment_company();
                final String tv_comment_content =commentInfo.get(j).getContent();
                final TextView textView = new TextView(context);
                textView.setTextColor(Color.parseColor("#323232"));
                textView.setTextSize(13);
                if(tv_comment_name!= null && !"".equals(tv_comment_name)){
                    String str = tv_comment_name+"："+tv_comment_content;
                    String fon = tv_comment_name;
                    int fstart = str.indexOf(fon);
                    int fend = fstart + fon.length();
                    SpannableStringBuilder style1 = new SpannableStringBuilder(str);
                    style1.setSpan(new ForegroundColorSpan(Color.parseColor("#2e3e59")), fstart, fend,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    textView.setText(style1);

                }else {
                    String str = "运商情用户"+"："+tv_comment_content;
                    String fon = "运商情用户";
                    int fstart = str.indexOf(fon);
                    int fend = fstart + fon.length();
                    SpannableStringBuilder style = new SpannableStringBuilder(str);
                    style.setSpan(new ForegroundColorSpan(Color.parseColor("#2e3e59")), fstart, fend,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    textView.setText(style);

                }

                // VISIBLE is set only inside the loop, so a non-null but empty comment list leaves
                // the container's visibility as the recycled row had it.
                holder.ll_operate_commentLin.setVisibility(View.VISIBLE);
                holder.ll_operate_commentLin.addView(textView);

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(tv_comment_name)) {
                            Intent intent = new Intent(context, SearchCompanyResultTwoActivity.class);
                            intent.putExtra("name", tv_comment_name);
                            intent.putExtra("u_id", Config.u_id);
                            context.startActivity(intent);
                        } else {
                            Toast.makeText(context, "它不是公司！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }

        }else{
            holder.ll_operate_commentLin.setVisibility(View.GONE);
        }


            //发布者的名称
            if (list.get(position).getMark()==null||"".equals(list.get(position).getMark())){
                holder.tv_operate_title.setText("运商情用户");
            }else {
              if (list.get(position).getMark().equals("1")){
                  Log.i("Mark===",list.get(position).getMark());
                  if(list.get(position).getCompany()!= null){
                      Log.i("company===",list.get(position).getCompany());
                      holder.tv_operate_title.setText(list.get(position).getCompany());
                  }else {
                      holder.tv_operate_title.setText("运商情用户");
                  }

              }else {
                  if(list.get(position).getTruename()!= null){
                      Log.i("name===",list.get(position).getTruename());
                      holder.tv_operate_title.setText(list.get(position).getTruename());
                  }else {
                      holder.tv_operate_title.setText("运商情用户");
                  }
              }
            }

        //是否被推广   1为推广
        if (list.get(position).getIs_tui().equals("1")){
            holder.iv_operate_extension.setVisibility((View.VISIBLE));
        }else {
            holder.iv_operate_extension.setVisibility(View.GONE);
        }

        //是否能删除   1为可以删除
        if (list.get(position).getIs_del().equals("1")){
            holder.tv_operate_delete.setVisibility((View.VISIBLE));
        }else {
            holder.tv_operate_delete.setVisibility(View.GONE);
        }
        //评论和点赞者隐藏规则
        if (list.get(position).getC_id() == null && list.get(position).getMem() == null){
            holder.ll_operate_info.setVisibility(View.GONE);
        } else{
            holder.ll_operate_info.setVisibility(View.VISIBLE);
        }
        //点赞的情况
        if (list.get(position).getMem() != null){
            holder.ll_zan.setVisibility(View.VISIBLE);
        }else {
            holder.ll_zan.setVisibility(View.GONE);
        }

        //评论的情况
        if (list.get(position).getC_id() != null){
            holder.pinglun.setVisibility(View.VISIBLE);
        }else {
            holder.pinglun.setVisibility(View.GONE);

        }
        // Reuses the dialog_call_phone layout, hiding its content text and setting the prompt to a
        // delete question. setCancelable(false) means only the two buttons close it. OK passes the
        // captured item's id and the bound position to initDelete before dismissing.
        holder.tv_operate_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                View view = View.inflate(context, R.layout.dialog_call_phone, null);


                tv_content = (TextView) view.findViewById(R.id.tv_content);
                tv_content.setVisibility(View.GONE);

                tv_call_phone = (TextView) view.findViewById(R.id.tv_call_phone);
                tv_call_phone.setText("是否删除");
                ok = (Button) view.findViewById(R.id.ok);
                cancel = (Button) view.findViewById(R.id.cancel);

                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initDelete(info.getId(),position);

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
                builder.setView(view);
                alertDialog = builder.show();



            }
        });

        // Hands the tapped view and this row's position to the host, which decides what popup to
        // show.
        holder.rl_operate_discuss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnPopup.onClick(v, position);

            }
        });
        return convertView;
    }

    /**
     * Passes the full URL list and the starting index to the pager activity.
     */
    protected void imageBrower(int position,ArrayList<String> imageUrls) {
        Intent intent = new Intent(context, ImagePagerOneActivity.class);
        intent.putExtra("image_urls", imageUrls);
        intent.putExtra("image_index", position);
        Log.e("urls2==",imageUrls+"");
        Log.e("position==",position+"");
        context.startActivity(intent);
    }

    /**
     * The item at position is captured before the request, and the response recomputes pos with
     * indexOf. If the list shifted in the meantime, the removal still targets the same item, and
     * an item no longer present (index -1) means the response is ignored. The id travels in the
     * GET query string together with Is_del=1. Volley reads getParams only for POST or PUT bodies,
     * so the empty map has no effect on this request.
     */
    public void initDelete(int id,int position){
        this.pos = position;
        final OperateInfo target = list.get(position);
        gson = new Gson();
        StringRequest request = new StringRequest(Request.Method.GET,
                Config.url + "AppPublish-delMyPublishRow?c_id="+id+"&Is_del=1",new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pos = list.indexOf(target);
                if (pos >= 0) {
                    listener.onResponse(response);
                }
            }
        }, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                Log.e("Params",Config.url + "AppPublish-delMyPublishRow?c_id="+id+"&Is_del=1");
                Log.e("Params",map+"");
                return map;
            }
        };

        AppApplication.getInstance().addToRequestQueue(request);

    }

    /**
     * Shared by every delete request. A result of 1 removes the entry at pos and refreshes the
     * list, a result of 0 shows the server's message, and any other value changes nothing.
     */
    Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.v("text", response);

            Type type = new TypeToken<DeleteOperateResult>() {
            }.getType();

            DeleteOperateResult info = gson.fromJson(response, type);

            if (info.getResult() == 1) {
                Log.v("Params", info.getMsg());
                list.remove(pos);
                notifyDataSetChanged();
            } else if (info.getResult() == 0) {
                String msg = info.getMsg();
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        }

    };

    /**
     * A network or server error only shows a retry toast and leaves the list untouched.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(context, "删除失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Holds one row's child views so recycled rows skip findViewById; every field is rebound on
     * each getView call.
     */
    class ViewHolder{
        CircleImageView iv_operate_logo;// 运商情头像
        ImageView iv_operate_extension; // 运商情是否被推广的标记
        TextView tv_operate_title;// 运商情标题
        ImageView iv_operate_inquiry;// 运商情是否需要询盘
        TextView tv_operate_content;// 运商情内容
        TextView tv_operate_content_city;// 运商情城市
        TextView tv_operate_time;// 运商情发布时间
        LinearLayout ll_operate_info;// 运商情某人员的点赞以及评论的内容布局
        NoScrollGridView gridview;// 运商情图片九宫格布局
        TextView tv_operate_delete;// 运商情个人删除本条数据
        RelativeLayout rl_operate_discuss;// 运商情评论按钮
        ImageView iv_operate_comment;// 运商情评论图标按钮
        LinearLayout ll_operate_commentLin;// 运商情评论人姓名
        ImageView iv_operate_appreciate;// 运商情点赞按钮

        LinearLayout ll_zan;//点赞的切换显示用户名称
        LinearLayout pinglun;//评论的切换显示用户名称

        XCFlowLayout flowlayout; // 运商情中点赞者名称的流式布局
    }

    /**
     * Implemented by the host to react to a row's discuss area; receives the clicked view and the
     * row's position.
     */
    public interface BtnPopup{
         void onClick(View v, int position);

    }

    /**
     * Only swaps the list reference; the caller must call notifyDataSetChanged for the rows to
     * refresh.
     */
    public void setDate(ArrayList<OperateInfo> list1){
        this.list = list1;
    }

}
