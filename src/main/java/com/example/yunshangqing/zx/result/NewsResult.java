/*
 * Response with an int result and a message string as its only two fields.
 */
package com.example.yunshangqing.zx.result;

/**
 * 是否有新消息返回
 */
public class NewsResult {
    private int result;
    private String msg;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
