/*
 * Global static settings: server endpoints built once from system properties with defaults, plus
 * mutable fields holding the logged-in user's state, which initInfor resets.
 */
package com.example.yunshangqing.hz.utils;

import android.graphics.Bitmap;

public class Config {

    /**
     * Read once when Config is loaded, so setting the property later changes neither this value
     * nor the URLs built from it.
     */
    public static final String pictureurl = System.getProperty("yunshangqing.server", "http://203.0.113.10:8090");// 后台地址,可用系统属性指向本机
    /**
     * With server S, url is S + "/index.php/" and WXurl is S + "/wxpay/".
     */
    public static final String url = pictureurl + "/index.php/";
    public static final String WXurl = pictureurl + "/wxpay/";
    public static final String versionurl = System.getProperty("yunshangqing.version", "http://update-host.example/version.txt");// 版本文件地址
    public static String u_id = "";// 登录以后的以后的用户id
    public static int commnentNumber;// 评论个数
    public static String u_phone = "";// 登录以后的以后的用户phone
    public static String phone = "";// 登录以后的以后的用户接收验证码的phone
    public static String u_mark = "";// 登录以后的以后的用户生日
    public static String u_nickname = "";// 昵称
    public static String u_company = "";// 公司
    public static String u_avatar = "";// 头像
    public static String pwd = "";// 登录密码
    public static String balance = "";// 余额
    public static String status = "";// 微信支付的状态
    public static boolean isUpdate = false;// 判断版本
    public static Bitmap Other_pic;
    public static String mark = "";// 初始化是否执行点推送
    public static Bitmap Paper_pic;

    /**
     * Clears the login fields. commnentNumber, isUpdate, Other_pic and Paper_pic keep their
     * values, and u_phone becomes a single space rather than empty.
     */
    public static void initInfor() {
        u_id = "";
        u_phone = " ";
        u_mark = "";
        u_nickname = "";
        u_company = "";
        u_avatar = "";
        pwd = "";
        phone = "";
        balance = "";
        status = "";
        mark = "";
    }
}
