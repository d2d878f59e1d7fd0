/*
 * Result code, message and a single NewsInfo object, filled only reflectively; getData returns
 * null when nothing was supplied.
 */
package com.example.yunshangqing.hz.result;

import com.example.yunshangqing.hz.info.NewsInfo;

/**
 * 消息详情返回
 */
public class NewsInfoResult {
    private int result;
    private String msg;
    private NewsInfo data;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public NewsInfo getData() {
        return data;
    }
}
