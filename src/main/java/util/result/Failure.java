/*
 * Wraps a Throwable as a value, which isAssetUrl uses to tell a failed decode apart from a decoded
 * string.
 */
package util.result;

import java.io.Serializable;

import util.reflect.IntrinsicsKt;

public final class Failure implements Serializable {
    public final Throwable exception;

    public Failure(Throwable th) {
        this.exception = th;
    }

    @Override
    public final boolean equals(Object obj) {
        if ((obj instanceof Failure) && IntrinsicsKt.areEqual(this.exception, ((Failure) obj).exception)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Delegates to the exception, so a Failure built with null cannot be hashed.
        return this.exception.hashCode();
    }

    @Override
    public final String toString() {
        return "Failure(" + this.exception + ")";
    }
}
