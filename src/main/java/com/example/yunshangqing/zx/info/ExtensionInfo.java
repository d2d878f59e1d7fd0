/*
 * Mutable record of five strings. Only price and End_time can be both read and written. Uid,
 * Location and Start_time have setters but no getters, so code holding an instance cannot read
 * those three back.
 */
package com.example.yunshangqing.zx.info;

/**
 * 首页推广位
 */
public class ExtensionInfo {
    private String price;
    private String Uid;
    private String Location;
    private String End_time;
    private String Start_time;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setUid(String uid) {
        Uid = uid;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getEnd_time() {
        return End_time;
    }

    public void setEnd_time(String end_time) {
        End_time = end_time;
    }

    public void setStart_time(String start_time) {
        Start_time = start_time;
    }
}
