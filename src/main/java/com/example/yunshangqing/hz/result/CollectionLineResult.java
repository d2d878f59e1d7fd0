/*
 * Read-only result code and message; nothing here assigns them, so only reflection can fill them.
 */
package com.example.yunshangqing.hz.result;

/**
 * 收藏线路返回
 */
public class CollectionLineResult {
    private int result;
    private String msg;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
