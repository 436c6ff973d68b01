package unnamed

/**
 * Common base type of the event handlers, e.g. [EventHandler].
 */
interface EventHandlerBase
