/*
 * Builds the header map of a response from one name and value pair.
 */
package common;

import java.util.Collections;
import java.util.Map;

import util.result.Pair;

public abstract class HeaderUtils {
    public static Map headersOf(Pair pair) {
        return Collections.singletonMap(pair.first, pair.second);
    }
}
