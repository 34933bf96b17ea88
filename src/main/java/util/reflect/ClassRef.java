/*
 * Supplies the Java class that a reference describes, through getJavaClass.
 */
package util.reflect;

public interface ClassRef {
    Class getJavaClass();
}
