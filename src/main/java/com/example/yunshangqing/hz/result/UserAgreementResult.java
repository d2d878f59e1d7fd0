/*
 * Result code, message and one UserAgreementInfo object; reflection alone fills them, so getData
 * is null when nothing was supplied.
 */
package com.example.yunshangqing.hz.result;

import com.example.yunshangqing.hz.info.UserAgreementInfo;

/**
 * 用户协议返回
 */
public class UserAgreementResult {
    private int result;
    private String msg;
    private UserAgreementInfo data;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public UserAgreementInfo getData() {
        return data;
    }
}
