/*
 * Result code and message with getters only, so reflection must supply them.
 */
package com.example.yunshangqing.hz.result;

/**
 * 修改头像/图片返回
 */
public class UpdateFaceResult {
    private int result;
    private String msg;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
