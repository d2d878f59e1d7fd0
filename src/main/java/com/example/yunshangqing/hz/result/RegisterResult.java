/*
 * Result code and message only; reflection fills both, otherwise they stay 0 and null.
 */
package com.example.yunshangqing.hz.result;

/**
 * 注册/验证码/改密码返回
 */
public class RegisterResult {
    private int result;
    private String msg;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
