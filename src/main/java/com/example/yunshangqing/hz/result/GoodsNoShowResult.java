/*
 * Holds only a result code and message, set by reflection and never by this class.
 */
package com.example.yunshangqing.hz.result;

/**
 * 货源设为过期返回
 */
public class GoodsNoShowResult {
    private int result;
    private String msg;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
