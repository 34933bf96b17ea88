/*
 * Marks the Byte type in KnownClassRef's list of known types.
 */
package types;

public final class ByteType {
}
