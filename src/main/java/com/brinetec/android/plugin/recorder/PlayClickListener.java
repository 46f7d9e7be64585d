/*
 * Click listener that starts playback through the recorder helper held statically by
 * AudioRecorder; the stored dialog reference is not used for playing.
 */
package com.brinetec.android.plugin.recorder;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 【播放】 按钮的监听器
 */
final class PlayClickListener implements OnClickListener {

	final AudioRecorder dialog;
	
	PlayClickListener(AudioRecorder audioRecorder) {
		this.dialog = audioRecorder;
	}
	
	@Override
	public final void onClick(View v) {
		
		AudioRecorder.recordHelper.startPlay();
		
	}

}// end of class
