/*
 * Response with an int result and a message string and nothing else.
 */
package com.example.yunshangqing.zx.result;

/**
 * 修改公司简介返回
 */
public class CompanyIntroResult {
    private int result;
    private String msg;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
