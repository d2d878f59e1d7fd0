/*
 * Response wrapper with an int result, a message and an ArrayList of ColletionMeInfo. This is the
 * same entry type used by ColletionMeResult and IntentionalMeResult.
 */
package com.example.yunshangqing.zx.result;

import com.example.yunshangqing.zx.info.ColletionMeInfo;

import java.util.ArrayList;

/**
 * 搜索我的列表返回
 */
public class SearchMeResult {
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
