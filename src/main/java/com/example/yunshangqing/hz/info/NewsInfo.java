/*
 * One message's detail: title, content and add time, all strings with getters only.
 */
package com.example.yunshangqing.hz.info;

/**
 * 消息详情
 */
public class NewsInfo {
    private String Title;
    private String Content;
    private String Addtime;

    public String getTitle() {
        return Title;
    }

    public String getContent() {
        return Content;
    }

    public String getAddtime() {
        return Addtime;
    }
}
