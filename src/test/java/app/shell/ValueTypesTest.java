/*
 * Job 9: the small value types compare by value.
 */
package app.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.jaltaza.games.shell.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.assets.AssetPathHandler;
import app.pair.PathPair;
import util.result.Failure;
import util.result.Pair;

@RunWith(RobolectricTestRunner.class)
public class ValueTypesTest {
    @Test
    public void closedFunctionRefComparesActivityAndClassRefKind() {
        // build().get() only constructs the activity without running its lifecycle, which is
        // enough for it to serve as an identity in equality checks.
        GameActivity one = Robolectric.buildActivity(GameActivity.class).get();
        GameActivity two = Robolectric.buildActivity(GameActivity.class).get();
        for (boolean flag : new boolean[] {false, true}) {
            assertEquals(new ClosedFunctionRef(one, flag), new ClosedFunctionRef(one, flag));
            assertEquals(new ClosedFunctionRef(one, flag).hashCode(), new ClosedFunctionRef(one, flag).hashCode());
            // Two separately built activities never compare equal, so the activity part is
            // compared by identity.
            assertNotEquals(new ClosedFunctionRef(one, flag), new ClosedFunctionRef(two, flag));
        }
        // Checked in both directions so that equals is shown symmetric when only the flag differs.
        assertNotEquals(new ClosedFunctionRef(one, false), new ClosedFunctionRef(one, true));
        assertNotEquals(new ClosedFunctionRef(one, true), new ClosedFunctionRef(one, false));
    }

    @Test
    public void pairsAndFailuresCompareByValue() {
        assertEquals(new Pair("a", null), new Pair("a", null));
        // With a null second element the hash is the first element's hash times 31, so the null
        // adds 0.
        assertEquals("a".hashCode() * 31, new Pair("a", null).hashCode());
        assertNotEquals(new Pair("a", 1), new Pair("a", 2));
        RuntimeException cause = new RuntimeException();
        assertEquals(new Failure(cause), new Failure(cause));
        // RuntimeException does not override equals, so Failure equality here comes down to the
        // cause being the same instance.
        assertNotEquals(new Failure(cause), new Failure(new RuntimeException()));
        AssetPathHandler handler = new AssetPathHandler(null);
        assertEquals(new PathPair(handler), new PathPair(handler));
        // The hash is the handler's identity hash XOR the hash of "/game/", the path every
        // PathPair carries.
        assertEquals(handler.hashCode() ^ "/game/".hashCode(), new PathPair(handler).hashCode());
        // AssetPathHandler keeps Object's equals, so two handlers with the same null context still
        // differ.
        assertNotEquals(new PathPair(handler), new PathPair(new AssetPathHandler(null)));
    }
}
