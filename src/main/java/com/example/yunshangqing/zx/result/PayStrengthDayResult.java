/*
 * Response made of an int result and a message, nothing more.
 */
package com.example.yunshangqing.zx.result;

/**
 * 实力发布包天返回
 */
public class PayStrengthDayResult {
    private int result;
    private String msg;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
