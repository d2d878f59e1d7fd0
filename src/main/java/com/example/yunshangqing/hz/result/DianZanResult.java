/*
 * Result code and message read through getters; when unfilled, they stay 0 and null.
 */
package com.example.yunshangqing.hz.result;

/**
 * 点赞返回
 */
public class DianZanResult {
    private int result;
    private String msg;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
