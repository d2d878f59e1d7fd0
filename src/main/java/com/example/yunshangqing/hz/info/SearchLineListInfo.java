/*
 * Holds one line search record whose Name setter also splits the route into From and To, while all
 * other fields are plain stored values. From and To have getters only, so they stay null until
 * setName runs.
 */
package com.example.yunshangqing.hz.info;

public class SearchLineListInfo {

    /**
     * Iszhen : 0
     * Search : 收索顶
     * Hit : 47
     * Name : 新疆维吾尔自治区⇀防城港市
     * Id : 60
     * Istui : 1
     * Isjian : 0
     * Isshou : 0
     */

    private int Iszhen;
    private String Company;
    private String Search;
    private String Hit;
    private String Name;
    private String Phone;
    private int Id;
    private int Istui;
    private int Isjian;
    private int Isshou;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    /**
     * Reads a field declared further down; its value comes only from setName.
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

    public void setPhone(String Phone) {
        this.Phone = Phone;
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

    /**
     * Derived fields with no setters; setName rewrites both each time it runs.
     */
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
        // Name is stored before the split, so it stays set even when the split below throws.
        this.Name = Name;
        // "A⇀B" (the server's form) and "A→B" both give From "A" and To "B".
        String[] fromto = Name.split("[⇀→]");
        From = fromto[0];
        // With neither arrow, or only a trailing one as in "A⇀", the array has one element and
        // reading index 1 throws ArrayIndexOutOfBoundsException; "A⇀B→C" gives To "B" and drops C,
        // and a null Name throws NullPointerException.
        To = fromto[1];
    }

    public int getIsshou() {
        return Isshou;
    }

    public void setIsshou(int Isshou) {
        this.Isshou = Isshou;
    }
}
