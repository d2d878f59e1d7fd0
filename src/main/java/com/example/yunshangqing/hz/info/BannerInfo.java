/*
 * Holds a list of PicpathInfo entries beside an int Count; no code here keeps Count equal to the
 * list's size, so either may change alone.
 */
package com.example.yunshangqing.hz.info;

import java.util.ArrayList;

/**
 * 首页轮播
 */
public class BannerInfo {
    private ArrayList<PicpathInfo> Pic;
    private int Count;

    public ArrayList<PicpathInfo> getPic() {
        return Pic;
    }

    public void setPic(ArrayList<PicpathInfo> Pic) {
        this.Pic = Pic;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int Count) {
        this.Count = Count;
    }
}
