/*
 * Response wrapper holding an int result, a message and one YsqInformationInfo object as data,
 * each available only through a getter.
 */
package com.example.yunshangqing.zx.result;

import com.example.yunshangqing.zx.info.YsqInformationInfo;

/**
 * 商圈动态详情返回
 */
public class YsqInformationResult {
    private int result;
    private String msg;
    private YsqInformationInfo data;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public YsqInformationInfo getData() {
        return data;
    }
}
