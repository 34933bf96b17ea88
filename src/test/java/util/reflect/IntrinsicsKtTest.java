/*
 * Jobs 3, 8 and 9: the URL gate, the feature lookup and the null-parameter report.
 */
package util.reflect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.shell.ShellWebViewClient;
import features.FeatureFlag;
import features.FeatureRegistry;

@RunWith(RobolectricTestRunner.class)
public class IntrinsicsKtTest {
    private static final String HOST = "https://appassets.androidplatform.net";

    @Test
    public void assetUrlGate() {
        // Only https on this exact host and under "/game/" passes.
        assertTrue(IntrinsicsKt.isAssetUrl(HOST + "/game/index.html"));
        // An encoded space and a literal plus are both accepted; the plus survives decoding
        // because it is escaped to "%2B" first.
        assertTrue(IntrinsicsKt.isAssetUrl(HOST + "/game/img/a%20b+c.png"));
        // Refused: the wrong scheme or host, an explicit port (even the default 443), user info,
        // "..", raw or once- or twice-encoded, an encoded backslash, NUL or slash, a malformed
        // escape, a path outside "/game/", and text that is not a URI.
        String[] refused = {
                "http://appassets.androidplatform.net/game/index.html",
                "https://example.org/game/index.html",
                "https://appassets.androidplatform.net:443/game/index.html",
                "https://user@appassets.androidplatform.net/game/index.html",
                HOST + "/game/../x", HOST + "/game/%2E%2E/x", HOST + "/game/%252E%252E/x",
                HOST + "/game/a%5Cb", HOST + "/game/a%00b", HOST + "/game%2Fx", HOST + "/game/%zz",
                HOST + "/favicon.ico", "not a uri"};
        for (String url : refused) {
            assertFalse(url, IntrinsicsKt.isAssetUrl(url));
        }
    }

    @Test
    public void featureLookup() {
        // The registry flag exists as soon as FeatureRegistry is loaded, because making a flag
        // registers it.
        assertTrue(IntrinsicsKt.hasFeature(FeatureRegistry.REGISTRY.name));
        new FeatureFlag("test.kind2.off", 2, false);
        new FeatureFlag("test.kind2.on", 2, true);
        new FeatureFlag("test.kind40.off", 40, false);
        // For kind 2 the answer follows the flag's own on/off state.
        assertFalse(IntrinsicsKt.hasFeature("test.kind2.off"));
        assertTrue(IntrinsicsKt.hasFeature("test.kind2.on"));
        // A kind-40 flag is expected to report true even though it was made disabled.
        assertTrue(IntrinsicsKt.hasFeature("test.kind40.off"));
        // Looking up a name no flag was made with throws instead of returning false.
        RuntimeException unknown = assertThrows(RuntimeException.class, () -> IntrinsicsKt.hasFeature("test.none"));
        assertEquals("Unknown feature test.none", unknown.getMessage());
    }

    @Test
    public void nullParameterNamesCallingMethod() {
        // Null constructor arguments suffice because the check fails on the first parameter before
        // anything else is used.
        ShellWebViewClient client = new ShellWebViewClient(null, null);
        NullPointerException thrown = assertThrows(NullPointerException.class,
                () -> client.onPageStarted(null, HOST + "/game/index.html", null));
        // The message names the declaring class, the method and the parameter that was null.
        assertEquals("Parameter specified as non-null is null: method app.shell.ShellWebViewClient.onPageStarted,"
                + " parameter view", thrown.getMessage());
        // The top stack frame is onPageStarted itself, not the helper that built the exception.
        assertEquals("onPageStarted", thrown.getStackTrace()[0].getMethodName());
    }
}
