/*
 * Holds one String, Cname, null until set, behind a plain getter and setter.
 */
package com.example.yunshangqing.hz.info;

public class SearchCompanyRecordInfo {

    /**
     * cname : 123
     */

    private String Cname;

    public String getCname() {
        return Cname;
    }

    public void setCname(String Cname) {
        this.Cname = Cname;
    }
}
