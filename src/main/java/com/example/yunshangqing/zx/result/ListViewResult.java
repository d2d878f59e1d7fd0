/*
 * Response wrapper with an int result, a message and an ArrayList of ListViewInfo items. getData
 * returns the stored list itself, not a copy.
 */
package com.example.yunshangqing.zx.result;

import com.example.yunshangqing.zx.info.ListViewInfo;

import java.util.ArrayList;

/**
 * 线路货源列表返回
 */
public class ListViewResult {
    private int result;
    private String msg;
    private ArrayList<ListViewInfo> data;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<ListViewInfo> getData() {
        return data;
    }
}
