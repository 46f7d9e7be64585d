/*
 * Records AMR-NB audio from the microphone into a directory and plays back the most recent file.
 * The recorder, player, file path and flags are static, so every instance shares one recording and
 * one playback. start stops any earlier recording and schedules an automatic stop on the main
 * looper after the given number of seconds. Every action answers with a JSON string of the form
 * {"errCode":n,"errMsg":"..."}.
 */
package com.brinetec.android.plugin.record;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

import org.json.JSONObject;

/**
 * 录音及播放
 */
public final class RecordState {

	/** 最近一次录音的文件 */
	public static String filePath;

	public static boolean recording;

	public static boolean failed;

	private static MediaRecorder recorder;

	private static MediaPlayer player;

	private static final Handler handler = new Handler(Looper.getMainLooper());

	/** Ends a recording when its time is up */
	private static final Runnable stopTask = RecordState::stop;

	private final String dir;

	private RecordState(String dir) {
		this.dir = dir;
	}

	public static RecordState create(String dir) {
		// The directory is created up front so that setOutputFile in start can write into it.
		new File(dir).mkdirs();
		return new RecordState(dir);
	}

	public String start(int seconds) {
		// Releases any earlier recorder and cancels its pending timer, so at most one recording
		// runs at a time.
		stop();
		try {
			// filePath is set before prepare, so after a failed start it names a file that was
			// never written.
			filePath = dir + File.separator + System.currentTimeMillis() + ".amr";
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(filePath);
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			e.printStackTrace();
			// Releases the half-configured recorder and resets recording before reporting the
			// failure.
			stop();
			failed = true;
			return result(1, "录音失败");
		}
		recording = true;
		failed = false;
		// Multiplying by 1000L gives a long, so large values do not overflow int; for example, 60
		// seconds becomes 60000 ms. The stop runs on the main looper no matter which thread called
		// start.
		handler.postDelayed(stopTask, seconds * 1000L);
		return result(0, "开始录音");
	}

	public static String stop() {
		handler.removeCallbacks(stopTask);
		if (recorder != null) {
			try {
				// MediaRecorder.stop throws a RuntimeException when nothing valid was recorded,
				// for example when it is called right after start.
				recorder.stop();
			} catch (RuntimeException e) {
				// Not started: nothing was recorded.
			}
			// The recorder is released and cleared even when stop threw.
			recorder.release();
			recorder = null;
		}
		recording = false;
		return result(0, "停止录音");
	}

	public String play() {
		stopPlay();
		try {
			player = new MediaPlayer();
			// Plays the static filePath; when it is null or the file is missing, an exception is
			// thrown and the answer is errCode 1.
			player.setDataSource(filePath);
			player.prepare();
			player.start();
			return result(0, "开始播放");
		} catch (Exception e) {
			e.printStackTrace();
			stopPlay();
			return result(1, "播放失败");
		}
	}

	public static String stopPlay() {
		if (player != null) {
			player.release();
			player = null;
		}
		return result(0, "停止播放");
	}

	private static String result(int code, String msg) {
		// JSONObject.quote adds the quotes and escapes msg, so result(0, "开始录音") gives
		// {"errCode":0,"errMsg":"开始录音"}.
		return "{\"errCode\":" + code + ",\"errMsg\":" + JSONObject.quote(msg) + "}";
	}
}
