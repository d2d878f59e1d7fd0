/*
 * Server reply to cancelling a company favourite: a result code and a message.
 */
package com.example.yunshangqing.hz.result;

/**
 * 取消收藏公司返回
 */
public class CanceCompanyResult {
    private int result;
    private String msg;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
