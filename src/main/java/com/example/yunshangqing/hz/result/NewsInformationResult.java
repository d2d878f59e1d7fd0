/*
 * Result code, message and an ArrayList of NewsInformationInfo; no code here assigns them, so
 * getData is null rather than empty when the list is missing.
 */
package com.example.yunshangqing.hz.result;

import com.example.yunshangqing.hz.info.NewsInformationInfo;

import java.util.ArrayList;

/**
 * 某类消息列表返回
 */
public class NewsInformationResult {
    private int result;
    private String msg;
    private ArrayList<NewsInformationInfo> data;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<NewsInformationInfo> getData() {
        return data;
    }
}
