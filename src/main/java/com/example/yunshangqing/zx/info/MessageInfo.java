/*
 * Mutable holder for one message entry with ten String fields: ids, content, intro, type code,
 * time, title and two status flags. Every value, including the time and the flags, is kept as
 * text, so callers must parse or compare strings themselves. Getters and setters only copy
 * references and make no checks.
 */
package com.example.yunshangqing.zx.info;

/**
 * 消息界面的实体类
 *
 */
public class MessageInfo {
    private String Id;
    private String Uid;
    private String Tid;
    private String Content;
    private String Intro;
    private String Ty;
    /**
     * Addtime is a String here, unlike the long Addtime in some sibling info classes, so time
     * values cannot be passed between them without conversion.
     */
    private String Addtime;
    private String Title;
    /**
     * Isrec and Isread are plain Strings, so their states are compared as text, not as booleans.
     */
    private String Isrec;
    private String Isread;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getUid() {
        return Uid;
    }

    public void setUid(String uid) {
        Uid = uid;
    }

    public String getTid() {
        return Tid;
    }

    public void setTid(String tid) {
        Tid = tid;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getIntro() {
        return Intro;
    }

    public void setIntro(String intro) {
        Intro = intro;
    }

    public String getTy() {
        return Ty;
    }

    public void setTy(String ty) {
        Ty = ty;
    }

    public String getAddtime() {
        return Addtime;
    }

    public void setAddtime(String addtime) {
        Addtime = addtime;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getIsrec() {
        return Isrec;
    }

    public void setIsrec(String isrec) {
        Isrec = isrec;
    }

    public String getIsread() {
        return Isread;
    }

    public void setIsread(String isread) {
        Isread = isread;
    }
}
