/*
 * Declares a class with no fields or methods, so instances carry no data.
 */
package com.example.yunshangqing.hz.info;

public class RegisterInfo {
}
