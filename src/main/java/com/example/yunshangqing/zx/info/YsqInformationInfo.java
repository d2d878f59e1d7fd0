/*
 * Mutable holder for one post, covering author details, text, flags, likes and attached comments.
 * Scalar values are Strings except Id, which is an int. Zan_list and mem are Lists of Strings, and
 * c_id is an ArrayList of CommentInfo. Accessors copy references only, so a getter returns the
 * same list object the caller set, changes made through either side are shared, and every list
 * stays null until set.
 */
package com.example.yunshangqing.zx.info;

import com.example.yunshangqing.hz.info.CommentInfo;

import java.util.ArrayList;
import java.util.List;

/*云商圈信息实体类*/
public class YsqInformationInfo {
    /**
     * Zan and Zan_list are separate fields, and nothing in this class keeps the two consistent
     * with each other.
     */
    private String Zan;
    private int Id;
    private String Uid;
    private String Is_del;
    private String Addtime;
    private String Content;
    private String Is_tui;
    private String face;

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    private String truename;
    private String mark;
    /**
     * Zan_list is null until setZan_list is called, so callers that iterate it must check for null
     * first.
     */
    private List<String> Zan_list;

    public String getContent_info() {
        return content_info;
    }

    public void setContent_info(String content_info) {
        this.content_info = content_info;
    }

    public String getContent_city() {
        return content_city;
    }

    public void setContent_city(String content_city) {
        this.content_city = content_city;
    }

    private String content_info;
    private String company;
    private String content_city;

    public List<String> getZan_list() {
        return Zan_list;
    }

    public void setZan_list(List<String> zan_list) {
        Zan_list = zan_list;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    /**
     * c_id holds CommentInfo objects, and because it is declared as an ArrayList rather than a
     * List, setC_id accepts only an ArrayList.
     */
    private ArrayList<CommentInfo> c_id;
    private List<String> mem;

    public ArrayList<CommentInfo> getC_id() {
        return c_id;
    }

    public void setC_id(ArrayList<CommentInfo> c_id) {
        this.c_id = c_id;
    }

    public List<String> getMem() {
        return mem;
    }

    public void setMem(List<String> mem) {
        this.mem = mem;
    }


    public String getZan() {
        return Zan;
    }

    public void setZan(String zan) {
        Zan = zan;
    }

    public String getUid() {
        return Uid;
    }

    public void setUid(String uid) {
        Uid = uid;
    }

    /**
     * Id is the only int field, while every other id-like value here, such as Uid, is a String.
     */
    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getIs_del() {
        return Is_del;
    }

    public void setIs_del(String is_del) {
        Is_del = is_del;
    }

    public String getAddtime() {
        return Addtime;
    }

    /**
     * The setter for Addtime is named Addtime rather than following the setX pattern of the other
     * methods, so callers must use this exact name to change the field.
     */
    public void Addtime(String Addtime) {
        this.Addtime = Addtime;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getIs_tui() {
        return Is_tui;
    }

    public void setIs_tui(String is_tui) {
        Is_tui = is_tui;
    }
}
