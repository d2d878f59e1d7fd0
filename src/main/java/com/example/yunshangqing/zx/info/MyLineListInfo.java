/*
 * Read-only pair of strings, Id and Name, exposed through getters only.
 */
package com.example.yunshangqing.zx.info;

/**
 * 我的线路
 */
public class MyLineListInfo {
    private String Id;
    private String Name;

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }
}
