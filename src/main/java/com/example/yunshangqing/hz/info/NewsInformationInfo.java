/*
 * One entry in a message list: id, title and add time, all kept as strings with getters only.
 */
package com.example.yunshangqing.hz.info;

/**
 * 消息
 */
public class NewsInformationInfo {
    private String Id;
    private String Title;
    private String Addtime;

    public String getId() {
        return Id;
    }

    public String getTitle() {
        return Title;
    }

    public String getAddtime() {
        return Addtime;
    }
}
