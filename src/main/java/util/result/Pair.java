/*
 * Immutable two-value holder with value semantics: equals compares both slots with the
 * null-tolerant areEqual, and toString prints (first, second).
 */
package util.result;

import java.io.Serializable;

import util.reflect.IntrinsicsKt;

public final class Pair implements Serializable {
    public final Object first;
    public final Object second;

    public Pair(Serializable serializable, Object obj) {
        this.first = serializable;
        this.second = obj;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Pair)) {
            return false;
        }
        Pair pair = (Pair) obj;
        if (!IntrinsicsKt.areEqual(this.first, pair.first) || !IntrinsicsKt.areEqual(this.second, pair.second)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        Object obj = this.first;
        int i = 0;
        // The hash is first times 31 plus second, with a null slot counting as 0. For example, a
        // pair of two nulls hashes to 0, and (x, null) hashes to x.hashCode() times 31.
        int hashCode = (obj == null ? 0 : obj.hashCode()) * 31;
        Object obj2 = this.second;
        if (obj2 != null) {
            i = obj2.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public final String toString() {
        return "(" + this.first + ", " + this.second + ")";
    }
}
