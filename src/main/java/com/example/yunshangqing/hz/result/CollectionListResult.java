/*
 * Result code, message and a CollectionLineInfo list, filled only by reflection; when unfilled,
 * getResult gives 0 and getData gives null, so check data before iterating.
 */
package com.example.yunshangqing.hz.result;

import com.example.yunshangqing.hz.info.CollectionLineInfo;

import java.util.ArrayList;

/**
 * 收藏列表返回
 */
public class CollectionListResult {
    private int result;
    private String msg;
    private ArrayList<CollectionLineInfo> data;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<CollectionLineInfo> getData() {
        return data;
    }
}
