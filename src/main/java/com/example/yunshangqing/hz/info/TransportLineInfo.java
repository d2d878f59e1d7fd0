/*
 * Holds one line record whose Name setter splits the route into From and To, the only derived
 * values; From and To have no setters and stay null until setName runs.
 */
package com.example.yunshangqing.hz.info;

public class TransportLineInfo {

    /**
     * Iszhen : 0
     * Search : 精选推荐,首页搜索顶
     * Hit : 455
     * Name : 兴安盟乌兰浩特→安庆市
     * Id : 11
     * Istui : 1
     * Isjian : 1
     * Isshou : 0
     * Sort : 6
     */

    private int Iszhen;
    private String Company;
    private String Search;
    private String Hit;
    private String Name;
    private String Phone;
    private int Id;
    private int Istui;
    /**
     * Isjian, Isshou and Sort are Strings here while Istui, Iszhen and Id are ints, and
     * SearchLineListInfo holds Isjian and Isshou as ints, so compare these with equals and parse
     * them before arithmetic.
     */
    private String Isjian;
    private String Isshou;
    private String Sort;

    public String getSort() {
        return Sort;
    }

    public void setSort(String sort) {
        Sort = sort;
    }

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getTo() {
        return To;
    }

    public String getFrom() {
        return From;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public int getIszhen() {
        return Iszhen;
    }

    public void setIszhen(int Iszhen) {
        this.Iszhen = Iszhen;
    }

    public String getIsjian() {
        return Isjian;
    }

    public void setIsjian(String Isjian) {
        this.Isjian = Isjian;
    }

    public int getIstui() {
        return Istui;
    }

    public void setIstui(int Istui) {
        this.Istui = Istui;
    }

    private String From;
    private String To;

    public String getCompany() {
        return Company;
    }

    public void setCompany(String Company) {
        this.Company = Company;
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

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        // "A⇀B" and "A→B" (the server's forms) both give From "A" and To "B".
        this.Name = Name;
        // Name is already stored when this runs, so it stays set if the split throws.
        String[] fromto = Name.split("[⇀→]");
        From = fromto[0];
        // One-element results, from text with no arrow or only a trailing one such as "A→", make
        // index 1 throw ArrayIndexOutOfBoundsException; "A→B⇀C" gives To "B" and drops C.
        To = fromto[1];
    }

    public String getIsshou() {
        return Isshou;
    }

    public void setIsshou(String Isshou) {
        this.Isshou = Isshou;
    }
}
