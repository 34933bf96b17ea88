/*
 * Confines a WebView to the game's packaged assets. shouldInterceptRequest answers every request
 * itself: an empty 204 for the root favicon, an asset stream for URLs that pass isAssetUrl and
 * match an AssetRouter route, and an empty 403 otherwise. Navigations to non-asset URLs, page
 * starts outside the asset area, HTTP errors and a lost renderer all funnel into finishOnce, which
 * posts ActivityAction code 1 to the UI thread. The finishRequested flag is the only state these
 * callbacks share.
 */
package app.shell;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.webkit.WebViewClientCompat;

import com.jaltaza.games.shell.GameActivity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPInputStream;

import app.assets.AssetPathHandler;
import app.assets.AssetRoute;
import app.assets.AssetRouter;
import common.HeaderUtils;
import common.TextEncoding;
import util.reflect.IntrinsicsKt;
import util.result.Pair;

public final class ShellWebViewClient extends WebViewClientCompat {
    public final AssetRouter router;
    public final ClosedFunctionRef activityRef;
    /**
     * Starts false and flips once; it is never reset, so at most one close request is posted per
     * client.
     */
    public final AtomicBoolean finishRequested;

    public ShellWebViewClient(AssetRouter router, ClosedFunctionRef activityRef) {
        this.router = router;
        this.activityRef = activityRef;
        this.finishRequested = new AtomicBoolean(false);
    }

    /**
     * This is the shared refusal: status 403 with an empty body and no-store, so the refusal is
     * not kept in a cache.
     */
    public static WebResourceResponse blockedResponse() {
        return new WebResourceResponse(
                "text/plain",
                TextEncoding.DEFAULT.name(),
                403,
                "Blocked",
                HeaderUtils.headersOf(new Pair("Cache-Control", "no-store")),
                new ByteArrayInputStream(new byte[0])
        );
    }

    public final void finishOnce() {
        // compareAndSet lets only the first caller through, even when callbacks arrive on
        // different threads, as shouldInterceptRequest does off the UI thread. The close runs on
        // the UI thread because it touches the window and the WebView.
        if (this.finishRequested.compareAndSet(false, true)) {
            GameActivity activity = this.activityRef.activity;
            activity.runOnUiThread(new ActivityAction(activity, 1));
        }
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        IntrinsicsKt.checkNotNullParameter(view, "view");
        IntrinsicsKt.checkNotNullParameter(url, "url");
        // A page start at any URL outside the asset area closes the game.
        if (!IntrinsicsKt.isAssetUrl(url)) {
            finishOnce();
        }
    }

    @Override
    public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        IntrinsicsKt.checkNotNullParameter(view, "view");
        IntrinsicsKt.checkNotNullParameter(request, "request");
        IntrinsicsKt.checkNotNullParameter(errorResponse, "errorResponse");
        finishOnce();
    }

    @Override
    public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        IntrinsicsKt.checkNotNullParameter(view, "view");
        IntrinsicsKt.checkNotNullParameter(detail, "detail");
        // Returning true tells WebView the app has handled the lost renderer, so the app process
        // is not killed with it; the activity is closed instead.
        finishOnce();
        return true;
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        IntrinsicsKt.checkNotNullParameter(view, "view");
        IntrinsicsKt.checkNotNullParameter(request, "request");
        Uri requestUri = request.getUrl();
        IntrinsicsKt.checkNotNull(requestUri, "getUrl(...)");
        String requestString = requestUri.toString();
        IntrinsicsKt.checkNotNull(requestString, "toString(...)");
        WebResourceResponse response = null;
        // A string that does not parse as a URI leaves parsedUri null and skips the favicon
        // shortcut; the isAssetUrl check below then rejects it too.
        URI parsedUri = null;
        try {
            parsedUri = new URI(requestString);
        } catch (Exception ignored) {
        }
        if (parsedUri != null) {
            boolean isAssetHost = IntrinsicsKt.areEqual(parsedUri.getScheme(), "https") && IntrinsicsKt.areEqual(parsedUri.getHost(), "appassets.androidplatform.net");
            boolean hasNoPortOrUserInfo = parsedUri.getPort() == -1 && parsedUri.getUserInfo() == null;
            // Only the root /favicon.ico on the asset host, with no port, user info, query or
            // fragment, gets an empty 204. isAssetUrl would otherwise block it because it lies
            // outside /game/.
            if (isAssetHost && hasNoPortOrUserInfo && IntrinsicsKt.areEqual(parsedUri.getRawPath(), "/favicon.ico") && parsedUri.getRawQuery() == null && parsedUri.getRawFragment() == null) {
                return new WebResourceResponse(
                        "image/x-icon",
                        null,
                        204,
                        "No Content",
                        HeaderUtils.headersOf(new Pair("Cache-Control", "no-store")),
                        new ByteArrayInputStream(new byte[0])
                );
            }
        }
        String urlString = requestUri.toString();
        IntrinsicsKt.checkNotNull(urlString, "toString(...)");
        if (IntrinsicsKt.isAssetUrl(urlString)) {
            // Routes are tried in list order and the first one whose handler matches wins. Later
            // routes are never consulted, even if opening the asset fails.
            ArrayList<AssetRoute> routes = this.router.routes;
            int n = routes.size();
            int i = 0;
            while (i < n) {
                AssetRoute route = routes.get(i);
                i++;
                String pathPrefix = route.path;
                AssetPathHandler matchedHandler;
                // Only https requests on the route's authority under its path prefix are served.
                if (requestUri.getScheme().equals("http")
                        || !requestUri.getScheme().equals("http") && !requestUri.getScheme().equals("https")
                        || !requestUri.getAuthority().equals(route.host) || !requestUri.getPath().startsWith(pathPrefix)) {
                    matchedHandler = null;
                } else {
                    matchedHandler = route.source;
                }
                if (matchedHandler == null) {
                    continue;
                }
                String assetPath = requestUri.getPath().replaceFirst(pathPrefix, "");
                try {
                    String relativePath;
                    if (assetPath.length() > 1 && assetPath.charAt(0) == '/') {
                        relativePath = assetPath.substring(1);
                    } else {
                        relativePath = assetPath;
                    }
                    InputStream stream = matchedHandler.target.getAssets().open(relativePath, AssetManager.ACCESS_STREAMING);
                    // Files ending in .svgz are gunzipped as they are read, while the MIME type is
                    // still guessed from the untrimmed asset path.
                    InputStream content = relativePath.endsWith(".svgz") ? new GZIPInputStream(stream) : stream;
                    String mimeType = AssetPathHandler.guessMimeType(assetPath);
                    response = new WebResourceResponse(mimeType, null, 200, "OK", AssetRouter.cacheHeaders, content);
                } catch (IOException e) {
                    Log.e("WebViewAssetLoader", "Error opening asset path: " + assetPath, e);
                    // An unreadable asset yields a response with null MIME type, encoding and body
                    // rather than the 403, since response is no longer null after the catch.
                    response = new WebResourceResponse(null, null, null);
                }
                break;
            }
            // When no route matches, response stays null and the request falls back to the 403.
            return response != null ? response : blockedResponse();
        }
        return blockedResponse();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        IntrinsicsKt.checkNotNullParameter(view, "view");
        IntrinsicsKt.checkNotNullParameter(request, "request");
        String urlString = request.getUrl().toString();
        IntrinsicsKt.checkNotNull(urlString, "toString(...)");
        // Returning false lets WebView load asset URLs itself; any other target is cancelled by
        // returning true, and the game is closed.
        if (IntrinsicsKt.isAssetUrl(urlString)) {
            return false;
        }
        finishOnce();
        return true;
    }
}
