/*
 * Result code and message only, both filled by reflection; when unfilled, getResult returns 0.
 */
package com.example.yunshangqing.hz.result;

/**
 * 移出黑名单返回
 */
public class CompanyCanceBlackResult {
    private int result;
    private String msg;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
