/*
 * Read-only entry with two strings, A_s and Num, and an Addtime held as a long rather than a
 * string.
 */
package com.example.yunshangqing.zx.info;

/**
 * 运股记录
 */
public class RechargeDetailedInfo {
    private String A_s;
    private String Num;
    private long Addtime;

    public String getA_s() {
        return A_s;
    }

    public String getNum() {
        return Num;
    }

    public long getAddtime() {
        return Addtime;
    }
}
