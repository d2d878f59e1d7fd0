/*
 * Holds six String values whose names start with u_, each behind a plain getter and setter, null
 * until set and stored without checks.
 */
package com.example.yunshangqing.hz.info;

public class LoginInfo {

    /**
     * u_id : 20
     */

    private String u_id;
    private String u_phone;
    private String u_mark;
    private String u_avatar;
    private String u_company;
    private String u_nickname;

    /**
     * u_id is a String, not a number, so compare it with equals rather than ==, and parse it if a
     * numeric id is needed.
     */
    public String getU_id() {
        return u_id;
    }

    public void setU_id(String u_id) {
        this.u_id = u_id;
    }

    public String getU_phone() {
        return u_phone;
    }

    public void setU_phone(String u_phone) {
        this.u_phone = u_phone;
    }

    public String getU_mark() {
        return u_mark;
    }

    public void setU_mark(String u_mark) {
        this.u_mark = u_mark;
    }

    public String getU_avatar() {
        return u_avatar;
    }

    public void setU_avatar(String u_avatar) {
        this.u_avatar = u_avatar;
    }

    public String getU_company() {
        return u_company;
    }

    public void setU_company(String u_company) {
        this.u_company = u_company;
    }

    public String getU_nickname() {
        return u_nickname;
    }

    public void setU_nickname(String u_nickname) {
        this.u_nickname = u_nickname;
    }
}
