/*
 * Holds one line's details as String fields plus an int Id, with no derived values. Unlike the
 * line classes that split a route text, Name is stored whole and the two ends come from their own
 * fields.
 */
package com.example.yunshangqing.hz.info;

public class LineInformationInfo {

    /**
     * eid_detail : 鄂乌铁路泉州外部堆场
     * onecar_detail : 2.1米*1.6米*1.6米
     * E_place_name : 伊犁）
     * S_place_name : 鄂温克族自治旗）
     * Name : 黑龙江省懒~伊犁哈萨克自治州
     * Id : 282
     */

    private String Company;
    /**
     * The three detail fields are free text passed through unchanged.
     */
    private String eid_detail;
    private String onecar_detail;
    private String fid_detail;
    /**
     * E_place_name and S_place_name are set apart from Name, so nothing keeps them matching the
     * route held in Name.
     */
    private String E_place_name;
    private String S_place_name;
    private String Name;
    /**
     * Id stays 0 until setId runs, since it is an int.
     */
    private int Id;

    public String getCompany() {
        return Company;
    }

    public void setCompany(String Company) {
        this.Company = Company;
    }

    public String getEid_detail() {
        return eid_detail;
    }

    public void setEid_detail(String eid_detail) {
        this.eid_detail = eid_detail;
    }

    public String getOnecar_detail() {
        return onecar_detail;
    }

    public void setOnecar_detail(String onecar_detail) {
        this.onecar_detail = onecar_detail;
    }

    public String getFid_detail() {
        return fid_detail;
    }

    public void setFid_detail(String fid_detail) {
        this.fid_detail = fid_detail;
    }

    public String getE_place_name() {
        return E_place_name;
    }

    public void setE_place_name(String E_place_name) {
        this.E_place_name = E_place_name;
    }

    public String getS_place_name() {
        return S_place_name;
    }

    public void setS_place_name(String S_place_name) {
        this.S_place_name = S_place_name;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }
}
