/*
 * Result code, message and a list of CountyInfo entries; the fields are set only reflectively, so
 * getData returns null when the list is absent.
 */
package com.example.yunshangqing.hz.result;

import com.example.yunshangqing.hz.info.CountyInfo;

import java.util.ArrayList;

/**
 * 县区列表返回
 */
public class CountyResult {
    private int result;
    private String msg;
    private ArrayList<CountyInfo> data;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<CountyInfo> getData() {
        return data;
    }
}
