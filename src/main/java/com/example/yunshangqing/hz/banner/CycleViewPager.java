package com.example.yunshangqing.hz.banner;

/**
 * 轮播控件（StartActivity 中只作为字段类型）
 */
public class CycleViewPager {
}
