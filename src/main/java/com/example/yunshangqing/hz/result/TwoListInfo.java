/*
 * Pairs two TransportLineInfo lists, list and list_ad. The setters keep the passed list itself, so
 * later changes by the caller show through the getters.
 */
package com.example.yunshangqing.hz.result;

import com.example.yunshangqing.hz.info.TransportLineInfo;

import java.util.ArrayList;

public class TwoListInfo {
    private ArrayList<TransportLineInfo> list;
    private ArrayList<TransportLineInfo> list_ad;

    public ArrayList<TransportLineInfo> getList_ad() {
        return list_ad;
    }

    public void setList_ad(ArrayList<TransportLineInfo> list_ad) {
        this.list_ad = list_ad;
    }

    public ArrayList<TransportLineInfo> getList() {
        return list;
    }

    public void setList(ArrayList<TransportLineInfo> list) {
        this.list = list;
    }


}
