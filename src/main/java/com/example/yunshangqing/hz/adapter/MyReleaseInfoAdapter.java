/*
 * Lists the user's released goods rows with city, content, time and the user's own avatar. Rows
 * whose isshow is 1 get a button that, after a confirm dialog, sends a GET AppGoods-noShow request
 * for that goods id through the application queue. A per-request listener stores the row's
 * position in posI before handing the reply to the shared listener. On result 1 that listener sets
 * isshow to 0, refreshes, hides the stored delete view, posts a FirstEvent and shows a toast;
 * result 0 or a network error only shows a toast.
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
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.yunshangqing.R;
import com.example.yunshangqing.hz.application.AppApplication;
import com.example.yunshangqing.hz.info.FirstEvent;
import com.example.yunshangqing.hz.info.MyReleaseGoodsInfo;
import com.example.yunshangqing.hz.result.GoodsNoShowResult;
import com.example.yunshangqing.hz.utils.BitmapCache;
import com.example.yunshangqing.hz.utils.CircleImageView;
import com.example.yunshangqing.hz.utils.Config;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyReleaseInfoAdapter extends BaseAdapter{
    private Context context;
    private ArrayList<MyReleaseGoodsInfo> list =new ArrayList<>();
    private boolean isCheck=false;
    private Gson gson;
    /**
     * Created on the first inflation and used only for avatar loading; the delete request goes
     * through the application's queue instead.
     */
    protected RequestQueue mQueue;
    private AlertDialog alertDialog;
    private TextView tv_content;
    private TextView tv_call_phone;
    private Button ok;
    private Button cancel;
    /**
     * Position of the row whose reply is being handled; the reply listener writes it just before
     * the shared listener reads it.
     */
    int posI;
    public MyReleaseInfoAdapter(Context context,ArrayList<MyReleaseGoodsInfo> list) {
        this.context = context;
        this.list = list;
    }
    /**
     * This only swaps the backing list; the caller must call notifyDataSetChanged for the rows to
     * redraw.
     */
    public void setDate(ArrayList<MyReleaseGoodsInfo> list){
        this.list=list;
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_my_release_info_item, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_release_logo= (CircleImageView)convertView.findViewById(R.id.iv_release_logo);
            viewHolder.tv_release_city= (TextView)convertView.findViewById(R.id.tv_release_city);
            viewHolder.tv_release_content= (TextView)convertView.findViewById(R.id.tv_release_content);
            viewHolder.tv_release_time= (TextView)convertView.findViewById(R.id.tv_release_time);
            viewHolder.tv_release_delete= (TextView)convertView.findViewById(R.id.tv_release_delete);
            if (mQueue == null) mQueue= Volley.newRequestQueue(context);
            iv_release_logo=viewHolder.iv_release_logo;
            // The avatar is requested only when a row is first inflated; reused rows keep it, and
            // every row uses the same URL built from the current user's avatar path.
            loadImageByImageLoader(viewHolder.iv_release_logo,Config.pictureurl+Config.u_avatar);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_release_city.setText(list.get(position).getContent_city());
        viewHolder.tv_release_content.setText(list.get(position).getNew_content());
        viewHolder.tv_release_time.setText(list.get(position).getR_time());
        MyReleaseGoodsInfo info = list.get(position);
        // Overwritten on every bind, so it holds the id of the last row bound; the request uses
        // the captured info instead.
        g_id = info.getId();
        // Holds the delete view of the most recently bound row, and the success listener hides
        // that view directly.
        tv_release_delete=viewHolder.tv_release_delete;
        // Only items with isshow 1 show the button; other values use GONE so it takes no space.
        if (list.get(position).getIsshow()==1){
            viewHolder.tv_release_delete.setVisibility(View.VISIBLE);
        }else {
            viewHolder.tv_release_delete.setVisibility(View.GONE);
        }
        viewHolder.tv_release_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                View viewContent = View.inflate(context, R.layout.dialog_call_phone, null);
                tv_content = (TextView) viewContent.findViewById(R.id.tv_content);
                tv_content.setVisibility(View.GONE);
                tv_call_phone = (TextView) viewContent.findViewById(R.id.tv_call_phone);
                tv_call_phone.setText("是否失效");
                ok = (Button) viewContent.findViewById(R.id.ok);
                cancel = (Button) viewContent.findViewById(R.id.cancel);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both the id and the position come from the row as it was when bound; the
                        // position is not looked up again when the reply arrives.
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
                builder.setView(viewContent);
                alertDialog = builder.show();
            }
        });
        return convertView;
    }
    static class ViewHolder {
        TextView tv_release_volume;
        TextView tv_release_volume_dw;
        TextView tv_release_weight;
        TextView tv_release_weight_dw;
        TextView tv_release_number;
        TextView tv_release_number_dw;
        TextView tv_release_time;
        TextView tv_release_delete;
        TextView tv_release_content;
        TextView tv_release_city;
        CircleImageView iv_release_logo;
    }
    private int g_id;
    private TextView tv_release_delete;
    public void initDelete(int g_id,int pos){
        gson=new Gson();
        String STRING_TEST_URL=Config.url + "AppGoods-noShow?u_id="+Config.u_id+"&g_id="+g_id;
        Response.Listener<String> rowListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                // posI is set only when this request's reply arrives, so the shared listener sees
                // the position for the reply it is parsing.
                posI=pos;
                listener.onResponse(arg0);
            }
        };
        StringRequest stringRequest= new StringRequest(Request.Method.GET,STRING_TEST_URL, rowListener,errorListener){
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> paramsMap = new HashMap<String, String>();
                Log.e("Params", STRING_TEST_URL);
                Log.e("Params", "" + paramsMap.toString());
                return paramsMap;
            }
        };
        AppApplication.getInstance().addToRequestQueue(stringRequest);
    }
    Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String arg0) {
            Log.v("text", arg0);
            Type type = new TypeToken<GoodsNoShowResult>() {
            }.getType();
           GoodsNoShowResult result=gson.fromJson(arg0, type);
            if (result.getResult()==1){
                // Changing isshow to 0 makes the next bind hide the button for this row through
                // the check in getView.
                list.get(posI).setIsshow(0);
                notifyDataSetChanged();
                Log.v("Params",result.getMsg());
                tv_release_delete.setVisibility(View.GONE);
                EventBus.getDefault().post(new FirstEvent("FirstEvent"));//发送消息
                String msg = result.getMsg();
                Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
            }
            else if (result.getResult()==0){
                String msg = result.getMsg();
                Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
            }
        }
    };
    /*logo*/
    private CircleImageView iv_release_logo;
    /**
     * Runs on any Volley failure; no item is changed.
     */
    Response.ErrorListener errorListener =new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError arg0) {
            Log.e("Params", "noShow request failed", arg0);
            Toast.makeText(context,"请求失败",Toast.LENGTH_SHORT).show();
        }};
    /**
     * Builds a new ImageLoader with a new BitmapCache on each call and uses my_photo both while
     * loading and on failure. The image is decoded to fit within 350 by 350 pixels.
     */
    private void loadImageByImageLoader(ImageView image,String goodsUrl) {
        ImageLoader mImageLoader = new ImageLoader(mQueue, new BitmapCache());
        Log.i("SSSDDD", "QQQQ");
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(image, R.mipmap.my_photo,R.mipmap.my_photo);
        mImageLoader.get(goodsUrl, listener,350,350);
    }
}
