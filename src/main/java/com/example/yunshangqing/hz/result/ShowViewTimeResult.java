/*
 * Result code, message and an int payload; if reflection does not fill them, both ints read 0.
 */
package com.example.yunshangqing.hz.result;

/**
 * 首页广告时间返回
 */
public class ShowViewTimeResult {
    private int result;
    private String msg;
    private int data;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public int getData() {
        return data;
    }
}
