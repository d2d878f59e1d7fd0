package com.example.yunshangqing.hz.result;

/**
 * 询价/发布货源的数据
 */
public class InquiryNewsInfo {
}
