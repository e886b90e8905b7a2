/*
 * Shows a web page over the host activity, either filling it or in a rectangle scaled from a base
 * resolution, with an optional X button; all view work is posted to the Handler made in the
 * constructor. Pages call back through a bridge named "Android", which forwards JSON to native
 * RecvHookedJS, while evaluateJavaScript sends its results to native OnExecuteJavaScriptResult.
 * m_webview and m_closeBtn hold only the most recently opened views, so CloseImpl and
 * evaluateJavaScript act on those.
 */
package com.seldavex.Core.WebView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

public class GameWebView extends Activity{

	Activity m_act;
	Context m_context;

	WebView m_webview;
	Button m_closeBtn;

	Handler m_handle;

	public GameWebView(Activity act, Context con){
		m_act = act;
		m_context = con;
		// A no-argument Handler binds to the constructing thread's Looper, so build this on the UI
		// thread; every posted Runnable then runs there.
		m_handle = new Handler();
		Init();
	}

	public native void Init();

	public void Open(final String loadurl)
	{
		m_handle.post(new Runnable()
		{
			@Override
			public void run() {
				RelativeLayout.LayoutParams webviewParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.FILL_PARENT);
				
				m_webview = new WebView(m_act);
				// The bridge is registered before loadUrl so the first page already sees
				// window.Android.
				m_webview.addJavascriptInterface(new JSInterface(GameWebView.this), "Android");

				m_webview.getSettings().setJavaScriptEnabled(true);
				m_webview.getSettings().setSupportZoom(true);
				m_webview.setLayoutParams(webviewParams);
				
				m_webview.loadUrl(loadurl);
				m_webview.requestFocus();
				
				m_webview.setWebViewClient(new WebViewClient(){
		            @Override
		            public boolean shouldOverrideUrlLoading(WebView view, final String url){
		                // Same-host links are reloaded here explicitly; returning true in both
		                // branches stops the WebView from also handling the navigation.
		                if (openOutsideSite(url, loadurl))
		                    return true;
		                view.loadUrl(url);
		                return true;
		            }
		        });
				
				m_closeBtn = new Button(m_act);
				
				RelativeLayout.LayoutParams closeBtnParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				closeBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				
				m_closeBtn.setText("X");
				m_closeBtn.setLayoutParams(closeBtnParams);
				
				m_closeBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Close();
				}
				
				});

					
				RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				RelativeLayout rl = new RelativeLayout(m_act);
				
				rl.setLayoutParams(layout);
				rl.addView(m_webview);
				rl.addView(m_closeBtn);
				
