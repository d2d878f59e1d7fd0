/*
 * Only a result code and a TwoListInfo payload, with no message field; reflection fills both.
 */
package com.example.yunshangqing.hz.result;

/**
 * 线路列表返回
 */
public class TransportLineResultTwo {
    private int result;
    private TwoListInfo data;

    public int getResult() {
        return result;
    }

    public TwoListInfo getData() {
        return data;
    }
}
