/*
 * Holds a result code and message that only reflection can set, with no payload.
 */
package com.example.yunshangqing.hz.result;

/**
 * 加入黑名单返回
 */
public class CompanyGoBlackResult {
    private int result;
    private String msg;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
