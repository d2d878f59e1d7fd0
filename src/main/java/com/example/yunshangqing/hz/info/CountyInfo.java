package com.example.yunshangqing.hz.info;

/**
 * 县区（与市同一形状：areano、areaname）
 */
public class CountyInfo extends CityInfo {
}
