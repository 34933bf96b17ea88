/*
 * Pairs a GameActivity with a flag that picks which ClassRef kind describes it; ShellWebViewClient
 * only reads the activity field to reach the game screen. Identity is value based: equals needs an
 * equal activity and the same kind of ClassRef, and toString gives a fixed label.
 */
package app.shell;

import com.jaltaza.games.shell.GameActivity;

import java.io.Serializable;

import util.reflect.ClassRef;
import util.reflect.KnownClassRef;
import util.reflect.PlainClassRef;
import util.reflect.ReflectionSupport;

public final class ClosedFunctionRef implements Serializable {
    /**
     * Filled lazily by equals and toString; the code here only ever stores this object in it.
     */
    public transient ClosedFunctionRef cachedSelf;
    public final GameActivity activity;
    /**
     * True yields a PlainClassRef and false a KnownClassRef. The two kinds never compare equal, so
     * refs that differ only here are unequal.
     */
    public final boolean usesPlainClassRef;

    public ClosedFunctionRef(GameActivity activity, boolean usesPlainClassRef) {
        this.activity = activity;
        this.usesPlainClassRef = usesPlainClassRef;
    }

    public final ClassRef createClassRef() {
        if (this.usesPlainClassRef) {
            ReflectionSupport.factory.getClass();
            return new PlainClassRef();
        }
        ReflectionSupport.factory.getClass();
        return new KnownClassRef();
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof ClosedFunctionRef) {
            ClosedFunctionRef closedFunctionRef = (ClosedFunctionRef) obj;
            if (this.activity.equals(closedFunctionRef.activity) && createClassRef().equals(closedFunctionRef.createClassRef())) {
                return true;
            }
            return false;
        } else if (!(obj instanceof ClosedFunctionRef)) {
            return false;
        } else {
            ClosedFunctionRef closedFunctionRef2 = this.cachedSelf;
            if (closedFunctionRef2 == null) {
                ReflectionSupport.factory.getClass();
                closedFunctionRef2 = this;
                this.cachedSelf = this;
            }
            return obj.equals(closedFunctionRef2);
        }
    }

    @Override
    public final int hashCode() {
        // Both ClassRef kinds hash as GameActivity.class, so every instance gets the same hash
        // whatever its activity or flag, which stays consistent with equals.
        return (createClassRef().hashCode() * 31 - 400009686) * 31 + 1845730571;
    }

    @Override
    public final String toString() {
        ClosedFunctionRef closedFunctionRef = this.cachedSelf;
        if (closedFunctionRef == null) {
            ReflectionSupport.factory.getClass();
            closedFunctionRef = this;
            this.cachedSelf = this;
        }
        if (closedFunctionRef != this) {
            return closedFunctionRef.toString();
        }
        return "function failClosed (Kotlin reflection is not available)";
    }
}
