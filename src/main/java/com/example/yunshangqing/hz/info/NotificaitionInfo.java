/*
 * Wraps a list of OperateInfo records in one private field, data.
 */
package com.example.yunshangqing.hz.info;

import java.util.ArrayList;

/**
 * 通知列表
 */
public class NotificaitionInfo {

    private ArrayList<OperateInfo> data;
}
