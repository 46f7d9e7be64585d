/*
 * Runnable that ticks once a second on the dialog's handler, showing elapsed seconds and ending
 * the count once the limit is passed.
 */
package com.brinetec.android.plugin.recorder;

import android.view.View;
import android.widget.Toast;

/**
 * 录音计时任务，每秒更新一次计数，超过最大时长后停止
 */
final class RecordTimer implements Runnable {

	final AudioRecorder dialog;
	
	RecordTimer(AudioRecorder audioRecorder) {
		this.dialog = audioRecorder;
	}
	
	@Override
	public final void run() {
		
		dialog.seconds = dialog.seconds + 1;
		dialog.timeText.setText(dialog.seconds + "秒");
		
		// The next tick is queued before the limit check, so removeCallbacks has to cancel it;
		// with a limit of N, the tick that raises seconds to N+1 stops the loop and reports N
		// seconds.
		dialog.handler.postDelayed(dialog.timerTask, 1000);
		if (dialog.seconds > AudioRecorder.MAX_RECORD_SECONDS) {
			dialog.timeText.setVisibility(View.GONE);
			dialog.handler.removeCallbacks(dialog.timerTask);
			Toast.makeText(dialog.context, "您录制了 " + (dialog.seconds - 1) + " 秒钟的音频", Toast.LENGTH_LONG).show();
			dialog.seconds = 0;
			dialog.recordButton.setEnabled(true);
			dialog.playButton.setEnabled(true);
		}
		
	}

}
