/*
 * Bare result code and message, each assigned only by reflection and never by a constructor.
 */
package com.example.yunshangqing.hz.result;

/**
 * 发表评论返回
 */
public class SendCommentResult {
    private int result;
    private String msg;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
