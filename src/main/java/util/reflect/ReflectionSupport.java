/*
 * Holds the one factory instance that ClosedFunctionRef touches before it makes a ClassRef.
 */
package util.reflect;

public final class ReflectionSupport {
    public static final ReflectionSupport factory = new ReflectionSupport();
}
