/*
 * Backs a list of companies whose rows offer a detail page, a collect toggle, a blacklist toggle
 * and a phone call. getView binds each SearchCompanyListInfo row. Its click handlers change the
 * row's isshou or ishei flag at once, then call initAdd, initCancel, initBlack or initCancelBlack,
 * which queue Volley GET requests through AppApplication. Each request's error path puts the old
 * flag back on the same item and redraws; each success listener parses the JSON with Gson, redraws
 * and shows the server message. A successful blacklist removal also deletes the row, using the
 * shared pos field.
 */
package com.example.yunshangqing.hz.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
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

public class CompanyBlackListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The constructor and setDate keep the caller's list reference rather than a copy, so rows
	 * removed by listener3 also disappear from the caller's list.
	 */
	private ArrayList<SearchCompanyListInfo> list = new ArrayList<SearchCompanyListInfo>();
	private boolean isShou = false;
	private boolean isHei = false;
	private Gson gson = new Gson();
    /**
     * Index of the row to remove after a successful blacklist removal; initCancelBlack sets it,
     * and its response handler recomputes it before listener3 reads it.
     */
    private int pos;
    private int c_id;
	public CompanyBlackListAdapter(Context context, ArrayList<SearchCompanyListInfo> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Only swaps the reference; rows redraw only after notifyDataSetChanged is called.
	 */
	public void setDate(ArrayList<SearchCompanyListInfo> list) {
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
		// Ids are plain positions, so they change whenever a row before them is removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		// A null convertView means no row is being recycled, so the layout is inflated and its
		// views cached in a ViewHolder stored as the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_search_company_item, null);
			mViewHolder = new ViewHolder();
			mViewHolder.tv_search_search_number = (TextView) convertView.findViewById(R.id.tv_search_search_number);
			mViewHolder.tv_search_company_name = (TextView) convertView.findViewById(R.id.tv_search_company_name);
			mViewHolder.tv_search_company_colletion = (TextView) convertView.findViewById(R.id.tv_search_company_colletion);
			mViewHolder.tv_search_company_blacklist = (TextView) convertView.findViewById(R.id.tv_search_company_blacklist);
			mViewHolder.ll_company_phone = (LinearLayout) convertView.findViewById(R.id.ll_company_phone);
			mViewHolder.ll_black_all = (LinearLayout) convertView.findViewById(R.id.ll_black_all);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// info and position are final so the click listeners below can use them; the listeners
		// re-read list.get(position) when clicked, so they see flags changed after binding.
		final SearchCompanyListInfo info = list.get(position);
		c_id = info.getId();
		mViewHolder.tv_search_search_number.setText(list.get(position).getSearch());
		mViewHolder.tv_search_company_name.setText(list.get(position).getCompany());
		
		//公司详情
		mViewHolder.ll_black_all.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, CompanyInformationActivity.class);
				i.putExtra("company_id", "" + info.getId());
				context.startActivity(i);
			}
		});
		
		// Only the value 1 counts as collected; any other value shows the collect label.
		if (list.get(position).getIsshou() == 1) {
			mViewHolder.tv_search_company_colletion.setText("取消收藏");
		} else {
			mViewHolder.tv_search_company_colletion.setText("收藏");
		}

		/** 是否是黑名单 */
		if (list.get(position).getIshei() == 1) {
			mViewHolder.tv_search_company_blacklist.setText("取消黑名单");
		} else {
			mViewHolder.tv_search_company_blacklist.setText("黑名单");
		}
		
		// Both branches show a confirmation dialog; OK flips the flag before the request is sent,
		// and the error handlers in initAdd and initCancel flip it back.
		mViewHolder.tv_search_company_colletion.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (1 == list.get(position).getIsshou()) {

					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					View viewContent = View.inflate(context, R.layout.dialog_call_phone, null);

					tv_content = (TextView) viewContent.findViewById(R.id.tv_content);
					tv_content.setVisibility(View.GONE);
					tv_call_phone = (TextView) viewContent.findViewById(R.id.tv_call_phone);
					tv_call_phone.setText("是否取消收藏此专线");

					ok = (Button) viewContent.findViewById(R.id.ok);
					cancel = (Button) viewContent.findViewById(R.id.cancel);

					ok.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// The flag is changed before the request so a second tap opens the
							// opposite dialog; the label itself redraws when a response arrives.
							isShou = false;
							list.get(position).setIsshou(0);
							initCancel(info.getId());
							alertDialog.dismiss();
						}
					});
					cancel.setOnClickListener(new OnClickListener() {

						public void onClick(View v) {
							alertDialog.dismiss();
						}
					});
					builder.setCancelable(false);
					builder.setView(viewContent);
					// alertDialog is a field so the OK and Cancel listeners can dismiss it;
					// showing another dialog overwrites it, and the earlier dialog's buttons then
					// dismiss the newer one.
					alertDialog = builder.show();

				} else {

					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					View viewContent = View.inflate(context, R.layout.dialog_call_phone, null);

					tv_content = (TextView) viewContent.findViewById(R.id.tv_content);
					tv_content.setVisibility(View.GONE);
					tv_call_phone = (TextView) viewContent.findViewById(R.id.tv_call_phone);
					tv_call_phone.setText("是否收藏此专线");

					ok = (Button) viewContent.findViewById(R.id.ok);
					cancel = (Button) viewContent.findViewById(R.id.cancel);

					ok.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							isShou = true;
							list.get(position).setIsshou(1);
							initAdd(info.getId());
							alertDialog.dismiss();
						}
					});
					cancel.setOnClickListener(new OnClickListener() {

						public void onClick(View v) {
							alertDialog.dismiss();
						}
					});
					builder.setCancelable(false);
					builder.setView(viewContent);
					alertDialog = builder.show();

				}

			}
		});

		// Lifting a blacklist entry asks for confirmation and may delete the row; adding one
		// happens at once with no dialog.
		mViewHolder.tv_search_company_blacklist.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				/** 是个黑名单 */
				if (1 == list.get(position).getIshei()) {

					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					View viewContent = View.inflate(context, R.layout.dialog_call_phone, null);

					tv_content = (TextView) viewContent.findViewById(R.id.tv_content);
					tv_content.setVisibility(View.GONE);
					tv_call_phone = (TextView) viewContent.findViewById(R.id.tv_call_phone);
					tv_call_phone.setText("是否取消黑名单");

					ok = (Button) viewContent.findViewById(R.id.ok);
					cancel = (Button) viewContent.findViewById(R.id.cancel);

					ok.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							isHei = false;
							list.get(position).setIshei(0);
							// The position is passed so the row can be removed once the server
							// confirms.
							initCancelBlack(info.getId(), position);
							alertDialog.dismiss();
						}
					});
					cancel.setOnClickListener(new OnClickListener() {

						public void onClick(View v) {
							alertDialog.dismiss();
						}
					});
					builder.setCancelable(false);
					builder.setView(viewContent);
					alertDialog = builder.show();

				} else {

					// The flag is set before the request and redrawn right away, so the label
					// changes before the server replies; initBlack's error handler resets it to 0.
					isHei = true;
					list.get(position).setIshei(1);
					initBlack(info.getId());
					notifyDataSetChanged();

				}

			}
		});

		mViewHolder.ll_company_phone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The number is read when the row is clicked, not when it was bound.
				final String number = list.get(position).getPhone();
				// Calling is offered only for collected companies; otherwise a toast refuses.
				if(1 == list.get(position).getIsshou()){
					
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					View viewContent = View.inflate(context, R.layout.dialog_call_phone, null);

					tv_content = (TextView) viewContent.findViewById(R.id.tv_content);
					tv_call_phone = (TextView) viewContent.findViewById(R.id.tv_call_phone);
					
					tv_call_phone.setText(number);

					ok = (Button) viewContent.findViewById(R.id.ok);
					cancel = (Button) viewContent.findViewById(R.id.cancel);

					ok.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// 调用系统的拨号服务实现电话拨打功能
							// 动作：ACTION_CALL 拨打
							Intent intent = new Intent();
							
							// ACTION_CALL places the call directly instead of opening the dialer,
							// which Android allows only with the CALL_PHONE permission.
							intent.setAction("android.intent.action.CALL");
							// 传递电话号码（号码的标准格式:tel:+电话号码）
							intent.setData(Uri.parse("tel:" + number));
							// 开启打电话的意图
							context.startActivity(intent);
							alertDialog.dismiss();
						}
					});
					cancel.setOnClickListener(new OnClickListener() {

						public void onClick(View v) {
							alertDialog.dismiss();
						}
					});
					builder.setCancelable(false);
					builder.setView(viewContent);
					alertDialog = builder.show();
					
				}else{
					Toast.makeText(context, "只有收藏的公司才能拨打电话", Toast.LENGTH_SHORT).show();
				}

			}
		});

		return convertView;
	}
	
	/**
	 * Cached row views, kept in the row's tag so recycled rows skip findViewById.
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
	 * Shared by every dialog the adapter opens; they point at the views of the most recently built
	 * dialog.
	 */
	private AlertDialog alertDialog;
	private TextView tv_content;
	private TextView tv_call_phone;
	private Button ok;
	private Button cancel;

	/**
	 * Linear search returning the first item with the id, or null when none matches; with
	 * duplicate ids the earliest wins.
	 */
	private SearchCompanyListInfo findById(int id) {
		for (SearchCompanyListInfo item : list) {
			if (item.getId() == id) {
				return item;
			}
		}
		return null;
	}
	
	/** 收藏 */
	public void initAdd(final int id) {
		// The item is looked up before sending so the error path can restore that object even if
		// rows have moved by then; the null check below covers an unknown id.
		final SearchCompanyListInfo item = findById(id);
		// All parameters are in the query string; for id 42 the URL ends with "&c_id=42".
		StringRequest mStringRequest = new StringRequest(Method.GET,
				Config.url + "AppFollow-addFollowCompany?u_id=" + Config.u_id
						+ "&c_id=" + id,
				listener1, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						if (item != null) {
							item.setIsshou(0);
							notifyDataSetChanged();
						}
						errorListener1.onErrorResponse(arg0);
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				Log.i("url", Config.url + "AppFollow-addFollowCompany?u_id=" + Config.u_id
						+ "&c_id=" + id);
				Log.i("Params", "" + map.toString());
				return map;
			}
		};
		// Queued on the application-wide request queue, which delivers responses on the main
		// thread so the listeners can touch views.
		AppApplication.getInstance().addToRequestQueue(mStringRequest);
	}

	/**
	 * A result of 1 redraws and toasts the message; 0 only toasts; any other result is ignored.
	 * The flag was already set to 1 before sending.
	 */
	Response.Listener<String> listener1 = new Response.Listener<String>() {
		@Override
		public void onResponse(String arg0) {
			Log.v("text", arg0);
			Type type = new TypeToken<CollectionCompanyResult>() {}.getType();
			CollectionCompanyResult reData = gson.fromJson(arg0, type);
			if (reData.getResult() == 1) {
				Log.v("Params", reData.getMsg());
				notifyDataSetChanged();
				String msg = reData.getMsg();
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			} else if (reData.getResult() == 0) {
				String msg = reData.getMsg();
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Shared toast for network failures of the collect request, run after the flag is restored.
	 */
	Response.ErrorListener errorListener1 = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError arg0) {
			Toast.makeText(context, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
		}
	};

	/** 取消收藏 */
	public void initCancel(final int id) {
		// Same pattern as initAdd, but a failure puts the collected flag back to 1.
		final SearchCompanyListInfo item = findById(id);
		StringRequest mStringRequest = new StringRequest(Method.GET,
				Config.url + "AppFollow-cancelFollowCompany?u_id=" + Config.u_id
						+ "&c_id=" + id,
				listener4, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						if (item != null) {
							item.setIsshou(1);
							notifyDataSetChanged();
						}
						errorListener4.onErrorResponse(arg0);
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				Log.v("url", Config.url + "AppFollow-cancelFollowCompany?u_id="
						+ Config.u_id + "&c_id=" + id);
				Log.e("Params", "" + map.toString());
				return map;
			}
		};
		AppApplication.getInstance().addToRequestQueue(mStringRequest);
	}

	/**
	 * Same handling as listener1 for the uncollect response, parsed as CanceCompanyResult.
	 */
	Response.Listener<String> listener4 = new Response.Listener<String>() {
		@Override
		public void onResponse(String arg0) {
			Log.v("text", arg0);
			Type type = new TypeToken<CanceCompanyResult>() {}.getType();
			CanceCompanyResult reData = gson.fromJson(arg0, type);
			if (reData.getResult() == 1) {
				Log.v("Params", reData.getMsg());
				notifyDataSetChanged();
				String msg = reData.getMsg();
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			} else if (reData.getResult() == 0) {
				String msg = reData.getMsg();
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}

		}
	};

	Response.ErrorListener errorListener4 = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError arg0) {
			Toast.makeText(context, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
		}
	};

	/** 黑名单 */
	public void initBlack(final int id) {
		// Same pattern as initAdd; a failure clears ishei back to 0.
		final SearchCompanyListInfo item = findById(id);
		StringRequest mStringRequest = new StringRequest(Method.GET,
				Config.url + "AppBlacklist-addBlackCompany?u_id=" + Config.u_id
						+ "&c_id=" + id,
				listener2, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						if (item != null) {
							item.setIshei(0);
							notifyDataSetChanged();
						}
						errorListener2.onErrorResponse(arg0);
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				Log.e("Params", Config.url + "AppBlacklist-addBlackCompany?u_id="
						+ Config.u_id + "&c_id=" + id);
				Log.e("Params", "" + map.toString());
				return map;
			}
		};
		AppApplication.getInstance().addToRequestQueue(mStringRequest);
	}

	/**
	 * Handles the add-to-blacklist response like listener1; rows are never removed here.
	 */
	Response.Listener<String> listener2 = new Response.Listener<String>() {
		@Override
		public void onResponse(String arg0) {
			Log.v("text", arg0);
			Type type = new TypeToken<CompanyGoBlackResult>() {}.getType();
			CompanyGoBlackResult reData = gson.fromJson(arg0, type);
			if (reData.getResult() == 1) {
				Log.v("Params", reData.getMsg());
				notifyDataSetChanged();
				String msg = reData.getMsg();
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			} else if (reData.getResult() == 0) {
				String msg = reData.getMsg();
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		}
	};

	Response.ErrorListener errorListener2 = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError arg0) {
			Toast.makeText(context, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
		}
	};

	/** 取消黑名单 */
	public void initCancelBlack(final int id, final int position) {
        // Stored at once, but the response handler overwrites it with the item's current index.
        this.pos = position;
		// Taken by position, not findById, so the position must still be valid when OK is pressed.
		final SearchCompanyListInfo item = list.get(position);
		StringRequest mStringRequest = new StringRequest(Method.GET,
				Config.url + "AppBlacklist-cancelBlackCompany?u_id=" + Config.u_id
						+ "&c_id=" + id,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String arg0) {
						// The index is recomputed because other rows may have been removed
						// meanwhile. Example: rows A, B, C; B is sent with pos 1, then A succeeds
						// first and is removed, so indexOf(B) returns 0. If B is already gone it
						// returns -1.
						pos = list.indexOf(item);
						listener3.onResponse(arg0);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						// Restores the blacklisted flag, since the row stays in the list on
						// failure.
						item.setIshei(1);
						notifyDataSetChanged();
						errorListener3.onErrorResponse(arg0);
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				Log.v("url", Config.url + "AppBlacklist-cancelBlackCompany?u_id="
						+ Config.u_id + "&c_id=" + id);
				Log.v("Params", "" + map.toString());
				return map;
			}
		};
		AppApplication.getInstance().addToRequestQueue(mStringRequest);
	}

	/**
	 * On result 1 removes the row at pos, then redraws and toasts; on 0 only toasts, leaving the
	 * row with ishei already set to 0.
	 */
	Response.Listener<String> listener3 = new Response.Listener<String>() {
		@Override
		public void onResponse(String arg0) {
			Log.v("text", arg0);
			Type type = new TypeToken<CompanyCanceBlackResult>() {}.getType();
			CompanyCanceBlackResult reData = gson.fromJson(arg0, type);
			if (reData.getResult() == 1) {
				Log.v("Params", reData.getMsg());
				// Skips the removal when indexOf found no match (-1).
				if (pos >= 0) {
					list.remove(pos);
				}
				notifyDataSetChanged();
				String msg = reData.getMsg();
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			} else if (reData.getResult() == 0) {
				String msg = reData.getMsg();
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Shared toast for failures of the blacklist-removal request, run after the flag is restored.
	 */
	Response.ErrorListener errorListener3 = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError arg0) {
			Toast.makeText(context, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
		}
	};
}
