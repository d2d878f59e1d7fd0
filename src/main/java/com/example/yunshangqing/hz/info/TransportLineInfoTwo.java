/*
 * Holds one transport line record with company, phone, Sort, Hit, Search and several int flags.
 * setName also fills From and To by splitting the name, so those two fields have no setters and
 * change only through setName.
 */
package com.example.yunshangqing.hz.info;

public class TransportLineInfoTwo {

    /**
     * Plain int flags with paired getters and setters; no value is checked or derived from them.
     */
    private int Iszhen, Isjian, Istui, Id;
    private String Company, Phone;
    private String Sort, Hit, Search;
    private String From, To;
    private int Isshou;

    public String getSort() {
        return Sort;
    }

    public void setSort(String sort) {
        Sort = sort;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    /**
     * From and To stay null until setName has run.
     */
    public String getTo() {
        return To;
    }

    public String getFrom() {
        return From;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public int getIszhen() {
        return Iszhen;
    }

    public void setIszhen(int iszhen) {
        Iszhen = iszhen;
    }

    public int getIsjian() {
        return Isjian;
    }

    public void setIsjian(int isjian) {
        Isjian = isjian;
    }

    public int getIstui() {
        return Istui;
    }

    public void setIstui(int istui) {
        Istui = istui;
    }

    public String getCompany() {
        return Company;
    }

    public void setCompany(String company) {
        Company = company;
    }

    public String getSearch() {
        return Search;
    }

    public void setSearch(String search) {
        Search = search;
    }

    public String getHit() {
        return Hit;
    }

    public void setHit(String hit) {
        Hit = hit;
    }

    public String getName() {
        return Name;
    }

    /**
     * Splits on ⇀: "A⇀B" gives From "A" and To "B", and "A⇀B⇀C" still gives To "B". A name without
     * ⇀ makes list[1] throw ArrayIndexOutOfBoundsException after Name is already stored, and a
     * null name throws NullPointerException.
     */
    public void setName(String name) {
        Name = name;
        // 用 “⇀” 分割数据（From，To）
        String[] list = name.split("⇀");
        From = list[0];
        To = list[1];
    }

    public int getIsshou() {
        return Isshou;
    }

    public void setIsshou(int isshow) {
        Isshou = isshow;
    }

    private String Name;
}
