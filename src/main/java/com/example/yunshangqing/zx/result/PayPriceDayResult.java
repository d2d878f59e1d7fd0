/*
 * Response with an int result and a message string, no data payload.
 */
package com.example.yunshangqing.zx.result;

/**
 * 价格发布包天返回
 */
public class PayPriceDayResult {
    private int result;
    private String msg;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
