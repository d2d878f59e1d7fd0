/*
 * Result code, message and a ProvinceInfo list; the class never assigns its fields, so when
 * unfilled it reports 0, null and null.
 */
package com.example.yunshangqing.hz.result;

import com.example.yunshangqing.hz.info.ProvinceInfo;

import java.util.ArrayList;

/**
 * 省列表返回
 */
public class ProvinceResult {
    private int result;
    private String msg;
    private ArrayList<ProvinceInfo> data;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<ProvinceInfo> getData() {
        return data;
    }
}
