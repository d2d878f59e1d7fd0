/*
 * Holds one record of text fields, a time string, lists of strings and a list of CommentInfo
 * entries, each behind a plain getter and setter. Several values come in two forms, a raw String
 * and a list (Zan and Zan_list, Pic_str and Pic_list), and no code here derives one from the
 * other, so each must be set on its own and the two can disagree.
 */
package com.example.yunshangqing.hz.info;

import java.util.ArrayList;
import java.util.List;

/**
 * 操作
 */
public class OperateInfo {

    /**
     * Id : 4
     * Uid : u_169
     * Is_del : 0
     * Is_tui : 3
     * content_city : 衡阳市==>漯河市
     * face : u0
     * str_time : 2017-11-01 10:07:59
     * Zan : b59|b59|
     * Pic_str : ["1515029226501531003.png"]
     * content_info : UY没UV
     */

    private int Id;
    /**
     * Uid is a String while Id and U_ID are ints; the three are separate fields and nothing here
     * keeps U_ID and Uid in step.
     */
    private String Uid;
    /**
     * Is_del and Is_tui are Strings, so compare them with equals; null means never set.
     */
    private String Is_del;
    private String Is_tui;
    private String content_city;
    private String face;
    private String str_time;
    private String Content;
    private String company;
    private String Zan;
    private String mark;
    private String content_info;
    private String truename;
    /**
     * mem is a List<String> here but a String[] in OperateInfoTwo, so code moving values between
     * the two classes must convert.
     */
    private List<String> mem;
    private List<String> Zan_list;
    private ArrayList<String> Pic_list;
    private String Pic_str;
    private ArrayList<CommentInfo> c_id;
    private int U_ID;

    public int getU_ID() {
        return U_ID;
    }

    /**
     * The parameter differs from the field only in case, so the bare U_ID on the next line is the
     * field.
     */
    public void setU_ID(int u_ID) {
        U_ID = u_ID;
    }

    public ArrayList<String> getPic_list() {
        return Pic_list;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getPic_list; the
     * other list setters here do the same.
     */
    public void setPic_list(ArrayList<String> pic_list) {
        Pic_list = pic_list;
    }

    public String getPic_str() {
        return Pic_str;
    }

    public void setPic_str(String pic_str) {
        Pic_str = pic_str;
    }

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

    public void setZan(String Zan) {
        this.Zan = Zan;
    }

    public String getUid() {
        return Uid;
    }

    public void setUid(String Uid) {
        this.Uid = Uid;
    }

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getIs_del() {
        return Is_del;
    }

    public void setIs_del(String Is_del) {
        this.Is_del = Is_del;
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

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getIs_tui() {
        return Is_tui;
    }

    public void setIs_tui(String Is_tui) {
        this.Is_tui = Is_tui;
    }
}
