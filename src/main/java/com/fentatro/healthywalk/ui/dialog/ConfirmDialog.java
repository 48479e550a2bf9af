/*
 * An AlertDialog built entirely in the constructor: msg is the message, ok runs
 * listener.onConfirm, and cancel has no listener, so it only dismisses. The caller still has to
 * call show().
 */
package com.fentatro.healthywalk.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 确认对话框：显示提示文字，点确定按钮时回调 ConfirmListener，点取消按钮时关闭
 */
public class ConfirmDialog extends AlertDialog {

	public interface ConfirmListener {
		void onConfirm();
	}

	public ConfirmDialog(Context context, final ConfirmListener listener,
			String msg, String ok, String cancel) {
		super(context);
		setMessage(msg);
		setButton(BUTTON_POSITIVE, ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onConfirm();
			}
		});
		setButton(BUTTON_NEGATIVE, cancel, (DialogInterface.OnClickListener) null);
	}
}
