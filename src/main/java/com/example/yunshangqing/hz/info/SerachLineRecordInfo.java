/*
 * A saved line search: start and end names plus a location for each end; the line record adapter
 * shows only the two names.
 */
package com.example.yunshangqing.hz.info;

/**
 * 搜索线路历史
 */
public class SerachLineRecordInfo {
    private String first;
    private String end;
    private String first_location;
    private String end_location;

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
