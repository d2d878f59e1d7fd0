/*
 * Response wrapper with an int result, a message and an ArrayList of MyLineListInfo Id and Name
 * pairs, read through getters only.
 */
package com.example.yunshangqing.zx.result;

import com.example.yunshangqing.zx.info.MyLineListInfo;

import java.util.ArrayList;

/**
 * 我的线路列表返回
 */
public class MyLineListResult {
    private int result;
    private String msg;
    private ArrayList<MyLineListInfo> data;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<MyLineListInfo> getData() {
        return data;
    }
}
