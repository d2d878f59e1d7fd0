/*
 * One comment: an id, the commenting company and the text. The id can be set but has no getter
 * here, while company and text can be both read and written.
 */
package com.example.yunshangqing.hz.info;

/**
 * 评论
 */
public class CommentInfo {
    private int cid;
    private String comment_company;
    private String content;

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getComment_company() {
        return comment_company;
    }

    public void setComment_company(String comment_company) {
        this.comment_company = comment_company;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
