/*
 * Read-only holder of seven string fields and one int, call_phone, each exposed by a getter. The
 * class has no setters or constructor, so the int defaults to 0 and the strings to null until
 * filled from outside.
 */
package com.example.yunshangqing.zx.info;

/**
 * 线路上的货源
 */
public class ListViewInfo {
    private String face;
    private String first;
    private String end;
    private String new_content;
    private String intro;
    private String r_time;
    private String phone;
    private int call_phone;

    public String getFace() {
        return face;
    }

    public String getFirst() {
        return first;
    }

    public String getEnd() {
        return end;
    }

    public String getNew_content() {
        return new_content;
    }

    public String getIntro() {
        return intro;
    }

    public String getR_time() {
        return r_time;
    }

    public String getPhone() {
        return phone;
    }

    public int getCall_phone() {
        return call_phone;
    }
}
