/*
 * Loads the current user's company-search history from the server and shows it in a list. Tapping
 * a history row copies its company name into the search box. The search button checks the typed
 * name and opens the result screen, and the clear button empties the list on the device only. A
 * FirstEvent posted on EventBus makes the fragment fetch the history again. The input field is
 * kept in a static field so that the static cancel() can empty it without holding a fragment
 * instance.
 */
package com.example.yunshangqing.hz.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.yunshangqing.R;
import com.example.yunshangqing.hz.activity.SearchCompanyResultActivity;
import com.example.yunshangqing.hz.adapter.SerachComparyRecordAdapter;
import com.example.yunshangqing.hz.application.AppApplication;
import com.example.yunshangqing.hz.info.FirstEvent;
import com.example.yunshangqing.hz.info.SearchCompanyRecordInfo;
import com.example.yunshangqing.hz.result.SearchCompanyRecordResult;
import com.example.yunshangqing.hz.utils.Config;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SerachCompanyFragment extends Fragment implements View.OnClickListener {

    private ListView lv_company_item;
    /**
     * Set in initUi and again in onResume, and set back to null in onDestroyView only while it
     * still points to this fragment's own input.
     */
    private static EditText et_company_name;
    private Button btn_search_company;
    private Button btn_search_clear;
    private String[] values = new String[]{"","","",""};
    private SerachComparyRecordAdapter adapter;
    /**
     * Holds the rows shown in the list. It is replaced by initNet and again by each successful
     * response, and the row-click listener looks up entries in it by position.
     */
    private ArrayList<SearchCompanyRecordInfo> info;
    private View serach_company_view;
    private Gson gson = new Gson();

    /**
     * Handles the history response. A result of 1 shows the list, or hides it when data is null. A
     * result of 0 shows the server message as a toast, and any other code changes nothing.
     */
    Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            // 公司搜索记录列表
            Log.v("text",response);
            // The reply can arrive after the fragment has been detached, when getActivity() would
            // return null, so the response is dropped.
            if (!isAdded()) {
                return;
            }
            SearchCompanyRecordResult result = gson.fromJson(response,SearchCompanyRecordResult.class);
            if (result.getResult() == 1) {
                info = result.getData();
                if (info != null) {
                    lv_company_item.setVisibility(View.VISIBLE);
                    // A new adapter is built from each response, so list positions always match
                    // the entries in info.
                    adapter = new SerachComparyRecordAdapter(getActivity(), info);
                    lv_company_item.setAdapter(adapter);
                } else {
                    lv_company_item.setVisibility(View.GONE);
                }
                Log.v("Params",result.getMsg());
            } else if (result.getResult() == 0) {
                String msg = result.getMsg();
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Failed requests are ignored, so the list keeps whatever it showed before.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        serach_company_view = inflater.inflate(R.layout.fragment_search_company_layout,container,false);
        return serach_company_view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps the subscription alive across view
        // re-creation. This means an event can arrive while no view exists.
        EventBus.getDefault().register(this);
    }

    /**
     * Does nothing while no fragment view has set the static field.
     */
    public static void cancel(){
        if (et_company_name == null) {
            return;
        }
        et_company_name.setText("");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Points the shared static field back at this fragment's input each time it resumes, so
        // cancel() clears the box on screen.
        et_company_name = (EditText) serach_company_view.findViewById(R.id.et_company_name);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Compares by identity, so destroying one fragment's view does not unhook an input that
        // another instance has stored since.
        if (serach_company_view != null && et_company_name == serach_company_view.findViewById(R.id.et_company_name)) {
            et_company_name = null;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initUi has to run first, because initEvent uses the buttons that initUi looks up.
        initUi(view);
        initEvent();
        initNet();
    }

    private void initUi(View view) {
        lv_company_item = (ListView) view.findViewById(R.id.lv_company_item);
        et_company_name = (EditText) view.findViewById(R.id.et_company_name);
        btn_search_company = (Button) view.findViewById(R.id.btn_search_company);
        btn_search_clear = (Button) view.findViewById(R.id.btn_search_clear);
        lv_company_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position comes from the adapter built on this same list. After the list is
                // cleared it has no rows, so no click can arrive.
                SearchCompanyRecordInfo info_ = info.get(position);
                String Cname = info_.getCname();
                et_company_name.setText(Cname);
            }
        });
    }
    /**
     * Runs on the main thread despite the method's name, and simply reloads the history.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventBackground(FirstEvent firstEvent) {
        initNet();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initEvent() {
        btn_search_clear.setOnClickListener(this);
        btn_search_company.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // 查询公司
            case R.id.btn_search_company:
                // The checks run in order: empty text, then an exact match with one of four
                // generic words, then a trimmed length below 2. For example, " a " passes the
                // first two checks, but trims to "a" with length 1 and is rejected.
                if (et_company_name.getText().toString().equals("")){
                    Toast.makeText(getActivity(), "请输入公司名称", Toast.LENGTH_SHORT).show();
                } else if (et_company_name.getText().toString().equals("物流")||
                        et_company_name.getText().toString().equals("货运")||
                        et_company_name.getText().toString().equals("公司")||
                        et_company_name.getText().toString().equals("有限")){
                    Toast.makeText(getActivity(), "您搜索的名称太广泛，请精确一些！", Toast.LENGTH_SHORT).show();
                }  else if ((et_company_name.getText().toString().trim().length())<2){
                    Toast.makeText(getActivity(), "您搜索的名称太广泛，请精确一些！", Toast.LENGTH_SHORT).show();
                } else {
                        // The untrimmed text is sent as "name", together with the global
                        // Config.u_id.
                        Intent intent = new Intent(getActivity(),SearchCompanyResultActivity.class);
                        intent.putExtra("name",et_company_name.getText().toString());
                        intent.putExtra("u_id", Config.u_id);
                        startActivity(intent);
                    }
                    break;
                // 清除搜索记录
                case R.id.btn_search_clear:
                // Empties only the list held on the device; no request is sent to the server.
                if (info != null) {
                    info.clear();
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    public void initNet(){
        // Empties info before sending the request, and the response handler replaces it later.
        info = new ArrayList<>();
        // The user id is sent in the query string of a GET. The getParams map stays empty and is
        // only logged.
        StringRequest request = new StringRequest(Request.Method.GET, Config.url + "AppLine-getCompanyHistory?u_id=" + Config.u_id, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params= new HashMap<String, String>();
                Log.e("Params", Config.url + "AppLine-getCompanyHistory");
                Log.e("Params",""+params.toString());
                return params;
            }
        };
        // 将请求添加到请求队列
        AppApplication.getInstance().addToRequestQueue(request);
    }

}
