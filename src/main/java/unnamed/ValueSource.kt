/*
 * Combines ValueProvider for non-null values with SourceMarker, adding no members of its own.
 */
package unnamed

interface ValueSource<V : Any> : ValueProvider<V>, SourceMarker {
}
