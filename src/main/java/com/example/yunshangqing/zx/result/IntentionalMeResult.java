/*
 * Same shape as ColletionMeResult and SearchMeResult: an int result, a message and an ArrayList of
 * ColletionMeInfo entries, each exposed by a plain getter.
 */
package com.example.yunshangqing.zx.result;

import com.example.yunshangqing.zx.info.ColletionMeInfo;

import java.util.ArrayList;

/**
 * 对我有意向/新用户列表返回
 */
public class IntentionalMeResult {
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
