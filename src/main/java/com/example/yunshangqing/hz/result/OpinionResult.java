/*
 * Result code and message with no payload, populated only by reflection.
 */
package com.example.yunshangqing.hz.result;

/**
 * 意见反馈返回
 */
public class OpinionResult {
    private int result;
    private String msg;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
