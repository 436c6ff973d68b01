package unnamed

/**
 * The [EventHandler] provides simple functionality for handling [Event].
 */
interface EventHandler : EventHandlerBase {
    /**
     * Handles the provided [Event].
     */
    fun handleEvent(event: Event)
}
