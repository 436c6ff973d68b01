package unnamed

/**
 * Tag that marks a [ValueProvider] as a source (see [ValueSource]); it declares no members.
 */
interface SourceMarker
