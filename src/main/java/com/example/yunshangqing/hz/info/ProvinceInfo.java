package com.example.yunshangqing.hz.info;

/**
 * 省（与市同一形状：areano、areaname）
 */
public class ProvinceInfo extends CityInfo {
}
