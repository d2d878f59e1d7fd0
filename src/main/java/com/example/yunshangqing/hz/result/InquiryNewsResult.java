/*
 * Result code and message with getters only; reflection supplies both values, or they keep their
 * defaults.
 */
package com.example.yunshangqing.hz.result;

/**
 * 询价/发布货源返回
 */
public class InquiryNewsResult {
    private int result;
    private String msg;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
