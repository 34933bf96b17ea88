/*
 * A named feature of a given kind with its own on/off state. Each flag adds itself to REGISTERED
 * when it is made, which is where IntrinsicsKt.hasFeature looks it up.
 */
package features;

import java.util.LinkedHashSet;
import java.util.Set;

public final class FeatureFlag implements FeatureEntry {
    public static final Set<FeatureEntry> REGISTERED = new LinkedHashSet<>();
    public final String name;
    public final int kind;
    private final boolean enabled;

    public FeatureFlag(String name, int kind, boolean enabled) {
        this.name = name;
        this.kind = kind;
        this.enabled = enabled;
        REGISTERED.add(this);
    }

    public final boolean isEnabled() {
        return this.enabled;
    }
}
