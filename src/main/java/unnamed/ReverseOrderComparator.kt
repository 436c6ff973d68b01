/*
 * A descending comparator that swaps its arguments. compare(1, 2) calls 2.compareTo(1), which is
 * positive, so 2 sorts first.
 */
package unnamed

/**
 * Orders comparables from largest to smallest; reversing it gives back [NaturalOrderComparator].
 */
internal object ReverseOrderComparator : Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = b.compareTo(a)

    override fun reversed(): Comparator<Comparable<Any>> = NaturalOrderComparator
}
