/*
 * Checks GameWebView from outside, through the views it adds to the activity and the calls it logs
 * for the engine. The tests cover opening and closing a page, where links go, how OpenEx scales
 * its rectangle, and the JavaScript bridge in both directions. Each test uses the web view that
 * Main's onCreate created.
 */
package com.seldavex.Core.Konstruct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.seldavex.Core.WebView.GameWebView;
import com.seldavex.lunaex.Main;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameWebViewTest {
	static final String URL = "https://example.com/notice";

	Main main;
	GameWebView web;

	@Before
	public void setUp() {
		main = Robolectric.buildActivity(Main.class).setup().get();
		web = main.m_webView;
	}

	/** The layout that the last Open or OpenEx added: the web view, then the close button if shown. */
	private RelativeLayout opened() {
		// Idling first lets an Open posted to the main looper add its layout.
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup content = main.findViewById(android.R.id.content);
		// The newest child of the content view is the layout added last.
		return (RelativeLayout) content.getChildAt(content.getChildCount() - 1);
	}

	@Test
	public void openShowsThePageAndTheCloseButtonClosesIt() {
		web.Open(URL);
		RelativeLayout layout = opened();
		WebView page = (WebView) layout.getChildAt(0);
		Button close = (Button) layout.getChildAt(1);
		assertEquals(URL, shadowOf(page).getLastLoadedUrl());
		// Pages call into the game through the object registered under the name "Android".
		assertNotNull(shadowOf(page).getJavascriptInterface("Android"));
		assertEquals("X", close.getText().toString());

		close.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Closing tells the engine GameWebView.Close() and empties the layout.
		assertEquals("GameWebView.Close()", EngineLog.last());
		assertEquals(0, layout.getChildCount());
	}

	@Test
	public void pagesOutsideTheSiteOpenInTheBrowserNotTheBridgedView() {
		web.Open(URL);
		RelativeLayout open = opened();
		web.OpenEx(URL, 0, 0, 100, 100, 100, 100, false);
		// Both Open's page and OpenEx's page must keep same-site links in the view and send every
		// other link to the browser.
		for (RelativeLayout layout : new RelativeLayout[] { open, opened() }) {
			WebView page = (WebView) layout.getChildAt(0);
			WebViewClient client = shadowOf(page).getWebViewClient();
			// A link on the page's own host is taken over and loaded in the page itself.
			assertTrue(client.shouldOverrideUrlLoading(page, "https://example.com/event"));
			assertEquals("https://example.com/event", shadowOf(page).getLastLoadedUrl());
			// A link to another host is also taken over, so the call returns true. Yet the page
			// stays on the last URL, and an ACTION_VIEW intent goes out instead.
			assertTrue(client.shouldOverrideUrlLoading(page, "https://elsewhere.test/"));
			assertEquals("https://example.com/event", shadowOf(page).getLastLoadedUrl());
			Intent browser = shadowOf(main).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, browser.getAction());
			assertEquals("https://elsewhere.test/", browser.getDataString());
		}
	}

	@Test
	public void openExPlacesThePageInTheScaledRectangle() {
		View window = main.getWindow().getDecorView();
		assertTrue(window.getWidth() > 0 && window.getHeight() > 0);
		// A 640 by 1080 design canvas maps onto the window. For example, a 320-pixel-wide window
		// gives scaleWidth 0.5, so the width 400 becomes 200.
		float scaleWidth = window.getWidth() / 640f;
		float scaleHeight = window.getHeight() / 1080f;

		web.OpenEx(URL, 40, 300, 400, 500, 640, 1080, true);
		RelativeLayout layout = opened();
		RelativeLayout.LayoutParams page = (RelativeLayout.LayoutParams) layout.getChildAt(0).getLayoutParams();
		// Scaled sizes and margins are truncated to int, as the casts show.
		assertEquals((int) (400 * scaleWidth), page.width);
		assertEquals((int) (500 * scaleHeight), page.height);
		assertEquals((int) (40 * scaleWidth), page.leftMargin);
		assertEquals((int) (300 * scaleHeight), page.topMargin);
		RelativeLayout.LayoutParams button = (RelativeLayout.LayoutParams) layout.getChildAt(1).getLayoutParams();
		// The close button sits at the top right of the page, its left edge 60 pixels in from the
		// page's right edge.
		assertEquals(page.leftMargin + page.width - 60, button.leftMargin);
		assertEquals(page.topMargin, button.topMargin);

		web.OpenEx(URL, 40, 300, 400, 500, 640, 1080, false);
		// With the last argument false, OpenEx adds the page alone and no close button.
		assertEquals(1, opened().getChildCount());
	}

	@Test
	public void javaScriptReachesTheEngineBothWays() throws Exception {
		web.Open(URL);
		WebView page = (WebView) opened().getChildAt(0);
		Object bridge = shadowOf(page).getJavascriptInterface("Android");
		Method hook = bridge.getClass().getMethod("OnHookedJSFunc", String.class);
		// setAccessible lets reflection call the method even when the bridge class is not public.
		hook.setAccessible(true);
		// JSON from the page reaches the engine unchanged, as the argument of RecvHookedJS.
		hook.invoke(bridge, "{\"event\":\"reward\"}");
		assertEquals("GameWebView.RecvHookedJS({\"event\":\"reward\"})", EngineLog.last());

		web.evaluateJavaScript("game.score()");
		// evaluateJavaScript prefixes "javascript:" and runs on the main looper, hence the idle
		// before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("javascript:game.score()", shadowOf(page).getLastEvaluatedJavascript());
		// The test acts as the WebView answering 42, and checks that the value reaches the engine.
		shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue("42");
		assertEquals("GameWebView.OnExecuteJavaScriptResult(42)", EngineLog.last());
	}
}
