/*
 * Reacts to connectivity broadcasts. On a connected network it toasts whether the link is Wi-Fi or
 * mobile; in any other state it opens a confirm dialog whose cancel button ends the process. The
 * dialog is kept in a field so the click callbacks act on the same instance that was shown.
 */
package com.example.yunshangqing.hz.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.widget.Toast;

import com.example.yunshangqing.hz.utils.MyButtonDialog;

public class NetBroadCastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            switch (wifiState) {
                default:
                    break;

            }
        }
        // 监听网络连接，包括wifi和移动数据的打开和关闭,以及连接上可用的连接都会接到监听

        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {

            // 获取联网状态的NetworkInfo对象

            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // The network state is read from the broadcast's own extra, which describes the
            // network this broadcast is about.
            NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            //获取的State对象则代表着连接成功与否等状态
            NetworkInfo.State state = info.getState();

            // Any state other than CONNECTED, such as CONNECTING or DISCONNECTED, opens the
            // dialog. A connected network of a type other than Wi-Fi or mobile shows nothing.
            if (NetworkInfo.State.CONNECTED == state) {

                //判断网络类型

                if (info.getType() == ConnectivityManager.TYPE_WIFI) {

                    Toast.makeText(context, "当前网络类型为WIFI", Toast.LENGTH_SHORT).show();

                } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {

                    Toast.makeText(context, "当前网络类型2G/3G/4G", Toast.LENGTH_SHORT).show();

                }

            } else {
                // Each non-connected broadcast builds a new dialog and overwrites the field, so
                // the callbacks act on the most recent one.
                dialog = new MyButtonDialog(context, "提示", "网络连接失败，是否重新连接！", "确定", "取消");
                dialog.show();
                dialog.setClicklistener(new MyButtonDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        dialog.dismiss();
                    }

                    @Override
                    public void doCancel() {
                        // Ends the whole app process, not only the dialog.
                        System.exit(0);
                    }
                });
            }

        }
    }

    /**
     * Read inside the anonymous listener at click time, not captured when the listener is created.
     */
    MyButtonDialog dialog;

}
