/*
 * Event object carrying a message string, which has no getter here.
 */
package com.example.yunshangqing.hz.info;

/**
 * EventBus 事件：收到后刷新页面
 */
public class FirstEvent {
    private String mMsg;

    public FirstEvent(String msg) {
        mMsg = msg;
    }
}
