/*
 * Interface for objects that supply a KeyData through a single getter.
 */
package unnamed;

public interface KeyDataProvider {
    KeyData getKeyData();

}
