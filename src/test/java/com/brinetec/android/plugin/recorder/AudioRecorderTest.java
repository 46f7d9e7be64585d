/*
 * Records through the bridge's audio panel with a 3 s limit. Checks that the file path reaches the
 * page on confirm, and that playback works through syn calls once Robolectric knows the file's
 * media info.
 */
package com.brinetec.android.plugin.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brinetec.android.plugin.PluginTestCase;
import com.brinetec.android.plugin.record.RecordState;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class AudioRecorderTest extends PluginTestCase {

	/**
	 * Opens the panel, starts recording and returns the panel still showing.
	 */
	private AudioRecorder record() {
		callHandler("startRecord", "{\"recordTime\":3}");
		AudioRecorder panel = bridge.mRecord;
		assertTrue(panel.isShowing());
		click(panel, "recordButton");
		assertTrue(RecordState.recording);
		return panel;
	}

	@Test
	public void recordsUpToTheLimitThenConfirmHandsTheFile() throws Exception {
		AudioRecorder panel = record();
		assertFalse(view(panel, "recordButton").isEnabled());
		// Confirming while recording neither closes the panel nor answers the page.
		click(panel, "confirmButton");
		assertTrue(panel.isShowing());

		// The timer ticks a frame late: its last tick is due just after 3 s
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		assertFalse(RecordState.recording);
		assertTrue(view(panel, "recordButton").isEnabled());
		assertTrue(view(panel, "playButton").isEnabled());

		// The recorded file's path is the third callback argument, and it lies under the app's
		// files folder.
		String page = pageGets(() -> click(panel, "confirmButton"));
		assertEquals(RecordState.filePath, callback(page).getString(2));
		assertTrue(RecordState.filePath.startsWith(activity.getFilesDir().getPath()));
		assertFalse(panel.isShowing());
	}

	@Test
	public void stopRecordThenPlay() throws Exception {
		record();
		bridge.syn("stopRecord");
		assertFalse(RecordState.recording);
		// With no media info registered for the file, startPlay answers errCode 1. After 3000 ms
		// of info is added, it answers 0.
		assertEquals(1, new JSONObject(bridge.syn("startPlay")).getInt("errCode"));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RecordState.filePath), new ShadowMediaPlayer.MediaInfo(3000, 0));
		assertEquals(0, new JSONObject(bridge.syn("startPlay")).getInt("errCode"));
		assertEquals(0, new JSONObject(bridge.syn("stopPlay")).getInt("errCode"));
	}
}
