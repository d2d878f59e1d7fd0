/*
 * Shows a list of OperateInfo posts as list rows and lets the user delete a post, like or unlike
 * it, and add a comment. Each action is a Volley string request queued through AppApplication.
 * getView fills a recycled ViewHolder with the avatar, author, text, image grid, like names and
 * comment lines, then wires click handlers that store the target post id and row position in
 * adapter fields. The matching response listener later reads those fields to patch the in-memory
 * list and call notifyDataSetChanged, so rows redraw without a refetch. One popup field holds the
 * like/comment menu for all rows.
 */
package com.example.yunshangqing.hz.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.example.yunshangqing.hz.application.AppApplication;
import com.example.yunshangqing.hz.imageview.ImagePagerOneActivity;
import com.example.yunshangqing.hz.imageview.NoScrollGridAdapter;
import com.example.yunshangqing.hz.imageview.NoScrollGridView;
import com.example.yunshangqing.hz.info.CommentInfo;
import com.example.yunshangqing.hz.info.OperateInfo;
import com.example.yunshangqing.hz.result.DeleteOperateResult;
import com.example.yunshangqing.hz.result.DianZanResult;
import com.example.yunshangqing.hz.result.SendCommentResult;
import com.example.yunshangqing.hz.utils.BitmapCache;
import com.example.yunshangqing.hz.utils.CircleImageView;
import com.example.yunshangqing.hz.utils.Config;
import com.example.yunshangqing.hz.utils.DensityUtils;
import com.example.yunshangqing.hz.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OperateAdapter extends BaseAdapter {
	private Context context;
	// 运营情况界面的数据源
	private ArrayList<OperateInfo> list = new ArrayList<>();
	private ImageLoader loader;
	private DisplayImageOptions options;
	/**
	 * Only read by getAppview as the target of the Volley image listener; getView never assigns
	 * it.
	 */
	private CircleImageView iv_operate_logo;
	private TextView tv_operate_send;
	private LinearLayout ll_zan;
	/**
	 * Label of the like entry in the popup that is open now; its click listener reads this text to
	 * choose between liking and cancelling.
	 */
	private TextView tv_zan;
	private LinearLayout ll_pinglun;
	/**
	 * Set back to null by dismissPopupWindow and by the popup's touch listener, so a null or
	 * hidden value means the next discuss tap builds a new popup.
	 */
	private PopupWindow popupWindow;// 点赞和评论框的声明
	protected RequestQueue mQueue; 
	private String tv_comment_name;
	private String tv_comment_content;
	private EditText et_operate_content;
	private RelativeLayout rl_operate_content;
	private Gson gson;
	/**
	 * Row index to remove when the delete response arrives; recomputed from the item's current
	 * index just before the shared listener uses it.
	 */
	private int pos;
	private AlertDialog alertDialog;
	private TextView tv_content;
	private Button ok;
	private Button cancel;
	private TextView tv_call_phone;
	/**
	 * Post id of the latest like, cancel, comment-option or send action; the like and cancel
	 * requests read it in getParams, and listener2 copies it into the new CommentInfo.
	 */
	private int c_id;
	/**
	 * Row position of the latest like or cancel, used by listener1 and listener3 to update that
	 * row's zan value.
	 */
	private int posit;
	/**
	 * Row chosen through the popup's comment entry; listener2 appends the new comment to this row.
	 */
	private int positionComm;
	/**
	 * Text of the last comment sent, copied into the locally built CommentInfo when the server
	 * reports success.
	 */
	private String content;
	private ArrayList<String> urls;
	/**
	 * Keeps the caller's list reference rather than a copy, so rows removed or comments added by
	 * the listeners also show up in the caller's list.
	 */
	public OperateAdapter(Context context, ArrayList<OperateInfo> list2) {
		this.context = context;
		this.list = list2;
	}

	// 监听评论输入框，切换发送按钮的颜色
	private TextWatcher newTextWatcher(final TextView send) {
		return new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().trim().length() > 0) {
					send.setBackgroundColor(Color.parseColor("#31F60E"));
				} else {
					send.setBackgroundColor(Color.parseColor("#d6d7dc"));
				}
			}
		};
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
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder = null;
		// Inflation and findViewById run only when there is no recycled view; otherwise the holder
		// saved as the view's tag is reused.
		if (view == null) {
			// 加载条目布局
			view = LayoutInflater.from(context).inflate(R.layout.adapter_operate_item, null);
			viewHolder = new ViewHolder();
			viewHolder.iv_operate_logo = (CircleImageView) view
					.findViewById(R.id.iv_operate_logo);
			viewHolder.tv_operate_title = (TextView) view
					.findViewById(R.id.tv_operate_title);
			viewHolder.iv_operate_extension = (ImageView) view
					.findViewById(R.id.iv_operate_extension);
			viewHolder.iv_operate_inquiry = (ImageView) view
					.findViewById(R.id.iv_operate_inquiry);
			viewHolder.tv_operate_content = (TextView) view
					.findViewById(R.id.tv_operate_content);
			viewHolder.tv_operate_content_city = (TextView) view
					.findViewById(R.id.tv_operate_content_city);
			viewHolder.tv_operate_time = (TextView) view
					.findViewById(R.id.tv_operate_time);
			viewHolder.tv_operate_delete = (TextView) view
					.findViewById(R.id.tv_operate_delete);
			viewHolder.rl_operate_discuss = (RelativeLayout) view
					.findViewById(R.id.rl_operate_discuss);
			viewHolder.ll_operate_info = (LinearLayout) view
					.findViewById(R.id.ll_operate_info);
			viewHolder.ll_operate_commentLin = (LinearLayout) view
					.findViewById(R.id.tv_comment_namelin);
			viewHolder.iv_operate_appreciate = (ImageView) view
					.findViewById(R.id.iv_operate_appreciate);
			viewHolder.tv_appreciate_name = (TextView) view
					.findViewById(R.id.tv_appreciate_name);
			viewHolder.rl_operate_content =  (RelativeLayout) view
					.findViewById(R.id.rl_operate_content);
			viewHolder.ll_zan = (LinearLayout) view
					.findViewById(R.id.ll_zan);
			viewHolder.pinglun = (LinearLayout) view
					.findViewById(R.id.pinglun);
			viewHolder.gridview = (NoScrollGridView) view.findViewById(R.id.gridview);
			viewHolder.et_operate_content =  (EditText) view
					.findViewById(R.id.et_operate_content);
			viewHolder.tv_operate_send = (TextView) view
					.findViewById(R.id.tv_operate_send);
			// Added only when the row is first inflated, so recycled rows never collect extra
			// watchers.
			viewHolder.et_operate_content.addTextChangedListener(newTextWatcher(viewHolder.tv_operate_send));
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
     //点击评论弹出的“发送”按钮
		tv_operate_send = viewHolder.tv_operate_send;
		et_operate_content = viewHolder.et_operate_content;
		rl_operate_content = viewHolder.rl_operate_content;
		loader = ImageLoader.getInstance();
		// Rebuilt on each bind. my_photo is shown while loading, for an empty URI and on failure.
		// RGB_565 uses two bytes per pixel instead of ARGB_8888's four.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.mipmap.my_photo)
		.showImageForEmptyUri(R.mipmap.my_photo)
		.showImageOnFail(R.mipmap.my_photo).cacheInMemory(true)
		.cacheOnDisk(true).considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
		// The face value is a path appended to Config.pictureurl.
		loader.displayImage(Config.pictureurl+list.get(position).getFace(), viewHolder.iv_operate_logo, options);
		
		viewHolder.tv_operate_content_city.setText(list.get(position).getContent_city());
		viewHolder.tv_operate_content.setText(list.get(position).getContent());
		viewHolder.tv_operate_time.setText(list.get(position).getStr_time());
		//获取用户点赞集合
				if (list.get(position).getMem() != null) {
					List<String> strMem = list.get(position).getMem();
					StringBuffer Prople = new StringBuffer();
					for (int i = 0; i < strMem.size(); i++) {
						String ZanProple = strMem.get(i);
						if(i==strMem.size()-1){
							if("".equals(ZanProple) || ZanProple==null){
								Prople.append("运商情用户");
							}else {
								Prople.append(ZanProple);	
							}
						}else{
							if("".equals(ZanProple) || ZanProple==null){
								Prople.append("运商情用户、");
							}else {
								Prople.append(ZanProple+"、");	
							}
						}
					}
					viewHolder.tv_appreciate_name.setText(" "+Prople);
				}
		
		// Kept final so the delete dialog's OK handler can read this post's id.
		final OperateInfo info= list.get(position);
		if (info.getPic_str() != null) {
        	
        	String pic=info.getPic_str();
        	// Splits pic_str on '#' and prefixes each part with Config.pictureurl; "a.jpg#b.jpg"
        	// yields two full URLs. String.split drops trailing empty parts, so "a.jpg#" yields
        	// one.
        	String[] Pic = pic.split("#");
        	urls = new ArrayList<String>();
        	for (int i = 0; i < Pic.length; i++) {
        		urls.add(Config.pictureurl+Pic[i]);
			}
        	Log.e("Pic_list=======", ""+info.getPic_list());
        	// Overwrites the post's pic_list on every bind with the URLs just built from pic_str.
        	info.setPic_list(urls);
        	Log.e("Pic_list==", ""+info.getPic_list());
        	final ArrayList<String> imageUrls = info.getPic_list();
        	if (imageUrls != null && imageUrls.size() !=0) {
        		viewHolder.gridview.setVisibility(View.VISIBLE);
				viewHolder.gridview.setAdapter(new NoScrollGridAdapter(context, imageUrls));
			}else{
				viewHolder.gridview.setVisibility(View.GONE);
			}
        	// Inside this listener, position is the index of the tapped image, not the row, and it
        	// is passed to the pager as the start index.
        	viewHolder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					imageBrower(position,imageUrls);
					Log.e("Pic==", ""+imageUrls);
				}
			});
        }else{
        	viewHolder.gridview.setVisibility(View.GONE);
        }
		// 判断评论集合
		if (list.get(position).getC_id() != null) {
			ArrayList<CommentInfo> commentInfo = list.get(position).getC_id();
			// 移除评论更新数据
			viewHolder.ll_operate_commentLin.removeAllViews();
			// 把评论内容的集合取出遍历用户和评论
			for (int i = 0; i < commentInfo.size(); i++) {
				// Reuses the two adapter fields as scratch values for the current comment.
				tv_comment_name = commentInfo.get(i).getComment_company();
				tv_comment_content = commentInfo.get(i).getContent();
				// 实例化评论内容
				TextView textView = new TextView(context);
				textView.setTextColor(Color.parseColor("#323232"));
				textView.setTextSize(13.0F);
				// 评论人名称着色显示
				if (tv_comment_name != null && !"".equals(tv_comment_name)) {
					String str = tv_comment_name + "：" + tv_comment_content;
					int fstart = str.indexOf(tv_comment_name);
					int fend = fstart + tv_comment_name.length();

					SpannableStringBuilder style1 = new SpannableStringBuilder(
							str);
					style1.setSpan(new ForegroundColorSpan(Color
							.parseColor("#2e3e59")), fstart, fend,
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

					textView.setText(style1);
				}else{
					// With no author name, the placeholder "运商情用户" is shown and colored in the
					// same way.
					String str = "运商情用户" + "：" + tv_comment_content;
					int fstart = str.indexOf("运商情用户");
					int fend = fstart + "运商情用户".length();

					SpannableStringBuilder style = new SpannableStringBuilder(
							str);
					style.setSpan(new ForegroundColorSpan(Color
							.parseColor("#2e3e59")), fstart, fend,
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

					textView.setText(style);
				}
			
					// 显示控件
					viewHolder.ll_operate_commentLin.setVisibility(View.VISIBLE);
					viewHolder.ll_operate_commentLin.addView(textView);
			}
		} else {
			viewHolder.ll_operate_commentLin.setVisibility(View.GONE);
		}
		// Mark "1" shows the company name and any other non-empty mark shows truename; a null or
		// empty mark, or a null name, falls back to "运商情用户".
		if(list.get(position).getMark()!=null && !"".equals(list.get(position).getMark())){
			if(list.get(position).getMark().equals("1")){
				Log.i("Mark===", list.get(position).getMark());
				if(list.get(position).getCompany()!=null){
					Log.i("company===", list.get(position).getCompany());
					viewHolder.tv_operate_title.setText(list.get(position).getCompany());
				}else{
					viewHolder.tv_operate_title.setText("运商情用户");
				}
			}else{
				if(list.get(position).getTruename()!=null){
					Log.i("name===", list.get(position).getTruename());
					viewHolder.tv_operate_title.setText(list.get(position).getTruename());
				}else{
					viewHolder.tv_operate_title.setText("运商情用户");
				}
				
			}
		}else{
			viewHolder.tv_operate_title.setText("运商情用户");
	     
		}
		// 判断是否显示推广标识
				if (list.get(position).getIs_tui().equals("1")) {
					viewHolder.iv_operate_extension.setVisibility(View.VISIBLE);
				} else {
					viewHolder.iv_operate_extension.setVisibility(View.GONE);
				}
				if (list.get(position).getIs_del().equals("1")) {
					viewHolder.tv_operate_delete.setVisibility(View.VISIBLE);
				} else {
					viewHolder.tv_operate_delete.setVisibility(View.GONE);
				}
				
				//判断数据是否为空，若为空就隐藏，
				if(list.get(position).getC_id()==null&&list.get(position).getMem()==null){
					viewHolder.ll_operate_info.setVisibility(View.GONE);
				}else{
					viewHolder.ll_operate_info.setVisibility(View.VISIBLE);
				}
				if(list.get(position).getMem()!= null ){
					viewHolder.ll_zan.setVisibility(View.VISIBLE);
				}else{
					viewHolder.ll_zan.setVisibility(View.GONE);
				}
				
				if(list.get(position).getC_id()!=null ){
					viewHolder.pinglun.setVisibility(View.VISIBLE);
				}else{
					viewHolder.pinglun.setVisibility(View.GONE);
				}
				
				//点击删除按钮
				viewHolder.tv_operate_delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 创建警告对话框
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						// 填充对话框布局
						View viewContent = View.inflate(context, R.layout.dialog_call_phone, null);

						tv_content = (TextView) viewContent
								.findViewById(R.id.tv_content);
						tv_content.setVisibility(View.GONE);
						tv_call_phone = (TextView) viewContent
								.findViewById(R.id.tv_call_phone);
						tv_call_phone.setText("是否删除");
						ok = (Button) viewContent
								.findViewById(R.id.ok);

						cancel = (Button) viewContent
								.findViewById(R.id.cancel);

						// OK sends the delete request for this post and row, then closes the
						// dialog; the row is removed only after the server answers.
						ok.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// 删除该条发布
								initDelete(info.getId(),position);
								alertDialog.dismiss();
							}
						});

						// 设置取消监听
						cancel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								alertDialog.dismiss();
							}
						});
						// Not cancelable, so only the two buttons can close the dialog.
						builder.setCancelable(false);
						// alertDialog用viewContent覆盖里面有内容
						builder.setView(viewContent);
						// builder.show assigns alertDialog before any button can be tapped, so
						// both handlers find the current dialog.
						alertDialog = builder.show();
					}
				});
		// A final copy lets the anonymous listeners below reach this row's views.
		final ViewHolder holder = viewHolder;
		// 点击讨论
		viewHolder.rl_operate_discuss.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The post id is read when the tap happens, from the position this view was last
				// bound to.
				final int id = list.get(position).getId() ;
				// A tap while a popup is showing only closes it; a second tap opens a new one.
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				} else {
					// 谈论里面的点赞和评论
					View contentView = LayoutInflater.from(context).inflate(
							R.layout.popupwindow_zan_item, null);
					ll_zan = (LinearLayout) contentView.findViewById(R.id.ll_zan);
					ll_pinglun = (LinearLayout) contentView
							.findViewById(R.id.ll_pinglun);
					tv_zan = (TextView) contentView.findViewById(R.id.tv_zan);
					// The label is "取消" when the zan string contains Config.u_id as a substring,
					// and "赞" when it is null or does not contain it.
					String zan =list.get(position).getZan();
					if (zan == null) {
						tv_zan.setText("赞");
					}else if (zan.contains(Config.u_id)) {
						tv_zan.setText("取消");
					}else{
						tv_zan.setText("赞");
					}
					ll_zan.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// The shown label decides the request, so the label set above and the
							// zan value written by listener1 and listener3 must agree.
							if (("赞").equals(tv_zan.getText().toString())) {
								initZan(id,position);
							}  else {
								 initCancel(id,position);
							}
						}
					});
					

					ll_pinglun.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Stores the target for listener2, shows this row's input bar, focuses
							// it and forces the soft keyboard open before closing the popup.
							c_id = id;
							positionComm = position;
						    holder.rl_operate_content.setVisibility(View.VISIBLE);
						    holder.et_operate_content.requestFocus();
							InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);  
				            imm.showSoftInput(holder.et_operate_content, InputMethodManager.SHOW_FORCED);
							imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
							dismissPopupWindow();
						}
					});
					// 创建对象
					popupWindow = new PopupWindow(contentView,
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					// 设置可触摸的属性
					popupWindow.setTouchable(true);
					// 设置PopupWindow显示的背景颜色
					popupWindow.setBackgroundDrawable(new ColorDrawable(0));
					// The popup's y offset is the top of the tapped view in window coordinates,
					// and its x offset from the right edge is px2dip of 200.
					int[] location = new int[2];
					// 获取点击控件在窗口中的位置
					v.getLocationInWindow(location);
					// 设置popuWindow显示的位置
					int dp = DensityUtils.px2dip(context, 200);
					popupWindow.showAtLocation(v, Gravity.TOP | Gravity.RIGHT,
							dp, location[1]);
					// 触摸时关闭弹窗
					contentView.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if (popupWindow != null && popupWindow.isShowing()) {
								popupWindow.dismiss();
								popupWindow = null;
							}
							return false;
						}
					});
				}
			}
		});
		// Rejects input that is empty after trimming or longer than 100 characters after trimming
		// (100 passes, 101 does not). Otherwise it sends the untrimmed text for this row's post,
		// keeps it in content, hides the keyboard, clears the box and hides the input bar.
		viewHolder.tv_operate_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(holder.et_operate_content .getText().toString().trim().equals("")){
					Toast.makeText(context, "请输入评论内容", Toast.LENGTH_SHORT)
					.show();
				}else{
					if(holder.et_operate_content.getText().toString().trim().length()>100){
						Toast.makeText(context, "评论内容不能超过100个字", Toast.LENGTH_SHORT).show();
					}else{
						String info=holder.et_operate_content.getText().toString();
				        content = info;
						initSend(list.get(position).getId(),info);
						InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);  
						imm.hideSoftInputFromWindow(holder.et_operate_content.getWindowToken(), 0);  
				        holder.et_operate_content.getText().clear();
				        holder.rl_operate_content.setVisibility(View.GONE);
					}
				}
			}
		});
		return view;
	}
	/**
	 * Opens ImagePagerOneActivity with the URL list under "image_urls" and the tapped index under
	 * "image_index". Starting an activity from a non-activity context needs
	 * FLAG_ACTIVITY_NEW_TASK.
	 */
	protected void imageBrower(int position, ArrayList<String> urls2) {
		Intent intent = new Intent(context, ImagePagerOneActivity.class);
		// 传递图片地址和当前下标
		intent.putExtra("image_urls", urls2);
		intent.putExtra("image_index", position);
		 Log.e("urls2==", ""+urls2);
		 Log.e("position==", ""+position);
		context.startActivity(intent);

	}
	 /**
	  * Sends a GET with c_id and Is_del=1 in the query string. The map from getParams is empty,
	  * and Volley does not send a body for GET.
	  */
	 public void initDelete(final int id,int position){ 
		 pos=position;
			// The shared listener parses with this gson field, so it must be set before the
			// response arrives.
			gson = new Gson();
			// The item is captured so the response can find its current index. If the item is no
			// longer in the list (indexOf gives -1), the response is ignored.
			final OperateInfo item = list.get(position);
			StringRequest stringRequest = new StringRequest(Request.Method.GET,Config.url + "AppPublish-delMyPublishRow?c_id="+id+"&Is_del=1", new Response.Listener<String>() {
				@Override
				public void onResponse(String arg0) {
					pos = list.indexOf(item);
					if (pos >= 0) {
						listener.onResponse(arg0);
					}
				}
			},
					errorListener) {
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					Map<String, String> params = new HashMap<String, String>();					
					Log.e("Params", Config.url + "AppPublish-delMyPublishRow?c_id="+id+"&Is_del=1");
					Log.e("Params", "" + params.toString());
					return params;
				}
			};
			 AppApplication.getInstance().addToRequestQueue(stringRequest);
	 }
		/**
		 * Shared delete response handler. Result 1 removes row pos and redraws, 0 shows a failure
		 * toast, and any other value does nothing.
		 */
		Response.Listener<String> listener = new Response.Listener<String>() {
			@Override
			public void onResponse(String arg0) {
				Log.v("text", arg0);
				Type type = new TypeToken<DeleteOperateResult>() {
				}.getType();
				DeleteOperateResult result = gson.fromJson(arg0, type);
				if (result.getResult() == 1) {
					Log.v("Params", result.getMsg());
					list.remove(pos);
					notifyDataSetChanged();
				} else if (result.getResult() == 0) {
					Toast.makeText(context , "操作失败", Toast.LENGTH_SHORT).show();
				}
			}
		};
		/**
		 * Shows Volley's error message; the row stays in the list.
		 */
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				Toast.makeText(context, arg0.getMessage(), Toast.LENGTH_SHORT).show();
			}
		};
	
		
	private void getAppview(String imageUrl) {
        com.android.volley.toolbox.ImageLoader imageLoader = new com.android.volley.toolbox.ImageLoader(mQueue, new BitmapCache() {
            @Override
            public void putBitmap(String key, Bitmap bitmap) {
                if (bitmap == null) {
                    Log.i("Bitmap","Bitmap===null");
                } else {
                    Log.i("Bitmap","Bitmap!=null");
                }
            }

            @Override
            public Bitmap getBitmap(String key) {
            	Log.i("Bitmap","Bitmap");
                return null;
            }
        });

        //定义图片Request回调接口ImageListener
        com.android.volley.toolbox.ImageLoader.ImageListener listener = com.android.volley.toolbox.ImageLoader.getImageListener(iv_operate_logo,
                R.mipmap.my_photo, R.mipmap.my_photo);

        //调用imageloader的get函数，获取网络图片，参数：url，listener，还有图片大小的width ，height
        imageLoader.get(imageUrl, listener, 50, 50);
    }
    // 点赞
  		public void initZan( int id,int position) {
        // getParams runs when Volley builds the request body, not in this call, so it reads
        // whatever c_id holds at that moment. It posts u_id and c_id to AppPublish-addZan.
        this.c_id =id;
        this.posit=position;
  			StringRequest stringRequest = new StringRequest(Request.Method.POST,Config.url + "AppPublish-addZan", listener1,
  					errorListener1) {
  				@Override
  				protected Map<String, String> getParams() throws AuthFailureError {
  					Map<String, String> params = new HashMap<String, String>();
  					params.put("u_id", Config.u_id);
  					params.put("c_id", ""+c_id);
  					Log.e("Params", Config.url + "AppPublish-addZan");
  					Log.e("Params", "" + params.toString());
  					return params;
  				}
  			};
  			 AppApplication.getInstance().addToRequestQueue(stringRequest);
  		}
  		/**
  		 * On result 1 this stores Config.u_id as the row's zan, so the next popup for that row
  		 * shows "取消". It then redraws and closes the popup. On 0 it shows the server message.
  		 */
  		Response.Listener<String> listener1 = new Response.Listener<String>() {
  			@Override
  			public void onResponse(String arg0) {
  				LogUtils.e("11111111111:" + arg0);
  				gson = new Gson();
  				DianZanResult result = gson.fromJson(arg0, DianZanResult.class);
  				if (result.getResult() == 1) {
					list.get(posit).setZan(Config.u_id );
					notifyDataSetChanged();
					dismissPopupWindow() ;
  					Toast.makeText(context, "点赞了！", Toast.LENGTH_SHORT).show();
  					
  				} else if (result.getResult() == 0) {
  					String msg= result.getMsg();
  					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
  				}
  			}
  		};
  		/**
  		 * A network failure leaves the zan value and the popup unchanged.
  		 */
  		Response.ErrorListener errorListener1 = new Response.ErrorListener() {
  			@Override
  			public void onErrorResponse(VolleyError arg0) {
  				Toast.makeText(context, arg0.getMessage(), Toast.LENGTH_SHORT)
  						.show();
  			}
  		};

  		// 取消
  		public void initCancel(int id,int position) {
  			// Stores the id and position like initZan, and posts the same fields to
  			// AppPublish-minusZan.
  			this.c_id = id;
  			this.posit=position;
  			StringRequest stringRequest = new StringRequest(Request.Method.POST,Config.url + "AppPublish-minusZan", listener3,
  					errorListener3) {
  				@Override
  				protected Map<String, String> getParams() throws AuthFailureError {
  					Map<String, String> params = new HashMap<String, String>();
  					params.put("u_id", Config.u_id);
  					params.put("c_id", ""+c_id);
  					Log.e("Params", Config.url + "AppPublish-minusZan");
  					Log.e("Params", "" + params.toString());
  					return params;
  				}
  			};
  			AppApplication.getInstance().addToRequestQueue(stringRequest);
  		}

  		/**
  		 * On result 1 this clears the row's zan so the label returns to "赞", then closes the popup
  		 * and redraws.
  		 */
  		Response.Listener<String> listener3 = new Response.Listener<String>() {
  			@Override
  			public void onResponse(String arg0) {
  				LogUtils.e("11111111111:" + arg0);
  				gson = new Gson();
  				DianZanResult result = gson.fromJson(arg0, DianZanResult.class);
  				if (result.getResult() == 1) {
  				
  					Log.v("Params", result.getMsg());
  					list.get(posit).setZan(null);
  					dismissPopupWindow() ;
  					notifyDataSetChanged();
  					Toast.makeText(context, "取消了！", Toast.LENGTH_SHORT).show();
  				} else if (result.getResult() == 0) {
  					Toast.makeText(context, "操作失败", Toast.LENGTH_SHORT).show();
  				}
  			}
  		};
  		/**
  		 * Same error handling as the like request.
  		 */
  		Response.ErrorListener errorListener3 = new Response.ErrorListener() {
  			@Override
  			public void onErrorResponse(VolleyError arg0) {
  				Toast.makeText(context, arg0.getMessage(), Toast.LENGTH_SHORT)
  						.show();
  			}
  		};
	
    // 评论
 		public void initSend(final int id,final String info) {
             // getParams uses the final id and info parameters, not the fields, and posts u_id,
             // c_id and Content.
             this.c_id =id;
 			StringRequest stringRequest = new StringRequest(Request.Method.POST,Config.url + "AppPublish-addPublishComment", listener2,errorListener2) {
 				@Override
 				protected Map<String, String> getParams() throws AuthFailureError {
 					Map<String, String> params = new HashMap<String, String>();
 					params.put("u_id", Config.u_id);
 					params.put("c_id", ""+id);
 					params.put("Content", info);
 					Log.e("Params", Config.url + "AppPublish-addZan=");
 					Log.e("Params", "" + params.toString());
 					Log.e("DDDDD", ""+info);
 					return params;
 					
 				}
 			};
 			 AppApplication.getInstance().addToRequestQueue(stringRequest);
 		}
 		/**
 		 * On result 1 this builds a local CommentInfo from c_id, Config.u_company and content and
 		 * appends it to row positionComm. If that row has no comment list yet, a new list is
 		 * created. The redraw then adds one comment line without refetching the post.
 		 */
 		Response.Listener<String> listener2 = new Response.Listener<String>() {
 			@Override
 			public void onResponse(String arg0) {
 				LogUtils.e("11111111111:" + arg0);
 				gson = new Gson();
 				SendCommentResult result = gson.fromJson(arg0, SendCommentResult.class);
 				if (result.getResult() == 1) {
 				
 					Log.v("Params", result.getMsg());
					ArrayList<CommentInfo> commentInfo;
					if (list.get(positionComm).getC_id()==null) {
						commentInfo = new ArrayList<CommentInfo>();
					} else {
						commentInfo = list.get(positionComm).getC_id();
					}
					CommentInfo infoc  = new CommentInfo();
					infoc .setCid(c_id);
					infoc .setComment_company(Config.u_company);
					infoc .setContent(content);
					commentInfo.add(infoc );
				    list.get(positionComm).setC_id(commentInfo);
					notifyDataSetChanged();
 				} else if (result.getResult() == 0) {
 					String msg= result.getMsg();
 					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
 				}
 			}
 		};
 		/**
 		 * The typed text is already cleared by the time an error arrives.
 		 */
 		Response.ErrorListener errorListener2 = new Response.ErrorListener() {
 			@Override
 			public void onErrorResponse(VolleyError arg0) {
 				Toast.makeText(context, arg0.getMessage(), Toast.LENGTH_SHORT)
 						.show();
 			}
 		};
 		/**
 		 * Does nothing when no popup is showing. Otherwise it closes the popup and clears the
 		 * field so the next discuss tap builds a new one.
 		 */
 		private void dismissPopupWindow() {
 			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
				popupWindow =null;
			}
 			
 		}

	/**
	 * 设置数据源
	 * @param list
	 */
	public void setDate(ArrayList<OperateInfo> list) {
		// Only swaps the reference; it does not call notifyDataSetChanged, so rows change only
		// after that is called.
		this.list = list;
	}
	/**
	 * Holds the row views found once at inflation and is stored as the row view's tag, so getView
	 * skips findViewById on recycled rows.
	 */
	class ViewHolder{
		CircleImageView iv_operate_logo;
		TextView tv_operate_title;
		ImageView iv_operate_extension;
		ImageView iv_operate_inquiry;
		TextView tv_operate_content;
		TextView tv_operate_content_city;
		TextView tv_operate_time;
		TextView tv_operate_delete;
		RelativeLayout rl_operate_discuss;
		LinearLayout ll_operate_info;
		LinearLayout ll_operate_commentLin;
		ImageView iv_operate_comment;
		ImageView iv_operate_appreciate;
		TextView tv_appreciate_name;
		RelativeLayout rl_operate_content;
		LinearLayout ll_zan;
		LinearLayout pinglun;
		NoScrollGridView gridview;
		TextView tv_operate_send;
		EditText et_operate_content;
	}

}
