/*
 * Confirm-button listener that returns the recorded file path to the JavaScript callback, with
 * status 0 and a success message, and then closes the dialog.
 */
package com.brinetec.android.plugin.recorder;

import android.view.View;
import android.view.View.OnClickListener;

import com.brinetec.android.plugin.record.RecordState;

/**
 * 确认按钮的监听器，录音完成后回调 JS 并关闭对话框
 */
final class RecordConfirmListener implements OnClickListener {
	
	final AudioRecorder dialog;
	
	RecordConfirmListener(AudioRecorder audioRecorder) {
		this.dialog = audioRecorder;
	}
	
	@Override
	public final void onClick(View v) {
		
		// Clicks are ignored while recording runs or after a failed recording, so the callback
		// only fires for a finished file.
		if(RecordState.recording){
			return;
		}
		
		if(RecordState.failed){
			return;
		}
		
		String filepath = RecordState.filePath;
		
		AudioRecorder.recordHelper.exeJsMethodFromFuncs(AudioRecorder.callbackName, 0, "录音成功", filepath);
		dialog.dismiss();
	}

}
