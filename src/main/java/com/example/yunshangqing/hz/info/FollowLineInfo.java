/*
 * A followed line: an id, start and end names and a location for each end, exposed only through
 * getters.
 */
package com.example.yunshangqing.hz.info;

/**
 * 关注的线路
 */
public class FollowLineInfo {
    private int Id;
    private String first;
    private String end;
    private String first_location;
    private String end_location;

    public int getId() {
        return Id;
    }

    public String getFirst() {
        return first;
    }

    public String getEnd() {
        return end;
    }

    public String getFirst_location() {
        return first_location;
    }

    public String getEnd_location() {
        return end_location;
    }
}
