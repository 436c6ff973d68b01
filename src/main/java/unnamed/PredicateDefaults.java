/*
 * Static versions of Predicate's and, or and negate. Each returns a new lambda over the given
 * predicates.
 */
package unnamed;

import androidx.core.util.Predicate;

/**
 * The combinators of {@link Predicate}, for predicates that implement them by delegation.
 */
public final class PredicateDefaults {
    private PredicateDefaults() {
    }

    public static Predicate and(Predicate first, Predicate other) {
        // This short-circuits: other is not tested when first returns false.
        return t -> first.test(t) && other.test(t);
    }

    public static Predicate negate(Predicate predicate) {
        return t -> !predicate.test(t);
    }

    public static Predicate or(Predicate first, Predicate other) {
        // other runs only when first returns false.
        return t -> first.test(t) || other.test(t);
    }
}