				// addContentView stacks a new overlay on top of the current content, so each Open
				// adds another layer and repoints m_webview and m_closeBtn at it.
				m_act.addContentView(rl, layout);
			}
		});
	}
	
	public void OpenEx(final String loadurl, final int x, final int y, final int w, final int h, int baseWidth, int baseHeight, final boolean closeBtnEnabled)
	{
		// scale the given coordinates from the base resolution to the actual window size
		float scaleWidth = (float)m_act.getWindow().getDecorView().getWidth() / baseWidth;
		float scaleHeight = (float)m_act.getWindow().getDecorView().getHeight() / baseHeight;

		// Example: base 640x1080 and a decor view of 1280x2160 give a scale of 2, so x=10, y=20,
		// w=300, h=400 become 20, 40, 600, 800. The decor size is read on the calling thread, and
		// before layout it is 0, which makes every value 0.
		final int finalX = (int)(x * scaleWidth);
		final int finalY	= (int)(y * scaleHeight);
		final int finalWidth = (int)(w * scaleWidth);
		final int finalHeight = (int)(h * scaleHeight);

		Log.i("sss" ,"WebView Open DecodrView: " + m_act.getWindow().getDecorView().getWidth() + " , " + m_act.getWindow().getDecorView().getHeight());
		Log.i("sss" ,"WebView Open DecodrView2: " + finalWidth + " , " + finalHeight);
		
		m_handle.post(new Runnable()	
		{

			@Override
			public void run()
			{
				RelativeLayout.LayoutParams webviewParams = new RelativeLayout.LayoutParams(
						finalWidth,
						finalHeight);
				// A RelativeLayout child sits at the top left by default, so these margins alone
				// place the web view.
				webviewParams.setMargins(finalX, finalY, 0, 0);
				
				m_webview = new WebView(m_act);

				m_webview.addJavascriptInterface(new JSInterface(GameWebView.this), "Android");

				m_webview.getSettings().setJavaScriptEnabled(true);
				m_webview.getSettings().setSupportZoom(true);
				m_webview.setLayoutParams(webviewParams);
				
				m_webview.loadUrl(loadurl);
				m_webview.requestFocus();
				
				m_webview.setWebViewClient(new WebViewClient(){
		            @Override
		            public boolean shouldOverrideUrlLoading(WebView view, final String url){
		                if (openOutsideSite(url, loadurl))
		                    return true;
		                view.loadUrl(url);
		                return true;
		            }
		        });
				
				m_closeBtn = new Button(m_act);
				
				// The button is a fixed 60 by 60 pixels and is not scaled.
				RelativeLayout.LayoutParams closeBtnParams = new RelativeLayout.LayoutParams(
						60,
						60);
				
				m_closeBtn.setText("X");

				// place the close button at the top right corner of the web view
				closeBtnParams.setMargins(finalX + finalWidth - 60, finalY, 60, 60);
				
				// With finalX 20 and finalWidth 600 the left margin is 560, so the button spans
				// 560 to 620 and ends on the web view's right edge.
				m_closeBtn.setLayoutParams(closeBtnParams);
				
				m_closeBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Close();
				}
				
				});

					
				RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				RelativeLayout rl = new RelativeLayout(m_act);
				
				rl.setLayoutParams(layout);
				rl.addView(m_webview);
				
				// The button is built and stored even when disabled; only its attachment is
				// skipped.
				if (closeBtnEnabled) {
					rl.addView(m_closeBtn);
				}
				
				m_act.addContentView(rl, layout);
			}
		});
	}

	
	/**
	 * Only the opened site's pages stay in the web view, which exposes the Android bridge: a url on
	 * another host opens in the browser, and this answers true.
	 */
	boolean openOutsideSite(String url, String loadurl)
	{
		// TextUtils.equals treats two null hosts as equal, so host-less urls stay here; a
		// subdomain counts as another host, since hosts must match exactly.
		if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(loadurl).getHost()))
			return false;
		// ACTION_VIEW throws ActivityNotFoundException if no app can handle the url.
		m_act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		return true;
	}

	/**
	 * The X button calls this native method, not CloseImpl directly.
	 */
	public native void Close();
	
	public void CloseImpl()
	{
		m_handle.post(new Runnable()
		{
			@Override
			public void run() {
				// The parent is the RelativeLayout wrapper from Open; after one close the web view
				// has no parent, so a second call does nothing.
				ViewGroup group = m_webview != null ? (ViewGroup) m_webview.getParent() : null;
				
				if (group != null)
				{
				
					if (m_webview != null)
					{
						group.removeView(m_webview);
						m_webview.destroy();
					}
				
					if (m_closeBtn != null)
					{
						group.removeView(m_closeBtn);
					}

					((ViewGroup) group.getParent()).removeView(group);
				}
			}
		});
		
	}

	/**
	 * Removes and destroys only the web view, leaving its wrapper and the X button in place, and
	 * always returns false.
	 */
	public boolean onSupportNavigateUp(){
		if (m_webview != null)
		{
			ViewGroup group = (ViewGroup) m_webview.getParent();
			group.removeView(m_webview);
			m_webview.destroy();

        }
        return false;
    }
	
	private final class JSInterface {
		GameWebView m_view;
		
		public JSInterface(GameWebView view) {
			m_view = view;
		}

		@JavascriptInterface
		public void OnHookedJSFunc(String jsondata) {
			m_view.OnHookedJSFunc(jsondata);
		}
	}
	
	public native void RecvHookedJS(String jsondata);
	public native void OnExecuteJavaScriptResult(String jsondata);
	
	@JavascriptInterface
	public void OnHookedJSFunc(String jsondata)
	{
		RecvHookedJS(jsondata);
	}
	
	public void evaluateJavaScript(String str)
	{
		final String script = "javascript:"+str;
		
		Log.i("sss", "evaluateJavaScript: "+script);
		
		m_handle.post(new Runnable() {

			@Override
			public void run() {
				
				// Open's Runnable sits earlier in the same Handler queue, so after an Open call
				// m_webview is already set when this runs; the callback's value arrives
				// JSON-encoded on the UI thread.
				m_webview.evaluateJavascript(script, new ValueCallback<String>() {

					@Override
					public void onReceiveValue(String value) {

						Log.i("sss", "evaluateJavaScript Result: "+value);
						
						OnExecuteJavaScriptResult(value);
					}
				});
				
			}
		});

		
	}

}
