/*
 * Response holding an int result and a message, exposed by getters only.
 */
package com.example.yunshangqing.zx.result;

/**
 * 定时达包天返回
 */
public class PayTimeDayResult {
    private int result;
    private String msg;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
