/*
 * Launcher activity that only shows a dialog offering to install the locker app from the store.
 * Every way of leaving the dialog finishes the activity, so no empty screen is left behind.
 */
package com.evrotia.goscreenlock.theme.eva.getjar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * 桌面入口: 提示安装锁屏主程序
 */
public class GOScreenLockInstallDialog extends Activity {
	private static final String LOCKER_PACKAGE = "com.evrotia.goscreenlock";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new AlertDialog.Builder(this)
				.setTitle(R.string.dialog_title)
				.setMessage(R.string.dialog_message)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + LOCKER_PACKAGE));
						// NEW_TASK lets the store page open in its own task, apart from this
						// activity, which finishes right after.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						finish();
					}
				})
				.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					// Back or a tap outside cancels without any button click, so this listener
					// must finish the activity as well.
					public void onCancel(DialogInterface dialog) {
						finish();
					}
				})
				.show();
	}
}
