/*
 * Holds a notice-list reply: a result code, a message and OperateInfo entries.
 */
package com.example.yunshangqing.hz.result;

import com.example.yunshangqing.hz.info.OperateInfo;

import java.util.ArrayList;

/**
 * 公告列表
 */

public class NotificationResult {
    private int result;
    private String msg;
    private ArrayList<OperateInfo> data;
}
