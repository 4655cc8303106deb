/*
 * Translates DbOperations into SQL on a Database. apply runs a single operation and logs a failure
 * before returning false, while applyBatch wraps the whole list in a TransactionExecutor
 * transaction. Both go through execute, which picks the statement by type and recurses into the
 * sub operations for INSERT_AFTER_DELETE.
 */
package com.milavan.wireless.cdss.db;

import android.text.TextUtils;

import com.milavan.wireless.cdss.module.db.Database;
import com.milavan.wireless.cdss.module.db.Transaction;
import com.milavan.wireless.cdss.module.db.TransactionExecutor;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.sql.SQLException;
import java.util.List;

/**
 * Runs DbOperations on a Database: one at a time (apply) or all in one transaction (applyBatch,
 * all or nothing).
 */
public class DbResolver {

    public static boolean apply(Database db, DbOperation operation) {
        if (db == null || operation == null) {
            return false;
        }
        try {
            execute(db, operation);
            return true;
        } catch (SQLException e) {
            CDSSLogger.w("DB", "apply " + operation.type + " on " + operation.table + " failed", e);
            return false;
        }
    }

    public static boolean applyBatch(Database db, final List<DbOperation> operations) {
        if (db == null || operations == null) {
            return false;
        }
        return new TransactionExecutor().execute(db, new Transaction() {
            @Override
            public void execute(Database database) throws SQLException {
                for (DbOperation operation : operations) {
                    // Null entries in the list are skipped rather than failing the batch.
                    if (operation != null) {
                        DbResolver.execute(database, operation);
                    }
                }
            }
        });
    }

    private static void execute(Database db, DbOperation op) throws SQLException {
        switch (op.type) {
            case INSERT:
                // A negative insert-or-replace result is turned into an SQLException, so both
                // callers treat it like any other SQL error.
                if (db.executeInsertOrReplace(op.table, op.values) < 0) {
                    throw new SQLException("insert into " + op.table + " failed");
                }
                break;
            case UPDATE: {
                // With no columns no SET clause can be built, so the update is skipped.
                if (op.values == null || op.values.size() == 0) {
                    return;
                }
                StringBuilder sql = new StringBuilder("UPDATE ").append(op.table).append(" SET ");
                // One array holds the SET values first, then the selection args, matching the
                // order of the ? marks. For example, values {a,b} and selection "id=?" with one
                // arg build UPDATE t SET a=?,b=? WHERE id=? with three args.
                int argCount = op.values.size() + (op.selectionArgs == null ? 0 : op.selectionArgs.length);
                Object[] args = new Object[argCount];
                int i = 0;
                for (String column : op.values.keySet()) {
                    sql.append(i > 0 ? "," : "").append(column).append("=?");
                    args[i++] = op.values.get(column);
                }
                // An empty selection updates every row of the table.
                if (!TextUtils.isEmpty(op.selection)) {
                    sql.append(" WHERE ").append(op.selection);
                }
                if (op.selectionArgs != null) {
                    for (String arg : op.selectionArgs) {
                        args[i++] = arg;
                    }
                }
                db.executeSql(sql.toString(), args);
                break;
            }
            case DELETE:
                delete(db, op);
                break;
            case INSERT_AFTER_DELETE:
                // The delete runs first so the new sub operations replace the old rows of the
                // selection instead of adding to them.
                delete(db, op);
                for (DbOperation sub : op.subOperations) {
                    execute(db, sub);
                }
                break;
            default:
                break;
        }
    }

    private static void delete(Database db, DbOperation op) throws SQLException {
        // With no selection this deletes every row of the table.
        String sql = "DELETE FROM " + op.table + (TextUtils.isEmpty(op.selection) ? "" : " WHERE " + op.selection);
        db.executeSql(sql, op.selectionArgs);
    }
}
