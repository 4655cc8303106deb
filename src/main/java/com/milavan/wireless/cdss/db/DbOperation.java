/*
 * Describes one table write: a type, a table, column values, a where clause with its ? arguments,
 * and child operations. Callers start from one of the static new* factories, chain the with*
 * setters on the Builder and call build. DbResolver reads the public fields to run it.
 */
package com.milavan.wireless.cdss.db;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.List;

/**
 * One write to a table, built with newInsert / newUpdate / newDelete / newInsertAfterDelete and
 * run by DbResolver. Selections use ? placeholders with the values in selectionArgs.
 */
public class DbOperation {

    public enum Type {
        INSERT,
        UPDATE,
        DELETE,
        /** Delete the rows of the selection, then run the sub operations (the new rows). */
        INSERT_AFTER_DELETE
    }

    public final Type type;
    public final String table;
    /**
     * Column values for INSERT and UPDATE; DbResolver skips an UPDATE that has no values.
     */
    public final ContentValues values;
    public final String selection;
    public final String[] selectionArgs;
    /**
     * Only INSERT_AFTER_DELETE runs these, and the builder starts them as an empty list so the
     * field is not null.
     */
    public final List<DbOperation> subOperations;

    private DbOperation(Builder builder) {
        this.type = builder.type;
        this.table = builder.table;
        // The fields take the builder's references as they are, so later changes to the same
        // ContentValues or list show through.
        this.values = builder.values;
        this.selection = builder.selection;
        this.selectionArgs = builder.selectionArgs;
        this.subOperations = builder.subOperations;
    }

    public static Builder newInsert(String table) {
        return new Builder(Type.INSERT, table);
    }

    public static Builder newUpdate(String table) {
        return new Builder(Type.UPDATE, table);
    }

    public static Builder newDelete(String table) {
        return new Builder(Type.DELETE, table);
    }

    public static Builder newInsertAfterDelete(String table) {
        return new Builder(Type.INSERT_AFTER_DELETE, table);
    }

    public static class Builder {
        private final Type type;
        private final String table;
        private ContentValues values;
        private String selection;
        private String[] selectionArgs;
        private List<DbOperation> subOperations = new ArrayList<>();

        Builder(Type type, String table) {
            this.type = type;
            this.table = table;
        }

        public Builder withValues(ContentValues values) {
            this.values = values;
            return this;
        }

        public Builder withSelection(String selection, String[] selectionArgs) {
            this.selection = selection;
            this.selectionArgs = selectionArgs;
            return this;
        }

        public Builder withSubOperations(List<DbOperation> subOperations) {
            // A null list is ignored, so the empty default stays and the resolver's loop never
            // meets null.
            if (subOperations != null) {
                this.subOperations = subOperations;
            }
            return this;
        }

        public DbOperation build() {
            return new DbOperation(this);
        }
    }
}
