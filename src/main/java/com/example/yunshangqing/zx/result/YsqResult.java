/*
 * Response wrapper with an int result, a message, an int count and an ArrayList of YsqInfo entries
 * as data. The count is held separately from the list.
 */
package com.example.yunshangqing.zx.result;

import com.example.yunshangqing.zx.info.YsqInfo;

import java.util.ArrayList;

/**
 * 商圈未读消息返回
 */
public class YsqResult {
    private int result;
    private String msg;
    private int count;
    private ArrayList<YsqInfo> data;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public int getCount() {
        return count;
    }

    public ArrayList<YsqInfo> getData() {
        return data;
    }
}
