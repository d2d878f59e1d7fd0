/*
 * Response with just an int result and a message, each read-only.
 */
package com.example.yunshangqing.zx.result;

/**
 * 商圈消息设为已读返回
 */
public class ReadResult {
    private int result;
    private String msg;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
