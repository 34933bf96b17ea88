/*
 * A ClassRef for GameActivity with no reflection behind it: every PlainClassRef equals every
 * other, hashes as GameActivity.class and prints a fixed label. It never equals a KnownClassRef,
 * though both hash alike.
 */
package util.reflect;

import com.jaltaza.games.shell.GameActivity;

public final class PlainClassRef implements ClassRef {
    @Override
    public final Class getJavaClass() {
        return GameActivity.class;
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof PlainClassRef)
                && GameActivity.class.equals(GameActivity.class);
    }

    @Override
    public final int hashCode() {
        return GameActivity.class.hashCode();
    }

    @Override
    public final String toString() {
        return GameActivity.class.toString() + " (Kotlin reflection is not available)";
    }
}
