/*
 * The same Id and Name pair as MyLineListInfo, plus From and To strings. Only Name has a setter,
 * so callers can change the name but none of the other three fields.
 */
package com.example.yunshangqing.zx.info;

/**
 * 我的线路（推广用）
 */
public class MyLineListInfoTwo {
    private String Id;
    private String Name;
    private String From;
    private String To;

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getFrom() {
        return From;
    }

    public String getTo() {
        return To;
    }
}
