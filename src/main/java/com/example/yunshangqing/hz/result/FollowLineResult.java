/*
 * Result code, message and a FollowLineInfo list; nothing here assigns the fields, so the list is
 * null unless reflection sets it.
 */
package com.example.yunshangqing.hz.result;

import com.example.yunshangqing.hz.info.FollowLineInfo;

import java.util.ArrayList;

/**
 * 关注线路列表返回
 */
public class FollowLineResult {
    private int result;
    private String msg;
    private ArrayList<FollowLineInfo> data;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<FollowLineInfo> getData() {
        return data;
    }
}
