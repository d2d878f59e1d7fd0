/*
 * Response carrying an int result and a message, both exposed through getters.
 */
package com.example.yunshangqing.zx.result;

/**
 * 修改资料返回
 */
public class UserInfoUpdateResult {
    private int result;
    private String msg;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
