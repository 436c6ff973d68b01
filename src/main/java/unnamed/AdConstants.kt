/*
 * Gathers the ad enums and two mutable globals shared across the app. Positions and types carry
 * the numbers the slot config uses, while cache positions and button statuses carry values
 * recorded at run time through record. Each record call overwrites the single per-constant field
 * for the whole process.
 */
package unnamed

import com.common.api.response.SAdInfo

/**
 * Ad positions, cache positions and types, with the slot config fetched by AdInitializer.
 */
object AdConstants {
    /** Slot config from the API; AdPositionManager.updateAdsPositions stores it per position. */
    var adsInfoList: ArrayList<SAdInfo> = ArrayList()

    /** True until the first splash of this process has picked its position. */
    var coldStart = true

    /** The places in the app that show ads; value is the "adslie" number of the slot config. */
    enum class AdPosition(private val position: Int) {
        NULL(0),
        INNER_HOME_SPLASH(1),
        INNER_HOME_SPLASH_HOT(2),
        INNER_CONNECTED(3),
        INNER_DISCONNECT(4),
        INNER_BACK(5),
        NATIVE_HOME(6),
        NATIVE_CONNECTED_REPORT(7);

        fun value(): Int = position

        companion object {
            /** The enum name a position number is stored under; unknown numbers keep their digits. */
            @JvmStatic
            fun positionKey(position: Int): String =
                values().firstOrNull { it.position == position }?.name ?: position.toString()
        }
    }

    /** Cache slots: each holds at most one ad, loaded with the ad unit id recorded for it. */
    enum class AdCachePosition {
        INTERSTITIAL_CONNECT,
        INTERSTITIAL_DISCONNECT,
        NATIVE_CONNECT,
        NATIVE_DISCONNECT;

        /**
         * Empty until record runs; AdCacheManager.loadAd loads nothing for a position that still
         * holds an empty id.
         */
        var adsId: String = ""
            private set

        /**
         * Enum constants are singletons, so this changes the id for every user of the constant,
         * not for one copy.
         */
        fun record(adsId: String) {
            this.adsId = adsId
        }
    }

    /** The native button setting ("advButtionCondition") for connected and disconnected natives. */
    enum class AdButtonStatus {
        STATUS_CONNECT,
        STATUS_DISCONNECT;

        var status: Int = 2
            private set

        fun record(status: Int) {
            this.status = status
        }
    }

    /** Ad formats; value is the "type" number of the slot config. */
    enum class AdType(private val type: Int) {
        AD_INTERSTITIAL(1),
        AD_NATIVE(2);

        fun value(): Int = type

        /** The same number, boxed, for the Java beans. */
        fun getValue(): Int? = type
    }
}
