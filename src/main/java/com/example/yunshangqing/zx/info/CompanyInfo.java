/*
 * Mutable holder for a company's operating details: Car_type, Isinsurance, People, House and Year.
 * All are kept as Strings and pass through unchecked getters and setters, so flag-like values such
 * as 0 or 1 stay text and callers must parse them.
 */
package com.example.yunshangqing.zx.info;

/**
 * 公司运营情况实体类
 *
 */
public class CompanyInfo {
    /**
     * Car_type : 1
     * Isinsurance : 0
     * People : 1
     * House : 0
     */
    private String Car_type;
    private String Isinsurance;
    private String People;
    private String House;
    /**
     * Year does not appear in the sample values above the fields, and like the others it stays
     * null until set.
     */
    private String Year;

    public String getYear() {
        return Year;
    }

    public void setYear(String year) {
        Year = year;
    }

    public String getCar_type() {
        return Car_type;
    }

    public void setCar_type(String car_type) {
        Car_type = car_type;
    }

    public String getIsinsurance() {
        return Isinsurance;
    }

    public void setIsinsurance(String isinsurance) {
        Isinsurance = isinsurance;
    }

    public String getPeople() {
        return People;
    }

    public void setPeople(String people) {
        People = people;
    }

    public String getHouse() {
        return House;
    }

    public void setHouse(String house) {
        House = house;
    }
}
