/* Stand-in for the LiteOrm SQLite mapper (com.litesuits.orm), which no registry serves: only the members this project calls. */
package com.litesuits.orm.db.assit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A SELECT over one entity class: where clauses (joined with AND), order and limit. */
public class QueryBuilder<T> {
    private final Class<T> clazz;
    private final StringBuilder where = new StringBuilder();
    private final List<Object> whereArgs = new ArrayList<Object>();
    private String orderBy;
    private String limit;

    public QueryBuilder(Class<T> clazz) {
        this.clazz = clazz;
    }

    public static <T> QueryBuilder<T> create(Class<T> clazz) {
        return new QueryBuilder<T>(clazz);
    }

    public Class<T> getQueryClass() {
        return clazz;
    }

    /** Starts the where clause, e.g. where("day=?", new Object[]{day}). */
    public QueryBuilder<T> where(String clause, Object... args) {
        where.setLength(0);
        whereArgs.clear();
        where.append(clause);
        if (args != null) {
            whereArgs.addAll(Arrays.asList(args));
        }
        return this;
    }

    public QueryBuilder<T> whereAnd(String clause, Object... args) {
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append(clause);
        if (args != null) {
            whereArgs.addAll(Arrays.asList(args));
        }
        return this;
    }

    public QueryBuilder<T> appendOrderAscBy(String column) {
        orderBy = (orderBy == null ? "" : orderBy + ", ") + column + " ASC";
        return this;
    }

    public QueryBuilder<T> appendOrderDescBy(String column) {
        orderBy = (orderBy == null ? "" : orderBy + ", ") + column + " DESC";
        return this;
    }

    public QueryBuilder<T> limit(int start, int length) {
        limit = start + "," + length;
        return this;
    }

    public String getWhere() {
        return where.length() == 0 ? null : where.toString();
    }

    public String[] getWhereArgs() {
        String[] args = new String[whereArgs.size()];
        for (int i = 0; i < args.length; i++) {
            args[i] = String.valueOf(whereArgs.get(i));
        }
        return args;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public String getLimit() {
        return limit;
    }
}
