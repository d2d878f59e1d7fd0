/*
 * Carries seven String values, each behind its own getter and setter, with no logic linking them
 * and nothing derived from any of them; a caller fills the fields it has and reads them back one
 * by one.
 */
package com.example.yunshangqing.hz.info;

/**
 * 关于应用
 */
public class AboutAPPInfo {

    /**
     * Ysq_shiming :
     * Ysq_xieyi :
     * Ysq_vesion :
     * Ysq_hezuoweixin :
     * Ysq_youxiang :
     * Ysq_lianxiweixin :
     * Ysq_mudi :
     */

    private String Ysq_shiming;
    /**
     * These fields and Ysq_shiming above start as null, and each setter stores its argument
     * unchecked, so an unset or empty value reaches callers as is; test for null before showing
     * any of them.
     */
    private String Ysq_xieyi;
    private String Ysq_vesion;
    private String Ysq_hezuoweixin;
    private String Ysq_youxiang;
    private String Ysq_lianxiweixin;
    private String Ysq_mudi;

    public String getYsq_shiming() {
        return Ysq_shiming;
    }

    public void setYsq_shiming(String Ysq_shiming) {
        this.Ysq_shiming = Ysq_shiming;
    }

    public String getYsq_xieyi() {
        return Ysq_xieyi;
    }

    public void setYsq_xieyi(String Ysq_xieyi) {
        this.Ysq_xieyi = Ysq_xieyi;
    }

    public String getYsq_vesion() {
        return Ysq_vesion;
    }

    public void setYsq_vesion(String Ysq_vesion) {
        this.Ysq_vesion = Ysq_vesion;
    }

    public String getYsq_hezuoweixin() {
        return Ysq_hezuoweixin;
    }

    public void setYsq_hezuoweixin(String Ysq_hezuoweixin) {
        this.Ysq_hezuoweixin = Ysq_hezuoweixin;
    }

    public String getYsq_youxiang() {
        return Ysq_youxiang;
    }

    public void setYsq_youxiang(String Ysq_youxiang) {
        this.Ysq_youxiang = Ysq_youxiang;
    }

    public String getYsq_lianxiweixin() {
        return Ysq_lianxiweixin;
    }

    public void setYsq_lianxiweixin(String Ysq_lianxiweixin) {
        this.Ysq_lianxiweixin = Ysq_lianxiweixin;
    }

    public String getYsq_mudi() {
        return Ysq_mudi;
    }

    public void setYsq_mudi(String Ysq_mudi) {
        this.Ysq_mudi = Ysq_mudi;
    }
}
