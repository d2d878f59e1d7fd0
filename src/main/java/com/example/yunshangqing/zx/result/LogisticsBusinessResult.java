/*
 * Response wrapper holding an int result, a message and a single LogisticsBusinessInfo as data,
 * all exposed only through getters.
 */
package com.example.yunshangqing.zx.result;

import com.example.yunshangqing.zx.info.LogisticsBusinessInfo;

/**
 * 专线资料返回
 */
public class LogisticsBusinessResult {
    private int result;
    private String msg;
    private LogisticsBusinessInfo data;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public LogisticsBusinessInfo getData() {
        return data;
    }
}
