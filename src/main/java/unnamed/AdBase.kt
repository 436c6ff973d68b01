package unnamed

/**
 * Root of the ad fragment base types (AdFragmentBase, BaseHolder); it holds no state of its own.
 */
open class AdBase
