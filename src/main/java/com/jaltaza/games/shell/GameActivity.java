/*
 * Hosts a full-screen WebView that loads the game's entry page from the app-assets host under
 * /game/. onCreate builds one asset path handler, wraps it into a route and a router handed to the
 * WebView client, restricts the WebView settings, then loads the page. Back presses go through
 * navigateBack, reached either from the legacy override or from a callback registered on Android
 * 13 and later. onDestroy unregisters that callback and tears the WebView down. Pause and resume
 * are forwarded to the WebView, and gaining focus hides the system bars.
 */
package com.jaltaza.games.shell;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.assets.AssetPathHandler;
import app.assets.AssetRoute;
import app.assets.AssetRouter;
import app.pair.PathPair;
import app.shell.ActivityAction;
import app.shell.BackInvokeRegistrar;
import app.shell.BackPressHandler;
import app.shell.ClosedFunctionRef;
import app.shell.ShellWebViewClient;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public final class GameActivity extends Activity {
	/**
	 * Null until onCreate assigns it, so the lifecycle methods check for null in case onCreate
	 * returned early or threw.
	 */
	public WebView webView;
	public boolean closed;
	public static final int DEFAULT_MODE = 0;
	/** Predictive back callback (Android 13+). */
	public BackPressHandler backCallback;
	
	/** Navigate back in WebView or finish the Activity. */
	public final void navigateBack() {
		// Steps back through WebView history first, so the Activity finishes only when there is no
		// earlier page or no WebView.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
			return;
		}
		finish();
	}
	
	/* Legacy back for pre-Android 13. */
	@Override
	@SuppressWarnings("deprecation")
	public final void onBackPressed() {
		navigateBack();
	}
	
	@Override
	public final void onCreate(final Bundle savedState) {
		super.onCreate(savedState);
		try {
			// Close the task when the entry page name is blank.
			final String entry = "index.html";
			boolean blank = true;
			for (int i = 0; i < entry.length(); i++) {
				final char ch = entry.charAt(i);
				if (!Character.isWhitespace(ch) && !Character.isSpaceChar(ch)) {
					blank = false;
					break;
				}
			}
			if (blank) {
				this.finishAndRemoveTask();
				return;
			}
			// The callback is kept in backCallback so that onDestroy can unregister the same
			// instance.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				final BackPressHandler cb = new BackPressHandler(this);
				this.backCallback = cb;
				BackInvokeRegistrar.registerBackCallback(this.getOnBackInvokedDispatcher(), cb);
			}
			final List<PathPair> rules = new ArrayList<>();
			final AssetPathHandler handler = new AssetPathHandler(
					this);
			rules.add(new PathPair(handler));
			final ArrayList<AssetRoute> assetRoutes = new ArrayList<>();
			// Each pair yields one route, so with the single handler added above the router gets
			// exactly one route under /game/.
			for (final PathPair pair : rules)
				assetRoutes.add(new AssetRoute(pair.source));
			final AssetRouter router = new AssetRouter(assetRoutes);
			final WebView wv = new WebView(this);
			wv.setBackgroundColor(Color.BLACK);
			final WebSettings settings = wv.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setDomStorageEnabled(true);
			settings.setAllowFileAccess(false);
			settings.setAllowContentAccess(false);
			settings.setAllowFileAccessFromFileURLs(false);
			settings.setAllowUniversalAccessFromFileURLs(false);
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
			settings.setJavaScriptCanOpenWindowsAutomatically(false);
			settings.setSupportMultipleWindows(false);
			settings.setSupportZoom(false);
			settings.setBuiltInZoomControls(false);
			settings.setDisplayZoomControls(false);
			settings.setMediaPlaybackRequiresUserGesture(true);
			settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			settings.setDatabaseEnabled(false);
			settings.setGeolocationEnabled(false);
			settings.setSafeBrowsingEnabled(true);
			settings.setSaveFormData(false);
			CookieManager.getInstance().setAcceptThirdPartyCookies(wv, false);
			wv.setWebViewClient(new ShellWebViewClient(router, new ClosedFunctionRef(this, false)));
			this.webView = wv;
			WebView.setWebContentsDebuggingEnabled(false);
			this.setContentView(
					this.webView);
			// post queues the action on the UI thread, so it runs after onCreate returns and after
			// loadUrl below has been issued.
			this.webView.post(new ActivityAction(this, 0));
			String base = new URI("https", "appassets.androidplatform.net",
					"/game/" + "index.html", null)
					.toASCIIString();
			this.webView.loadUrl(base);
		} catch (final URISyntaxException e) {
			// URISyntaxException is checked, so sneakyThrow rethrows it unwrapped, and the throw
			// keyword only satisfies the compiler.
			throw sneakyThrow(e);
		}
	}
	
	@Override
	public final void onDestroy() {
		// Mirrors the registration in onCreate, and the field is cleared so the handler is not
		// held after destruction.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			final BackPressHandler cb = this.backCallback;
			if (cb != null)
				this.getOnBackInvokedDispatcher().unregisterOnBackInvokedCallback(cb);
			this.backCallback = null;
		}
		// Loading is stopped and the view is removed from its parent before destroy is called on
		// it.
		if (this.webView != null) {
			this.webView.stopLoading();
			final ViewGroup parent = this.webView.getParent() instanceof final ViewGroup viewGroup ? viewGroup : null;
			if (parent != null)
				parent.removeView(this.webView);
			this.webView.clearHistory();
			this.webView.removeAllViews();
			this.webView.destroy();
		}
		super.onDestroy();
	}
	
	@Override
	public final void onPause() {
		if (this.webView != null) {
			// pauseTimers pauses JavaScript timers for every WebView in the process, and onResume
			// resumes them.
			this.webView.onPause();
			this.webView.pauseTimers();
		}
		super.onPause();
	}
	
	@Override
	public final void onResume() {
		// super runs first here but last in onPause, so the WebView is active only while the
		// Activity is.
		super.onResume();
		if (this.webView != null) {
			this.webView.onResume();
			this.webView.resumeTimers();
		}
	}
	
	/** Hide system bars when focus is gained (immersive edge-to-edge). */
	@Override
	public final void onWindowFocusChanged(final boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (!hasFocus) return;
		// The controller may be null, in which case the system bars stay visible.
		final WindowInsetsController c = this.getWindow().getDecorView().getWindowInsetsController();
		if (c != null) {
			c.hide(WindowInsets.Type.systemBars());
			// A swipe shows the bars briefly, and they hide again on their own.
			c.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
		}
	}
	
	/** Rethrows a checked exception without wrapping it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
		// The cast is unchecked and erased, so the original throwable propagates unchanged and the
		// method never returns normally.
		throw (T) thrown;
	}
}
