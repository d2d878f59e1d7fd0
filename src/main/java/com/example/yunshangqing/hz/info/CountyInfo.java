package com.example.yunshangqing.hz.info;

/**
 * 县区
 */
public class CountyInfo {
    private String areano;
    private String areaname;

    public String getAreano() {
        return areano;
    }

    public String getAreaname() {
        return areaname;
    }
}
