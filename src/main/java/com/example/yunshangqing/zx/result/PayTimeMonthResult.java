/*
 * Response of an int result and a message string with no data field.
 */
package com.example.yunshangqing.zx.result;

/**
 * 定时达包月返回
 */
public class PayTimeMonthResult {
    private int result;
    private String msg;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
