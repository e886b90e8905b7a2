/*
 * Loads the native konstruct library when the class loads, then builds the engine's screen. That
 * screen is a fixed-size drawing surface set as the content view, plus a GameWebView bound to this
 * activity, which also serves as its context.
 */
package com.seldavex.Core.Konstruct;

import android.os.Bundle;
import android.view.SurfaceView;

import com.seldavex.Core.Accounts.SelectAccActivity;
import com.seldavex.Core.WebView.GameWebView;

/**
 * The engine's activity. The game sets the canvas size and the screen orientation before
 * super.onCreate.
 */
public class KonstructActivity extends SelectAccActivity {
	static {
		System.loadLibrary("konstruct");
	}

	protected int m_canvasWidth;
	protected int m_canvasHeight;
	protected int m_screenOrientation;

	protected GameWebView m_webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setRequestedOrientation(m_screenOrientation);
		// Runs SelectAccActivity's setup before any view exists.
		super.onCreate(savedInstanceState);

		SurfaceView canvas = new SurfaceView(this);
		// The surface's buffer keeps the canvas size whatever the view's size, and the system
		// scales it to fill the view.
		canvas.getHolder().setFixedSize(m_canvasWidth, m_canvasHeight);
		setContentView(canvas);

		m_webView = new GameWebView(this, this);
	}
}
