/*
 * Server reply to cancelling a followed line: a result code and a message.
 */
package com.example.yunshangqing.hz.result;

/**
 * 取消收藏线路返回
 */
public class CancelLineResult {
    private int result;
    private String msg;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
