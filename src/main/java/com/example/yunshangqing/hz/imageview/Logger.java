/*
 * Declares five logging levels, v, d, i, w and e, each taking a tag, a message and optionally a
 * Throwable and returning an int, the same shapes as android.util.Log's static methods.
 */
package com.example.yunshangqing.hz.imageview;

public abstract interface Logger {
    public abstract int v(String tag, String msg);

    public abstract int v(String tag, String msg, Throwable tr);

    public abstract int d(String tag, String msg);

    public abstract int d(String tag, String msg, Throwable tr);

    public abstract int i(String tag, String msg);

    public abstract int i(String tag, String msg, Throwable tr);

    public abstract int w(String tag, String msg);

    public abstract int w(String tag, String msg, Throwable tr);

    public abstract int e(String tag, String msg);

    public abstract int e(String tag, String msg, Throwable tr);
}
