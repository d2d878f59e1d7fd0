/*
 * Response holding only an int result and a message, each with a getter.
 */
package com.example.yunshangqing.zx.result;

/**
 * 缺货线路包月返回
 */
public class PayNewLineMonthResult {
    private int result;
    private String msg;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
