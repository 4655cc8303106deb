/*
 * Collects SQL fragments and merges them into one fragment whose text and bind arguments stay
 * aligned. For each fragment, appendClause writes its text and then adds its arguments, so the
 * order of the arguments follows the order of the placeholders. Terms from add are joined with AND
 * by build or buildGrouped. orOf and join produce a parenthesized compound fragment, which addOr
 * stores as a single term.
 */
package app.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

/**
 * Builds SQL WHERE clauses from fragments and their bind arguments.
 */

public class WhereBuilder {

    private final ArrayList<SqlFragment> clauses;

    public WhereBuilder() {
        clauses = new ArrayList<>();
    }

    static void appendClause(StringBuilder builder, List<Object> params,
                             SqlFragment clause) {
        clause.appendTo(builder);
        clause.bindArgs(params);
    }

    public static SqlFragment orOf(SqlFragment first, SqlFragment other,
                             SqlFragment... rest) {
        return join(" OR ", first, other, rest);
    }

    /**
     * For example, orOf(a, b, c) yields "(a OR b OR c)" with the three argument lists concatenated
     * in that order. Two fragments are required, so a compound never has fewer than two parts.
     */
    public static SqlFragment join(String joinStr, SqlFragment first,
                                    SqlFragment other, SqlFragment... rest) {
        StringBuilder stringBuilder = new StringBuilder("(");
        ArrayList<Object> params = new ArrayList<>();
        appendClause(stringBuilder, params, first);
        stringBuilder.append(joinStr);
        appendClause(stringBuilder, params, other);

        for (SqlFragment next : rest) {
            stringBuilder.append(joinStr);
            appendClause(stringBuilder, params, next);
        }

        stringBuilder.append(')');
        return new SqlFragment(stringBuilder.toString(), params.toArray());
    }

    public SqlFragment build() {
        StringBuilder stringBuilder = new StringBuilder();
        ArrayList<Object> params = new ArrayList<>();

        for (ListIterator<SqlFragment> it = clauses.listIterator(); it
                .hasNext(); ) {
            // True for every element after the first, so " AND " falls only between clauses. With
            // no clauses the result has empty text and no arguments.
            if (it.hasPrevious()) {
                stringBuilder.append(" AND ");
            }
            appendClause(stringBuilder, params, it.next());
        }
        return new SqlFragment(stringBuilder.toString(), params.toArray());
    }

    public SqlFragment buildGrouped() {
        StringBuilder stringBuilder = new StringBuilder();
        ArrayList<Object> params = new ArrayList<>();

        // Parentheses are added only when there is at least one clause, so an empty builder still
        // yields empty text rather than "()".
        if (clauses.size() > 0) {
            stringBuilder.append("(");
        }
        for (ListIterator<SqlFragment> it = clauses.listIterator(); it
                .hasNext(); ) {
            if (it.hasPrevious()) {
                stringBuilder.append(" AND ");
            }
            appendClause(stringBuilder, params, it.next());
        }
        if (clauses.size() > 0) {
            stringBuilder.append(")");
        }
        return new SqlFragment(stringBuilder.toString(), params.toArray());
    }

    public WhereBuilder add(SqlFragment first, SqlFragment... rest) {
        clauses.add(first);
        // rest is null only when a caller passes null explicitly. Each fragment is kept as a
        // separate AND term.
        if (rest != null && rest.length > 0) {
            Collections.addAll(clauses, rest);
        }
        return this;
    }

    public WhereBuilder addOr(SqlFragment first, SqlFragment second,
                        SqlFragment... rest) {
        clauses.add(WhereBuilder.orOf(first, second, rest));
        return this;
    }
}
