package unnamed

/**
 * Common base of the handlers, e.g. [ErrorHandler]; it holds no state.
 */
abstract class HandlerBase
