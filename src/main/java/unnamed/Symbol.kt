/*
 * A marker whose toString wraps its name in angle brackets, so the name DONE prints as <DONE>.
 */
package unnamed

/**
 * A unique marker value compared by identity, e.g. [NO_THREAD_ELEMENTS]; it prints as <symbol>.
 */
class Symbol(@JvmField val symbol: String) {
    override fun toString(): String = "<$symbol>"
}
