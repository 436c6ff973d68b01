/*
 * Predicate that matches a Uri whose authority equals the stored string exactly; and, negate and
 * or delegate to PredicateDefaults.
 */
package unnamed;

import android.net.Uri;

import androidx.core.util.Predicate;

public final class SchemePredicate implements Predicate {
    public final String pattern;

    public SchemePredicate(String pattern) {
        this.pattern = pattern;
    }

    @Override
    public Predicate and(Predicate other) {
        return PredicateDefaults.and(this, other);
    }

    @Override
    public Predicate negate() {
        return PredicateDefaults.negate(this);
    }

    @Override
    public Predicate or(Predicate other) {
        return PredicateDefaults.or(this, other);
    }

    @Override
    public final boolean test(Object obj) {
        // The argument is cast to Uri, so any other type throws ClassCastException; a null
        // authority gives false because equals is called on pattern.
        return this.pattern.equals(((Uri) obj).getAuthority());
    }
}
