/*
 * Read-only entry of four strings: Cid, face, Ty and Addtime. Unlike RechargeDetailedInfo, Addtime
 * here is a string, not a long.
 */
package com.example.yunshangqing.zx.info;

/**
 * 商圈未读消息
 */
public class YsqInfo {
    private String Cid;
    private String face;
    private String Ty;
    private String Addtime;

    public String getCid() {
        return Cid;
    }

    public String getFace() {
        return face;
    }

    public String getTy() {
        return Ty;
    }

    public String getAddtime() {
        return Addtime;
    }
}
