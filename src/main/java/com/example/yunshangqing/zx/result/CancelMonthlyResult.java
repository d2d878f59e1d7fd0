/*
 * Response carrying just an int result and a message, each exposed by a getter.
 */
package com.example.yunshangqing.zx.result;

/**
 * 取消包月返回
 */
public class CancelMonthlyResult {
    private int result;
    private String msg;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
