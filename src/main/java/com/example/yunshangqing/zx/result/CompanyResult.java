/*
 * Response wrapper holding an int result, a message and a single CompanyInfo as data, each exposed
 * only by a getter.
 */
package com.example.yunshangqing.zx.result;

import com.example.yunshangqing.zx.info.CompanyInfo;

/**
 * 公司简介返回
 */
public class CompanyResult {
    private int result;
    private String msg;
    private CompanyInfo data;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public CompanyInfo getData() {
        return data;
    }
}
