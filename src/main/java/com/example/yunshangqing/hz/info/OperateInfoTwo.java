/*
 * Holds one record like OperateInfo's but splits face and company into my_ and other_ pairs and
 * keeps mem as a String array, all through plain getters and setters with no derived values.
 */
package com.example.yunshangqing.hz.info;

import java.util.ArrayList;

public class OperateInfoTwo {
    private int Id;
    private String Uid;
    private String Is_del;
    /**
     * other_face and other_company are set apart from my_face and my_company; nothing here links
     * or swaps the two pairs.
     */
    private String other_face;
    private String other_company;
    /**
     * Zan is one String with no list form here, unlike OperateInfo's Zan_list.
     */
    private String Zan;
    private String str_time;
    private String Content;
    private String Is_tui;
    /**
     * mem is a String[], unlike the List<String> in OperateInfo; setMem stores the given array
     * itself, so changing its elements later changes what getMem returns.
     */
    private String[] mem;
    private String my_face;
    private String my_company;
    /**
     * c_id is null until set, and the setter keeps the caller's list rather than a copy.
     */
    private ArrayList<CommentInfo> c_id;

    public ArrayList<CommentInfo> getC_id() {
        return c_id;
    }

    public void setC_id(ArrayList<CommentInfo> c_id) {
        this.c_id = c_id;
    }

    public String[] getMem() {
        return mem;
    }

    public void setMem(String[] mem) {
        this.mem = mem;
    }

    public String getZan() {
        return Zan;
    }

    public void setZan(String zan) {
        Zan = zan;
    }

    public String getOther_company() {
        return other_company;
    }

    public void setOther_company(String other_company) {
        this.other_company = other_company;
    }

    public String getOther_face() {
        return other_face;
    }

    public void setOther_face(String other_face) {
        this.other_face = other_face;
    }

    public String getUid() {
        return Uid;
    }

    public void setUid(String uid) {
        Uid = uid;
    }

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

    public String getStr_time() {
        return str_time;
    }

    public void setStr_time(String str_time) {
        this.str_time = str_time;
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

    public String getMy_face() {
        return my_face;
    }

    public void setMy_face(String my_face) {
        this.my_face = my_face;
    }

    public String getMy_company() {
        return my_company;
    }

    public void setMy_company(String my_company) {
        this.my_company = my_company;
    }
}
