/*
 * Result code, message and a list of MyReleaseGoodsInfo; all three are set only by reflection, and
 * the list stays null if the source omits it.
 */
package com.example.yunshangqing.hz.result;

import com.example.yunshangqing.hz.info.MyReleaseGoodsInfo;

import java.util.ArrayList;

/**
 * 我发布的货源返回
 */
public class MyReleaseGoodsResult {
    private int result;
    private String msg;
    private ArrayList<MyReleaseGoodsInfo> data;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<MyReleaseGoodsInfo> getData() {
        return data;
    }
}
