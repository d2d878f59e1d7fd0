/*
 * Owns one ProgressDialog that can be shown and hidden repeatedly; a tap outside the dialog does
 * not close it.
 */
package com.example.yunshangqing.hz.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 网络请求时显示的加载框
 */
public class ProgressView {

    private ProgressDialog dialog;

    public ProgressView(Context context) {
        dialog = new ProgressDialog(context);
        dialog.setCanceledOnTouchOutside(false);
    }

    public void showProgress(String message) {
        // The message is updated even when the dialog is already up; show is skipped in that case
        // so it is not shown twice.
        dialog.setMessage(message);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void cancelProgress() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
