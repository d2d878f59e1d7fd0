/*
 * Response with an int result and its data as one string, no message.
 */
package com.example.yunshangqing.zx.result;

/**
 * 剩余运股返回
 */
public class SharesBalanceResult {
    private int result;
    private String data;

    public int getResult() {
        return result;
    }

    public String getData() {
        return data;
    }
}
