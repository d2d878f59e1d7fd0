/*
 * Server reply with a city list: a result code, a message and the area records the city adapter
 * can show.
 */
package com.example.yunshangqing.hz.result;

import com.example.yunshangqing.hz.info.CityInfo;

import java.util.ArrayList;

/**
 * 市列表返回
 */
public class CityResult {
    private int result;
    private String msg;
    private ArrayList<CityInfo> data;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<CityInfo> getData() {
        return data;
    }
}
