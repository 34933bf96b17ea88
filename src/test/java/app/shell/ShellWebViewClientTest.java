/*
 * Jobs 2 and 4: what the activity's own WebView client serves, and how an escape closes the game.
 */
package app.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceResponse;

import com.jaltaza.games.shell.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Runs under Robolectric, so the activity, its WebView and the client the activity installs are
 * all real objects driven on the test thread, and posted work runs only when a test idles the main
 * looper.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellWebViewClientTest {
    /**
     * Base of every game URL; test URLs outside this prefix are the ones expected to be blocked,
     * apart from the host-root favicon.
     */
    private static final String GAME = "https://appassets.androidplatform.net/game/";
    private GameActivity activity;
    private ShellWebViewClient client;

    @Before
    public void start() {
        // setupActivity runs create, start and resume, so the WebView exists and already has its
        // client when the test reads it.
        activity = Robolectric.setupActivity(GameActivity.class);
        // The client is taken from the WebView's shadow, so the tests drive the instance the
        // activity installed, wired to this activity, rather than a fresh one.
        client = (ShellWebViewClient) shadowOf(activity.webView).getWebViewClient();
    }

    /**
     * Sends a main-frame GET through the client's interception, as the WebView would for a page or
     * sub-resource.
     */
    private WebResourceResponse ask(String url) {
        return client.shouldInterceptRequest(activity.webView, new GetRequest(url));
    }

    /**
     * Reads the whole stream as UTF-8; it needs non-null data, so the missing-file case checks
     * getData directly instead of calling this.
     */
    private static String body(WebResourceResponse response) throws IOException {
        return new String(response.getData().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void servesGameFilesFromAssets() throws IOException {
        WebResourceResponse page = ask(GAME + "index.html");
        assertEquals(200, page.getStatusCode());
        assertEquals("text/html", page.getMimeType());
        // 31536000 seconds is 365 × 24 × 3600, one year of private caching for game files.
        assertEquals(Map.of("Cache-Control", "private, max-age=31536000"), page.getResponseHeaders());
        // The body must match the asset byte for byte, and the asset is opened as "index.html" at
        // the asset root, so the "/game/" part of the URL is not part of the asset path.
        try (InputStream asset = activity.getAssets().open("index.html")) {
            assertEquals(new String(asset.readAllBytes(), StandardCharsets.UTF_8), body(page));
        }
    }

    @Test
    public void answersSvgzFaviconMissingAndBlockedRequests() throws IOException {
        WebResourceResponse svg = ask(GAME + "art/map.svgz");
        assertEquals(200, svg.getStatusCode());
        assertEquals("image/svg+xml", svg.getMimeType());
        // Checking for "<svg" shows the served body is decompressed text, not the compressed bytes
        // of the .svgz asset.
        assertTrue(body(svg).startsWith("<svg"));

        // The favicon sits at the host root, outside the game prefix, yet gets an empty 204
        // instead of a block.
        WebResourceResponse favicon = ask("https://appassets.androidplatform.net/favicon.ico");
        assertEquals(204, favicon.getStatusCode());
        assertEquals("", body(favicon));

        WebResourceResponse missing = ask(GAME + "none.js");
        // A missing file still yields a response object (these asserts would throw on null), just
        // with no MIME type and no data.
        assertNull(missing.getMimeType());
        assertNull(missing.getData());

        // A query string alone is enough to turn the favicon from 204 into a block.
        for (String url : new String[] {"https://appassets.androidplatform.net/other/index.html",
                "https://example.org/game/index.html", "https://appassets.androidplatform.net/favicon.ico?x"}) {
            WebResourceResponse blocked = ask(url);
            assertEquals(url, 403, blocked.getStatusCode());
            assertEquals("Blocked", blocked.getReasonPhrase());
            assertEquals("UTF-8", blocked.getEncoding());
            assertEquals(Map.of("Cache-Control", "no-store"), blocked.getResponseHeaders());
            assertEquals("", body(blocked));
        }
    }

    @Test
    public void escapeClosesTheGame() {
        // Navigating within the game returns false, so the WebView loads it itself and the
        // activity stays open.
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, new GetRequest(GAME + "level2.html")));
        assertFalse(activity.isFinishing());
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, new GetRequest("https://example.org/")));
        // The close is checked only after idling the main looper, where work posted by the client
        // runs.
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(View.INVISIBLE, activity.webView.getVisibility());
    }

    @Test
    public void laterEscapesPostNothingMore() {
        // A page start on a foreign URL counts as an escape just as an overridden load does.
        client.onPageStarted(activity.webView, "https://example.org/", null);
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // Undo the close, so that only the client's own flag stands between a second escape and
        // a second close.
        shadowOf(activity).resetIsFinishing();
        activity.closed = false;
        activity.webView.setVisibility(View.VISIBLE);
        // The second argument is the client's own not-found answer for a file that does not exist
        // under the game prefix.
        client.onReceivedHttpError(activity.webView, new GetRequest(GAME + "x"), ask(GAME + "x"));
        // A renderer crash is still reported as handled (true), but after the earlier escape
        // neither it nor the HTTP error may post a close.
        assertTrue(client.onRenderProcessGone(activity.webView, new RenderProcessGoneDetail() {
            @Override public boolean didCrash() { return true; }
            @Override public int rendererPriorityAtExit() { return 0; }
        }));
        shadowOf(activity.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.webView.getVisibility());
    }
}
