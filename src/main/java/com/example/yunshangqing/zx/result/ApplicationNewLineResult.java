/*
 * Response with only an int result and a message string, both read-only.
 */
package com.example.yunshangqing.zx.result;

/**
 * 申请新线路返回
 */
public class ApplicationNewLineResult {
    private int result;
    private String msg;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
