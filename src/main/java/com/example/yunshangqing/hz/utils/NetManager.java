/*
 * Wraps the system ConnectivityManager, fetched once in the constructor, to report whether any
 * network is connected, or Wi-Fi in particular.
 */
package com.example.yunshangqing.hz.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态判断
 */
public class NetManager {

    private ConnectivityManager manager;

    public NetManager(Context context) {
        manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    // 是否有可用的网络
    public boolean isOpenNetwork() {
        // getActiveNetworkInfo returns null when there is no default network, so the null check
        // comes before isConnected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // 当前网络是否为 WIFI
    public boolean isOpenWifi() {
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
