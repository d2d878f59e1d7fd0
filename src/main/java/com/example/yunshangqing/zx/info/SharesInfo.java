/*
 * Wraps a single String, Ysq_jyg, with a plain getter and setter and no checks.
 */
package com.example.yunshangqing.zx.info;

/**
 * 个人股份的实体
 *
 */
public class SharesInfo {
    private String Ysq_jyg;

    public String getYsq_jyg() {
        return Ysq_jyg;
    }

    public void setYsq_jyg(String ysq_jyg) {
        Ysq_jyg = ysq_jyg;
    }
}
