/*
 * Click listener that closes the AudioRecorder dialog it was built with, whichever button it is
 * attached to.
 */
package com.brinetec.android.plugin.recorder;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 关闭对话框的按钮监听器
 */
final class DismissListener implements OnClickListener {

	final AudioRecorder dialog;
	
	DismissListener(AudioRecorder audioRecorder) {
		this.dialog = audioRecorder;
	}
	
	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}

}
