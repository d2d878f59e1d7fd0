/*
 * Dialog with a title, a message and two buttons whose texts are given at construction; the texts
 * are applied when the dialog builds its view, and taps are passed to an optional listener.
 */
package com.example.yunshangqing.hz.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.example.yunshangqing.R;

/**
 * 带标题、内容、确定和取消按钮的对话框
 */
public class MyButtonDialog extends Dialog {

    /**
     * Callbacks for the two buttons; neither button dismisses the dialog by itself, so the
     * implementation has to.
     */
    public interface ClickListenerInterface {
        void doConfirm();

        void doCancel();
    }

    private String title, message, confirmText, cancelText;
    private ClickListenerInterface clickListenerInterface;

    /**
     * Stores the four texts only; nothing is inflated or shown until onCreate runs on the first
     * show.
     */
    public MyButtonDialog(Context context, String title, String message, String confirmText, String cancelText) {
        super(context);
        this.title = title;
        this.message = message;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
    }

    /**
     * The listener is read at tap time, so it can be set before or after show; if none is set,
     * taps do nothing.
     */
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before setContentView, because Android rejects window features requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(getContext(), R.layout.dialog_my_button, null);
        ((TextView) view.findViewById(R.id.tv_dialog_title)).setText(title);
        ((TextView) view.findViewById(R.id.tv_dialog_message)).setText(message);
        Button confirm = (Button) view.findViewById(R.id.btn_dialog_confirm);
        confirm.setText(confirmText);
        Button cancel = (Button) view.findViewById(R.id.btn_dialog_cancel);
        cancel.setText(cancelText);
        setContentView(view);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListenerInterface != null) {
                    clickListenerInterface.doConfirm();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListenerInterface != null) {
                    clickListenerInterface.doCancel();
                }
            }
        });
    }
}
