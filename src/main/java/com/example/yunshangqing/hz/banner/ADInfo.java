package com.example.yunshangqing.hz.banner;

/**
 * 轮播图的一条数据（StartActivity 中只作为字段类型）
 */
public class ADInfo {
}
