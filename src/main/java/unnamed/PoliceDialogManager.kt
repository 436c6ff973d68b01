/*
 * Forwards register and unregister of an AdCacheListener to AdCacheRegistry unchanged, and returns
 * whatever the registry returns.
 */
package unnamed

/**
 * The activities' registration of their AdCacheListener, kept in AdCacheRegistry.
 */
object PoliceDialogManager {
    fun register(listener: AdCacheListener) = AdCacheRegistry.register(listener)

    fun unregister(listener: AdCacheListener) = AdCacheRegistry.unregister(listener)
}
