/*
 * Jobs 1, 5, 6 and 7: GameActivity as the launcher starts it, going back, the lifecycle and focus.
 */
package com.jaltaza.games.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.webkit.WebSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import app.shell.ShellWebViewClient;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    /**
     * Uses the intent the launcher would send for this package, then runs create through resume.
     */
    private static ActivityController<GameActivity> launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.jaltaza.games.shell");
        return Robolectric.buildActivity(GameActivity.class, intent).setup();
    }

    /**
     * Hidden means no system bar type is requested visible and the bars come back only transiently
     * on a swipe.
     */
    private static boolean barsHidden(WindowInsetsController controller) {
        return (controller.getRequestedVisibleTypes() & WindowInsets.Type.systemBars()) == 0
                && controller.getSystemBarsBehavior() == WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE;
    }

    @Test
    public void launcherStartsLockedDownFullScreenGame() {
        GameActivity activity = launch().get();
        ShadowWebView web = shadowOf(activity.webView);
        assertEquals("https://appassets.androidplatform.net/game/index.html", web.getLastLoadedUrl());
        assertTrue(web.getWebViewClient() instanceof ShellWebViewClient);
        assertEquals(Color.BLACK, web.getBackgroundColor());
        // The WebView is the first child of the content frame, so it was set as the activity's
        // content view directly.
        assertSame(activity.webView, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        WebSettings settings = activity.webView.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        // File and content access are off, and mixed content is never allowed, so the page can
        // only reach https resources.
        assertFalse(settings.getAllowFileAccess());
        assertFalse(settings.getAllowContentAccess());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, settings.getMixedContentMode());
        assertFalse(settings.supportMultipleWindows());
        // A back callback is registered once setup finishes and is cleared again on destroy.
        assertNotNull(activity.backCallback);
        assertTrue(barsHidden(activity.getWindow().getDecorView().getWindowInsetsController()));
    }

    @Test
    public void backStepsThroughHistoryThenFinishes() {
        GameActivity activity = launch().get();
        shadowOf(activity.webView).setCanGoBack(true);
        // With history available, back makes one goBack call and keeps the activity open.
        activity.onBackPressed();
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowOf(activity.webView).setCanGoBack(false);
        // Without history the registered callback finishes the activity; the goBack count stays at
        // 1, proving no second step was taken.
        activity.backCallback.onBackInvoked();
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lifecycleReachesWebView() {
        ActivityController<GameActivity> controller = launch();
        GameActivity activity = controller.get();
        ShadowWebView web = shadowOf(activity.webView);
        controller.pause();
        assertTrue(web.wasOnPauseCalled());
        controller.resume();
        assertTrue(web.wasOnResumeCalled());
        // Destroy must clear the callback, detach the WebView from its parent and destroy it, so
        // nothing outlives the activity.
        controller.pause().stop().destroy();
        assertNull(activity.backCallback);
        assertNull(activity.webView.getParent());
        assertTrue(web.wasDestroyCalled());
    }

    @Test
    public void gainingFocusHidesSystemBars() {
        GameActivity activity = launch().get();
        WindowInsetsController controller = activity.getWindow().getDecorView().getWindowInsetsController();
        // The test forces the bars visible with default behaviour, the state a user swipe can
        // leave behind.
        controller.show(WindowInsets.Type.systemBars());
        controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_DEFAULT);
        // Losing focus must not touch the bars; only regaining focus hides them again.
        activity.onWindowFocusChanged(false);
        assertFalse(barsHidden(controller));
        activity.onWindowFocusChanged(true);
        assertTrue(barsHidden(controller));
    }
}
