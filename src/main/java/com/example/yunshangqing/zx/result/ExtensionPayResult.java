/*
 * Response holding only an int result and a message, read through getters.
 */
package com.example.yunshangqing.zx.result;

/**
 * 购买首页推广返回
 */
public class ExtensionPayResult {
    private int result;
    private String msg;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
