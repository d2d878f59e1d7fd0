/*
 * Same shape as SharesBalanceResult: an int result and a single string as data.
 */
package com.example.yunshangqing.zx.result;

/**
 * 我的运股返回
 */
public class SharesNumberResult {
    private int result;
    private String data;

    public int getResult() {
        return result;
    }

    public String getData() {
        return data;
    }
}
