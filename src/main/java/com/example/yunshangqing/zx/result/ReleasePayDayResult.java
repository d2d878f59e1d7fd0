/*
 * Response made of an int result and a message, with no data payload.
 */
package com.example.yunshangqing.zx.result;

/**
 * 自定义发布包天返回
 */
public class ReleasePayDayResult {
    private int result;
    private String msg;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
