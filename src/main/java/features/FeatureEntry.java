/*
 * An entry of the feature registry; each FeatureFlag is one.
 */
package features;

public interface FeatureEntry {
}
