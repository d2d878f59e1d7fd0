/*
 * Holds the agreement text as one string with a getter.
 */
package com.example.yunshangqing.hz.info;

/**
 * 用户协议
 */
public class UserAgreementInfo {
    private String content;

    public String getContent() {
        return content;
    }
}
