/*
 * Starts GameActivity as Android's launcher does, then prints the URL that its WebView was asked to
 * load and what the activity's own WebView client answers for it. Not part of the test run:
 * mvn -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
 */
package com.jaltaza.games.shell;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebResourceResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import app.shell.GetRequest;

@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.jaltaza.games.shell");
        GameActivity activity = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        String url = shadowOf(activity.webView).getLastLoadedUrl();
        WebResourceResponse response = shadowOf(activity.webView).getWebViewClient()
                .shouldInterceptRequest(activity.webView, new GetRequest(url));
        System.out.println("launched " + intent.getComponent().flattenToShortString());
        System.out.println("loaded " + url);
        System.out.println("answer " + response.getStatusCode() + " " + response.getMimeType()
                + " " + response.getResponseHeaders());
        System.out.println(new String(response.getData().readAllBytes(), StandardCharsets.UTF_8));
    }
}
