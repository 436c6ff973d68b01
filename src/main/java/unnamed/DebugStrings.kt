package unnamed

/** The identity hash code of this object in hex, as used in toString texts. */
internal val Any.hexAddress: String
    get() = Integer.toHexString(System.identityHashCode(this))

/** The simple name of this object's class. */
internal val Any.classSimpleName: String
    get() = this::class.java.simpleName
