/*
 * Marks the standard types in KnownClassRef's list of known types.
 */
package common;

public final class StandardTypes {
}
