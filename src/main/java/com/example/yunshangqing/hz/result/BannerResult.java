/*
 * Server reply for the start-page banner: a result code and a single banner record.
 */
package com.example.yunshangqing.hz.result;

import com.example.yunshangqing.hz.info.BannerInfo;

/**
 * 启动页广告图返回
 */
public class BannerResult {
    private int result;
    private BannerInfo data;

    public int getResult() {
        return result;
    }

    public BannerInfo getData() {
        return data;
    }
}
