/*
 * Response with only an int result and a message string, both read-only.
 */
package com.example.yunshangqing.zx.result;

/**
 * 实力发布包月返回
 */
public class PayStrengthMonthResult {
    private int result;
    private String msg;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
