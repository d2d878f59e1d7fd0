/*
 * Holds one String Picpath, null until set, behind a plain getter and setter.
 */
package com.example.yunshangqing.hz.info;

public class PicpathInfo {

    private String Picpath;

    public String getPicpath() {
        return Picpath;
    }

    public void setPicpath(String Picpath) {
        this.Picpath = Picpath;
    }
}
