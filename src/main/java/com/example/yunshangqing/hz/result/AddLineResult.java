/*
 * Server reply to adding a followed line: a result code and a message.
 */
package com.example.yunshangqing.hz.result;

/**
 * 添加关注线路返回
 */
public class AddLineResult {
    private int result;
    private String msg;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
