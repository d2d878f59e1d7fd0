/*
 * Result code and message holder; no setters exist, so the values come from reflection.
 */
package com.example.yunshangqing.hz.result;

/**
 * 申请成为专线返回
 */
public class MyApplicationResult {
    private int result;
    private String msg;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
