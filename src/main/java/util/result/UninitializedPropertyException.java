/*
 * Thrown when a property is read before it was given a value.
 */
package util.result;

public final class UninitializedPropertyException extends RuntimeException {
    public UninitializedPropertyException(String message) {
        super(message);
    }
}
