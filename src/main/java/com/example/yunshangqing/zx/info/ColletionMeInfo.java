/*
 * Mutable data holder for one entry: Face, Id, Truename, Mark, Address, Company and two times,
 * each read and written through a matching getter and setter with no validation or defaults.
 * Fields stay null, and Addtime stays 0, until set. No method reads another field, so setters can
 * be called in any order.
 */
package com.example.yunshangqing.zx.info;

/**
 * 收藏我的的实体类
 *
 */
public class ColletionMeInfo {
    private String Face;
    private String Id;
    private String Truename;
    /**
     * Addtime is a long while r_time is a String, so the two times are stored in different forms
     * and nothing here converts between them.
     */
    private long Addtime;
    private String Mark;
    private String Address;
    private String r_time;

    public String getCompany() {
        return Company;
    }

    public void setCompany(String company) {
        Company = company;
    }

    /**
     * Company is declared after its accessors, but field order does not affect access, so it
     * behaves like the other fields.
     */
    private String Company;


    public long getAddtime() {
        return Addtime;
    }

    public void setAddtime(long addtime) {
        Addtime = addtime;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getMark() {
        return Mark;
    }

    public void setMark(String mark) {
        Mark = mark;
    }

    public String getTruename() {
        return Truename;
    }

    public void setTruename(String truename) {
        Truename = truename;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getFace() {
        return Face;
    }

    public void setFace(String face) {
        Face = face;
    }

    public String getR_time() {
        return r_time;
    }

    public void setR_time(String r_time) {
        this.r_time = r_time;
    }
}
