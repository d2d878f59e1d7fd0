/*
 * Holds one line record whose route text is split into From and To by either of two setters,
 * setContent_city or setLine_name, while every other field is a plain stored value. From and To
 * have only getters, so they stay null until one of those setters runs.
 */
package com.example.yunshangqing.hz.info;

public class CollectionLineInfo {

    /**
     * Id : 696
     * Iszhen : 0
     * Search : 精选推荐,首页搜索顶
     * Hit : 152
     * Addtime : 2017-10-31
     * Isjian : 1
     * Istui : 1
     * line_name : 乌鲁木齐市↼鄂伦春自治旗
     * Tid : 37
     */

    private int Id;
    private int Iszhen;
    private String Search;
    /**
     * Hit is a String while Id, Iszhen, Isjian, Istui and Tid are ints, so parse Hit before
     * comparing it as a number.
     */
    private String Hit;
    private String Addtime;
    private int Isjian;
    private int Istui;
    private String line_name;
    private int Tid;
    private String line_own_company;
    private String line_own_phone;
    private String content_city;

    public String getContent_city() {
        return content_city;
    }

    public void setContent_city(String content_city) {
        this.content_city = content_city;
        // content_city is stored before this split, so it stays set if the split fails.
        String[] fromto = content_city.split("⇀");
        From = fromto[0];
        // Splits on ⇀ only: "A⇀B" gives From "A" and To "B", and "A⇀B⇀C" gives To "B" and drops C.
        // "A↼B" or "A⇀" yields a one-element array, so reading index 1 throws
        // ArrayIndexOutOfBoundsException; a null argument throws NullPointerException.
        To = fromto[1];
    }

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public int getIszhen() {
        return Iszhen;
    }

    public void setIszhen(int Iszhen) {
        this.Iszhen = Iszhen;
    }

    public int getIsjian() {
        return Isjian;
    }

    public void setIsjian(int Isjian) {
        this.Isjian = Isjian;
    }

    public int getIstui() {
        return Istui;
    }

    public void setIstui(int Istui) {
        this.Istui = Istui;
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

    public String getLine_own_phone() {
        return line_own_phone;
    }

    public void setLine_own_phone(String line_own_phone) {
        this.line_own_phone = line_own_phone;
    }

    public String getLine_own_company() {
        return line_own_company;
    }

    public void setLine_own_company(String line_own_company) {
        this.line_own_company = line_own_company;
    }

    public String getAddtime() {
        return Addtime;
    }

    public void setAddtime(String Addtime) {
        this.Addtime = Addtime;
    }

    public String getLine_name() {
        return line_name;
    }

    public void setLine_name(String line_name) {
        // Splits as setContent_city does, and on ↼ too (the server's form); whichever of the two
        // setters runs last decides From and To.
        this.line_name = line_name;
        String[] fromto = line_name.split("[⇀↼]");
        From = fromto[0];
        // The character class matches either arrow, so "A↼B" and "A⇀B" give the same From and To.
        // Text with neither arrow throws at index 1, after line_name is already stored.
        To = fromto[1];
    }

    public int getTid() {
        return Tid;
    }

    public void setTid(int Tid) {
        this.Tid = Tid;
    }

    private String From;
    private String To;

    public String getFrom() {
        return From;
    }

    public String getTo() {
        return To;
    }
}
