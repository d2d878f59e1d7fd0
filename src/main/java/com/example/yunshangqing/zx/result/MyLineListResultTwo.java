/*
 * Same shape as MyLineListResult, but its list holds MyLineListInfoTwo entries. Those entries add
 * From and To strings and a settable Name.
 */
package com.example.yunshangqing.zx.result;

import com.example.yunshangqing.zx.info.MyLineListInfoTwo;

import java.util.ArrayList;

/**
 * 我的线路列表返回（推广用）
 */
public class MyLineListResultTwo {
    private int result;
    private String msg;
    private ArrayList<MyLineListInfoTwo> data;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<MyLineListInfoTwo> getData() {
        return data;
    }
}
