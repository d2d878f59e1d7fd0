/*
 * Carries one message string as an event payload, set only through the constructor.
 */
package com.example.yunshangqing.hz.info;

public class TwoEvent {
    private String mMsg;

    public TwoEvent(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
