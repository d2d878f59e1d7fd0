/*
 * Response wrapper with an int result, a message and an ArrayList of ConsumptionInfo as data.
 * getData hands out the stored list directly.
 */
package com.example.yunshangqing.zx.result;

import com.example.yunshangqing.zx.info.ConsumptionInfo;

import java.util.ArrayList;

/**
 * 消费记录返回
 */
public class ConsumptionResult {
    private int result;
    private String msg;
    private ArrayList<ConsumptionInfo> data;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<ConsumptionInfo> getData() {
        return data;
    }
}
