/*
 * Holds a msg String and an int result as private fields.
 */
package com.example.yunshangqing.zx.result;

public class WXPayResult {

    private String msg;
    private int result;

}
