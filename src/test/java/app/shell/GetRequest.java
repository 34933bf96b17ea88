/*
 * A main-frame GET request for a URL, as the WebView hands one to its client.
 */
package app.shell;

import android.net.Uri;
import android.webkit.WebResourceRequest;

import java.util.Map;

public final class GetRequest implements WebResourceRequest {
    private final Uri url;

    public GetRequest(String url) {
        this.url = Uri.parse(url);
    }

    @Override public Uri getUrl() { return url; }
    @Override public boolean isForMainFrame() { return true; }
    @Override public boolean isRedirect() { return false; }
    @Override public boolean hasGesture() { return false; }
    @Override public String getMethod() { return "GET"; }
    @Override public Map<String, String> getRequestHeaders() { return Map.of(); }
}
