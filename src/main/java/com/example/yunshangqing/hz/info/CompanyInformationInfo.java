/*
 * Holds one company record as ten String fields behind plain getters and setters, with no derived
 * values and no checks on input.
 */
package com.example.yunshangqing.hz.info;

public class CompanyInformationInfo {

    /**
     * Id : 68
     * Iszhen : 0
     * Isjian : 1
     * Hit : 0
     * Search : 精选推荐,首页搜索顶
     */

    private String Id;
    /**
     * Id, Iszhen and Isjian are Strings here though ints in CollectionLineInfo, and Hit is a
     * String in both, so compare these with equals and parse them before any arithmetic; null
     * means never set.
     */
    private String Iszhen;
    private String Isjian;
    /**
     * Paper_pic, and Other_pic below, each hold a single String; no method here turns either into
     * a list.
     */
    private String Paper_pic;
    private String Hit;
    private String Company;
    private String Intro;
    private String Other_pic;
    private String Search;
    /**
     * line_info is kept as one String; nothing here splits it into parts.
     */
    private String line_info;

    public String getLine_info() {
        return line_info;
    }

    public void setLine_info(String line_info) {
        this.line_info = line_info;
    }

    public String getIsjian() {
        return Isjian;
    }

    public void setIsjian(String Isjian) {
        this.Isjian = Isjian;
    }

    public String getIszhen() {
        return Iszhen;
    }

    public void setIszhen(String Iszhen) {
        this.Iszhen = Iszhen;
    }

    public String getOther_pic() {
        return Other_pic;
    }

    public void setOther_pic(String Other_pic) {
        this.Other_pic = Other_pic;
    }

    public String getPaper_pic() {
        return Paper_pic;
    }

    public void setPaper_pic(String Paper_pic) {
        this.Paper_pic = Paper_pic;
    }

    public String getSearch() {
        return Search;
    }

    public void setSearch(String Search) {
        this.Search = Search;
    }

    public String getHit() {
        return Hit;
    }

    public void setHit(String Hit) {
        this.Hit = Hit;
    }

    public String getCompany() {
        return Company;
    }

    public void setCompany(String Company) {
        this.Company = Company;
    }

    public String getIntro() {
        return Intro;
    }

    public void setIntro(String Intro) {
        this.Intro = Intro;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }
}
