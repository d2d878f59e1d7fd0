/*
 * Response carrying an int result and a single string as data, without a message.
 */
package com.example.yunshangqing.zx.result;

/**
 * 运币余额返回
 */
public class YunbiBalanceResult {
    private int result;
    private String data;

    public int getResult() {
        return result;
    }

    public String getData() {
        return data;
    }
}
