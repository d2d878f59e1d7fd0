/*
 * Server reply for the blacklist: a result code, a message and a list of company search records.
 */
package com.example.yunshangqing.hz.result;

import com.example.yunshangqing.hz.info.SearchCompanyListInfo;

import java.util.ArrayList;

/**
 * 黑名单列表返回
 */
public class BlackListResult {
    private int result;
    private String msg;
    private ArrayList<SearchCompanyListInfo> data;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<SearchCompanyListInfo> getData() {
        return data;
    }
}
