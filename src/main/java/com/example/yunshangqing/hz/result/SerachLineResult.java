/*
 * Result code, message and a list of TransportLineInfoTwo items; the fields are set only
 * reflectively, so an absent list yields null from getData.
 */
package com.example.yunshangqing.hz.result;

import com.example.yunshangqing.hz.info.TransportLineInfoTwo;

import java.util.ArrayList;

/**
 * 搜索线路/公司结果返回
 */
public class SerachLineResult {
    private int result;
    private String msg;
    private ArrayList<TransportLineInfoTwo> data;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<TransportLineInfoTwo> getData() {
        return data;
    }
}
