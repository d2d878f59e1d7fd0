/*
 * Carries one message String, set only by the constructor and read by getMsg.
 */
package com.example.yunshangqing.hz.info;

public class ThreeEvent {
    private String mMsg;

    public ThreeEvent(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
