/*
 * Response with an int result and two separate string arrays, data1 and data2, returned as stored
 * rather than copied.
 */
package com.example.yunshangqing.zx.result;

/**
 * 充值金额列表返回
 */
public class RechargeMoneyResult {
    private int result;
    private String[] data1;
    private String[] data2;

    public int getResult() {
        return result;
    }

    public String[] getData1() {
        return data1;
    }

    public String[] getData2() {
        return data2;
    }
}
