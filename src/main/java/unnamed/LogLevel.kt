/*
 * Log severity levels; their ordinals follow the declaration order, V through E.
 */
package unnamed

enum class LogLevel {
    V, D, I, W, E;
}
