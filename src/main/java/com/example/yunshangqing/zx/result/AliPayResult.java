/*
 * Response wrapper holding an int result, a message and one PayInfo object as data, all read
 * through getters only.
 */
package com.example.yunshangqing.zx.result;

import com.example.yunshangqing.zx.info.PayInfo;

/**
 * 充值下单返回
 */
public class AliPayResult {
    private int result;
    private String msg;
    private PayInfo data;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public PayInfo getData() {
        return data;
    }
}
