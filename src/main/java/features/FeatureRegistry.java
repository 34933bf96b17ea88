/*
 * Holds the registered feature flags; loading this class makes and so registers them.
 */
package features;

public abstract class FeatureRegistry {
    public static final FeatureFlag REGISTRY = new FeatureFlag("registry", 0, true);
}
