/*
 * Mutable holder for a logistics company profile: address, real name, company, avatar, phone, an
 * intro text and two picture fields. Each field is a String read and written through its own
 * getter and setter with no validation, so any value, including null, passes straight through. No
 * field depends on another.
 */
package com.example.yunshangqing.zx.info;

/**
 * 物流企业
 */
public class LogisticsBusinessInfo {

    /**
     * u_address
     * u_truename
     * u_company : 41
     * u_avatar
     * u_phone
     * new_intro : 6666666
     *
     * u_paper_pic
     * u_other_pic
     */
    private String u_address;
    private String u_truename;
    /**
     * u_company holds whatever text is set. The sample value 41 above is numeric text, so callers
     * should not assume it is a readable name.
     */
    private String u_company;
    private String u_avatar;
    private String u_phone;
    private String new_intro;

    /**
     * The two picture fields are declared apart from the others and have no example values in the
     * sample list. Like every field here, they stay null until set.
     */
    private String u_other_pic;
    private String u_paper_pic;

    public String getU_paper_pic() {
        return u_paper_pic;
    }

    public void setU_paper_pic(String u_paper_pic) {
        this.u_paper_pic = u_paper_pic;
    }

    public String getU_other_pic() {
        return u_other_pic;
    }

    public void setU_other_pic(String u_other_pic) {
        this.u_other_pic = u_other_pic;
    }

    public String getNew_intro() {
        return new_intro;
    }

    public void setNew_intro(String new_intro) {
        this.new_intro = new_intro;
    }

    public String getU_phone() {
        return u_phone;
    }

    public void setU_phone(String u_phone) {
        this.u_phone = u_phone;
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
