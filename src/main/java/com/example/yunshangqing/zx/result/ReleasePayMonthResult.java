/*
 * Response holding only an int result and a message string, both read-only.
 */
package com.example.yunshangqing.zx.result;

/**
 * 自定义发布包月返回
 */
public class ReleasePayMonthResult {
    private int result;
    private String msg;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
