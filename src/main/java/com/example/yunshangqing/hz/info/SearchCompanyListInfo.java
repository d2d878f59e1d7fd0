/*
 * Holds one record of Strings and ints behind plain getters and setters, with no derived values
 * and no checks.
 */
package com.example.yunshangqing.hz.info;

public class SearchCompanyListInfo {

    /**
     * Iszhen : 1
     * Search : 收索顶
     * Hit : 1649
     * Id : 60
     * Ishei : 0
     * Isshou : 0
     */

    private int Iszhen;
    private String Company;
    /**
     * Search is stored as one String; nothing here splits it into parts.
     */
    private String Search;
    /**
     * Hit is a String here though Id, Iszhen, Ishei and Isshou are ints, so parse Hit before
     * comparing it as a number.
     */
    private String Hit;
    private String Name;
    /**
     * Phone is a String, so leading zeros are kept.
     */
    private String Phone;
    private int Id;
    /**
     * Ishei and Isshou read 0 until set, the same as an explicit 0.
     */
    private int Ishei;
    private int Isshou;

    public int getIszhen() {
        return Iszhen;
    }

    public void setIszhen(int Iszhen) {
        this.Iszhen = Iszhen;
    }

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
        this.Name = Name;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public int getIshei() {
        return Ishei;
    }

    public void setIshei(int Ishei) {
        this.Ishei = Ishei;
    }

    public int getIsshou() {
        return Isshou;
    }

    public void setIsshou(int Isshou) {
        this.Isshou = Isshou;
    }
}
