/*
 * Result code, message and a list of SerachLineRecordInfo records; nothing here writes the fields,
 * so getData returns null when the list was never set.
 */
package com.example.yunshangqing.hz.result;

import com.example.yunshangqing.hz.info.SerachLineRecordInfo;

import java.util.ArrayList;

/**
 * 搜索线路历史返回
 */
public class SerachLineRecordResult {
    private int result;
    private String msg;
    private ArrayList<SerachLineRecordInfo> data;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<SerachLineRecordInfo> getData() {
        return data;
    }
}
