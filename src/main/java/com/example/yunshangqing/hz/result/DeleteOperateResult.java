/*
 * Result-and-message holder; both values arrive only through reflection and otherwise stay 0 and
 * null.
 */
package com.example.yunshangqing.hz.result;

/**
 * 删除动态返回
 */
public class DeleteOperateResult {
    private int result;
    private String msg;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
