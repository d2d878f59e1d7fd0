/*
 * Carries five string values readable only through getters; nothing in this class assigns them, so
 * each stays null unless set from outside.
 */
package com.example.yunshangqing.zx.info;

/**
 * 客户各项数量
 */
public class CustomerInfo {
    private String a1;
    private String a2;
    private String a3;
    private String a4;
    private String a5;

    public String getA1() {
        return a1;
    }

    public String getA2() {
        return a2;
    }

    public String getA3() {
        return a3;
    }

    public String getA4() {
        return a4;
    }

    public String getA5() {
        return a5;
    }
}
