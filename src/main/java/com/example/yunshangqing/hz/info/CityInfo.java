/*
 * One area record with a code and a name; the list adapters show only the name.
 */
package com.example.yunshangqing.hz.info;

/**
 * 市
 */
public class CityInfo {
    private String areano;
    private String areaname;

    public String getAreano() {
        return areano;
    }

    public String getAreaname() {
        return areaname;
    }
}
