package com.example.yunshangqing.hz.info;

/**
 * 省
 */
public class ProvinceInfo {
    private String areano;
    private String areaname;

    public String getAreano() {
        return areano;
    }

    public String getAreaname() {
        return areaname;
    }
}
