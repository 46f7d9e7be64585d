/*
 * Bottom popup panel for recording a voice clip, built from the layout "brinetec_plugin_record"
 * through InputKeyboard's lookup-by-name helpers. Its record, play, confirm and close buttons each
 * get a listener object that holds this panel. The listeners use the panel's handler, RecordTimer,
 * seconds count and views, together with the static bridge, callback name and time limit. create
 * must be used: it stores those statics and then shows the panel.
 */
package com.brinetec.android.plugin.recorder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brinetec.android.plugin.bridge.JsBridge;

/**
 * 录音面板：录制、播放、确认
 */
public final class AudioRecorder extends PopupWindow {

	/**
	 * These three are static, so a second create replaces them for any panel that is still open.
	 */
	static JsBridge recordHelper;

	static String callbackName;

	static int MAX_RECORD_SECONDS;

	final Context context;

	final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * The timer task is given this panel, so it can update seconds and timeText.
	 */
	final RecordTimer timerTask = new RecordTimer(this);

	/** 已录制的秒数 */
	int seconds;

	final View recordButton;

	final View playButton;

	final TextView timeText;

	private AudioRecorder(Context context) {
		// The panel fills the screen width and is as tall as its content.
		super(InputKeyboard.inflate(context, "brinetec_plugin_record"), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		this.context = context;
		View view = getContentView();
		recordButton = InputKeyboard.find(view, "recordButton");
		recordButton.setOnClickListener(new RecordStartListener(this));
		playButton = InputKeyboard.find(view, "playButton");
		playButton.setOnClickListener(new PlayClickListener(this));
		InputKeyboard.find(view, "confirmButton").setOnClickListener(new RecordConfirmListener(this));
		InputKeyboard.find(view, "closeButton").setOnClickListener(new DismissListener(this));
		timeText = (TextView) InputKeyboard.find(view, "timeText");
	}

	public static AudioRecorder create(Context context, View parent, String callbackName, JsBridge bridge, int recordTime) {
		// The statics are set before the panel is built and shown, so the button listeners find
		// them already set.
		recordHelper = bridge;
		AudioRecorder.callbackName = callbackName;
		MAX_RECORD_SECONDS = recordTime;
		AudioRecorder recorder = new AudioRecorder(context);
		// Shown at the bottom of the window that parent belongs to.
		recorder.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		return recorder;
	}
}
