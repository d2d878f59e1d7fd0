/*
 * Result code, message and a list of SearchCompanyRecordInfo; the values come only from
 * reflection, so a missing list reads as null, not as an empty list.
 */
package com.example.yunshangqing.hz.result;

import com.example.yunshangqing.hz.info.SearchCompanyRecordInfo;

import java.util.ArrayList;

/**
 * 搜索公司历史返回
 */
public class SearchCompanyRecordResult {
    private int result;
    private String msg;
    private ArrayList<SearchCompanyRecordInfo> data;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<SearchCompanyRecordInfo> getData() {
        return data;
    }
}
