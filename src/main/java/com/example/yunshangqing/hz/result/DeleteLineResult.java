/*
 * Result code plus message, with no setters or constructor arguments, so the values are filled
 * reflectively.
 */
package com.example.yunshangqing.hz.result;

/**
 * 删除线路返回
 */
public class DeleteLineResult {
    private int result;
    private String msg;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
