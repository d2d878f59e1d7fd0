/*
 * Result code, message and a list of OperateInfo items; only reflection populates them, so callers
 * must handle a null list.
 */
package com.example.yunshangqing.hz.result;

import com.example.yunshangqing.hz.info.OperateInfo;

import java.util.ArrayList;

/**
 * 商圈动态列表返回
 */
public class OperateResult {
    private int result;
    private String msg;
    private ArrayList<OperateInfo> data;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<OperateInfo> getData() {
        return data;
    }
}
