/*
 * Wraps a UriMatcher as a Predicate over Uri, so URI matching can be combined with other
 * predicates. test passes the matcher and the Uri to a UriMatcherCompat helper, and and, or and
 * negate build composites through PredicateUtils, with this instance as one operand.
 */
package app.util;

import android.content.UriMatcher;
import android.net.Uri;

import androidx.core.content.UriMatcherCompat;
import androidx.core.util.Predicate;

public final class UriMatchPredicate implements Predicate<Uri> {

    public final UriMatcher matcher;

    public UriMatchPredicate(UriMatcher matcher) {
        this.matcher = matcher;
    }

    @Override
    public final boolean test(Uri uri) {
        return UriMatcherCompat.a(matcher, uri);
    }

    @Override
    public Predicate and(Predicate predicate) {
        return PredicateUtils.and(this, predicate);
    }

    @Override
    public Predicate negate() {
        return PredicateUtils.negate(this);
    }

    @Override
    public Predicate or(Predicate predicate) {
        return PredicateUtils.or(this, predicate);
    }
}
