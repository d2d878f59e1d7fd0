/*
 * Response wrapper whose data is one CustomerInfo, alongside an int result and a message, all
 * read-only through getters.
 */
package com.example.yunshangqing.zx.result;

import com.example.yunshangqing.zx.info.CustomerInfo;

/**
 * 客户数量返回
 */
public class CustomerResult {
    private int result;
    private String msg;
    private CustomerInfo data;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public CustomerInfo getData() {
        return data;
    }
}
