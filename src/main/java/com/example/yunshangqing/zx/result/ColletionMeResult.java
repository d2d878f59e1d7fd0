/*
 * Response wrapper with an int result, a message and an ArrayList of ColletionMeInfo entries as
 * data. The getter returns the stored list itself, not a copy.
 */
package com.example.yunshangqing.zx.result;

import com.example.yunshangqing.zx.info.ColletionMeInfo;

import java.util.ArrayList;

/**
 * 收藏我的列表返回
 */
public class ColletionMeResult {
    private int result;
    private String msg;
    private ArrayList<ColletionMeInfo> data;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<ColletionMeInfo> getData() {
        return data;
    }
}
