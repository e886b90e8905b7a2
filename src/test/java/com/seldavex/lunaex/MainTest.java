/*
 * Starts Main under Robolectric and checks what the game sets up before play. The checks cover
 * portrait orientation, the engine's SurfaceView as the first content child, and the engine's
 * first call carrying the files directory and device id. They also cover GameWebView's init and
 * the two input dialog layouts whose ids InputToolkit holds.
 */
package com.seldavex.lunaex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.seldavex.Core.Konstruct.EngineLog;
import com.seldavex.Core.Konstruct.InputToolkit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	@Test
	public void gameStartsOnTheEngineCanvas() {
		// Fixing ANDROID_ID lets the Init call be matched exactly.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "device-42");
		Main main = Robolectric.buildActivity(Main.class).setup().get();

		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
		ViewGroup content = main.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof SurfaceView);
		// Init must be the very first call the engine receives, ahead of GameWebView.Init.
		assertEquals("SelectAccActivity.Init(" + main.getFilesDir().getPath() + ", device-42)", EngineLog.calls().get(0));
		assertTrue(EngineLog.calls().contains("GameWebView.Init()"));

		// Inflating by these ids proves that Main assigned real layouts containing the expected
		// views, not the default 0.
		View minimal = LayoutInflater.from(main).inflate(InputToolkit.idMinimalDialog, null);
		assertTrue(minimal.findViewById(InputToolkit.idEditText) instanceof EditText);
		assertEquals("OK", ((Button) minimal.findViewById(InputToolkit.idOK)).getText().toString());
		View standard = LayoutInflater.from(main).inflate(InputToolkit.idStandardDialog, null);
		assertTrue(standard.findViewById(InputToolkit.idLabel) instanceof TextView);
		assertTrue(standard.findViewById(InputToolkit.idEditText) instanceof EditText);
		assertTrue(standard.findViewById(InputToolkit.idOK) instanceof Button);
	}
}
