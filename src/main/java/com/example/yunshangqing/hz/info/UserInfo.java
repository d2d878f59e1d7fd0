/*
 * Holds the u_phone, u_face, u_company, u_address and u_truename strings of a user record with
 * paired getters and setters and no checks or derived values, so each field stays null until its
 * setter is called.
 */
package com.example.yunshangqing.hz.info;

public class UserInfo {

    private String u_phone;
    private String u_face;
    private String u_company;
    private String u_address;
    private String u_truename;

    public String getU_phone() {
        return u_phone;
    }

    public void setU_phone(String u_phone) {
        this.u_phone = u_phone;
    }

    public String getU_face() {
        return u_face;
    }

    public void setU_face(String u_face) {
        this.u_face = u_face;
    }

    public String getU_company() {
        return u_company;
    }

    public void setU_company(String u_company) {
        this.u_company = u_company;
    }

    public String getU_address() {
        return u_address;
    }

    public void setU_address(String u_address) {
        this.u_address = u_address;
    }

    public String getU_truename() {
        return u_truename;
    }

    public void setU_truename(String u_truename) {
        this.u_truename = u_truename;
    }
}
