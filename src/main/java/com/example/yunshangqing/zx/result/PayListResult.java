/*
 * Response wrapper whose data is an ArrayList of plain Object, so this class fixes no element
 * type.
 */
package com.example.yunshangqing.zx.result;

import java.util.ArrayList;

/**
 * 价格列表返回
 */
public class PayListResult {
    private int result;
    private String msg;
    private ArrayList<Object> data;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<Object> getData() {
        return data;
    }
}
