/*
 * Response carrying just an int result and a message, read through getters.
 */
package com.example.yunshangqing.zx.result;

/**
 * 价格发布包月返回
 */
public class PayPriceMonthResult {
    private int result;
    private String msg;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
