/*
 * Result code, message and one int payload; all are filled only by reflection, and each int
 * defaults to 0.
 */
package com.example.yunshangqing.hz.result;

/**
 * 评论字数返回
 */
public class CommemtNumberResult {
    private int result;
    private String msg;
    private int data;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public int getData() {
        return data;
    }
}
