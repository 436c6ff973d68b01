/*
 * Keeps no state: the constructor takes a ParamsSource and stores nothing.
 */
package unnamed;

public final class ParamsHolder {
    public ParamsHolder(ParamsSource source) {
    }
}
