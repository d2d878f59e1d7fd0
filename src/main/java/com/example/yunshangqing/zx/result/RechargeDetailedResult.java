/*
 * Response wrapper with an int result and an ArrayList of RechargeDetailedInfo entries. Unlike
 * most result classes here, it has no message field.
 */
package com.example.yunshangqing.zx.result;

import com.example.yunshangqing.zx.info.RechargeDetailedInfo;

import java.util.ArrayList;

/**
 * 运股记录返回
 */
public class RechargeDetailedResult {
    private int result;
    private ArrayList<RechargeDetailedInfo> data;

    public int getResult() {
        return result;
    }

    public ArrayList<RechargeDetailedInfo> getData() {
        return data;
    }
}
