/*
 * Keeps the running Application in a static field so any code can reach one shared Volley request
 * queue, and sets up the image loader with default settings at start.
 */
package com.example.yunshangqing.hz.application;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：全局唯一的 Volley 请求队列，并初始化 Universal Image Loader
 */
public class AppApplication extends Application {

    private static AppApplication instance;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public static AppApplication getInstance() {
        return instance;
    }

    /**
     * The queue is built lazily on the first request and then reused for all later ones.
     */
    public <T> void addToRequestQueue(Request<T> request) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(request);
    }
}
