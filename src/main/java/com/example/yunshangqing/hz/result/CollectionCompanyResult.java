/*
 * Server reply to saving a company as a favourite: a result code and a message.
 */
package com.example.yunshangqing.hz.result;

/**
 * 收藏公司返回
 */
public class CollectionCompanyResult {
    private int result;
    private String msg;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
