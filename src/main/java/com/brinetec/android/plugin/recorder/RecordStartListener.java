/*
 * Starts a recording capped at MAX_RECORD_SECONDS and starts the RecordTimer loop that counts the
 * seconds on screen.
 */
package com.brinetec.android.plugin.recorder;

import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * 【录制】 按钮的监听器
 */
final class RecordStartListener implements OnClickListener {

	final AudioRecorder dialog;
	
	RecordStartListener(AudioRecorder audioRecorder) {
		this.dialog = audioRecorder;
	}
	
	public final void onClick(View v) {
		// Both buttons stay disabled until RecordTimer passes the limit and re-enables them.
		dialog.recordButton.setEnabled(false);
		dialog.playButton.setEnabled(false);
		
		String strResult = AudioRecorder.recordHelper.startRecord(AudioRecorder.MAX_RECORD_SECONDS);
		Log.d("recorder", strResult);
		
		dialog.timeText.setVisibility(View.VISIBLE);
		dialog.handler.post(dialog.timerTask);
	}
}
