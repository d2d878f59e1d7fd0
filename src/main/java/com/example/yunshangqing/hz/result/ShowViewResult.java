/*
 * Result code, message and a single string payload, all filled only by reflection.
 */
package com.example.yunshangqing.hz.result;

/**
 * 首页广告图返回
 */
public class ShowViewResult {
    private int result;
    private String msg;
    private String data;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
