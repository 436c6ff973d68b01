package unnamed

/**
 * An event given to [EventHandler.handleEvent].
 */
interface Event
