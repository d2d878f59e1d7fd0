/*
 * A string status, an int result code, a message and one LoginInfo; only reflection fills them, so
 * any missing one reads as null or 0.
 */
package com.example.yunshangqing.hz.result;

import com.example.yunshangqing.hz.info.LoginInfo;

/**
 * 登录返回
 */
public class LoginResult {
    private String status;
    private int result;
    private String msg;
    private LoginInfo data;

    public String getStatus() {
        return status;
    }

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public LoginInfo getData() {
        return data;
    }
}
