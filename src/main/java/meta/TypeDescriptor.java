/*
 * A type that a reference describes; IntrinsicsKt reads its Java class through ClassRef.
 */
package meta;

public interface TypeDescriptor {
}
