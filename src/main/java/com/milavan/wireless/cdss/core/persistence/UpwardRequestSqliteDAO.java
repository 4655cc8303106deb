/*
 * Keeps outgoing sync requests in the SQLite table user_data_upload_snapshot through one shared
 * DAO instance. Every public operation brackets its work with acquireReference and
 * releaseReference from SQLiteClosable, so the open helper is closed only when the count reaches
 * zero in onAllReferencesReleased. Saving writes a whole batch inside one transaction and maps
 * each stored request to an identifier. Querying, status updates and deletes all select rows
 * through the same WHERE builder, driven by the fields set on an UpwardRequestOption. Save and
 * query log their failures and hand back empty results rather than throwing.
 */
package com.milavan.wireless.cdss.core.persistence;

import android.content.ContentValues;
import android.database.sqlite.SQLiteClosable;
import android.database.sqlite.SQLiteQueryBuilder;
import android.text.TextUtils;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.enums.DataSyncMethod;
import com.milavan.wireless.cdss.core.enums.UpwardRequestStatus;
import com.milavan.wireless.cdss.data.UpwardRequestDO;
import com.milavan.wireless.cdss.data.UpwardRequestOption;
import com.milavan.wireless.cdss.db.DbOperation;
import com.milavan.wireless.cdss.db.DbResolver;
import com.milavan.wireless.cdss.module.db.DataSet;
import com.milavan.wireless.cdss.module.db.Database;
import com.milavan.wireless.cdss.module.db.Transaction;
import com.milavan.wireless.cdss.module.db.TransactionExecutor;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reference-counted DAO: the inherited SQLiteClosable count decides when the underlying helper may
 * be closed.
 */
public class UpwardRequestSqliteDAO extends SQLiteClosable implements UpwardRequestDAO {
    private static final String TAG = UpwardRequestSqliteDAO.class.getSimpleName();
    /**
     * Set to null once every reference is released, so it is only usable while some caller holds a
     * reference.
     */
    private DoradoSQLiteOpenHelper doradoSQLiteOpenHelper;

    /**
     * Volatile so that a thread reading it outside the lock sees a fully constructed object under
     * double-checked locking.
     */
    private static volatile UpwardRequestDAO instance = null;

    /**
     * Private so that getInstance is the only way to build one; it takes the shared helper using
     * the application context.
     */
    private UpwardRequestSqliteDAO() {
        doradoSQLiteOpenHelper = DoradoSQLiteOpenHelper.getInstance(CDSSContext.appContext);
    }

    @Override
    protected void onAllReferencesReleased() {
        // Runs when the SQLiteClosable count drops to zero; clearing the field afterwards means a
        // repeated call skips the close.
        if (this.doradoSQLiteOpenHelper != null) {
            this.doradoSQLiteOpenHelper.close();
            this.doradoSQLiteOpenHelper = null;
        }
    }

    /**
     * The outer check avoids locking once the instance exists; the inner check stops two threads
     * that both saw null from each creating one.
     */
    public static UpwardRequestDAO getInstance() {
        if (instance == null) {
            synchronized (UpwardRequestSqliteDAO.class) {
                if (instance == null) {
                    instance = new UpwardRequestSqliteDAO();
                }
            }
        }
        return instance;
    }

    /**
     * Only topic, userId and data must be non-empty; uuid, localId, method and status are stored
     * as given.
     */
    private boolean checkUpwardRequestDO(UpwardRequestDO urdo) {
        return urdo != null && !TextUtils.isEmpty(urdo.topic) &&
                !TextUtils.isEmpty(urdo.userId) && !TextUtils.isEmpty(urdo.data);
    }

    @Override
    public Map<UpwardRequestDO, String> saveUpwardRequest(final List<UpwardRequestDO> upwardRequestDOList) {
        // Each exit path releases exactly once: the two early breaks release explicitly, and the
        // transaction path releases in finally.
        this.acquireReference();

        final Map<UpwardRequestDO, String> resultMap = new HashMap<UpwardRequestDO, String>();
        // The do/while(true) with a final break runs once and only serves as a block that the
        // early breaks can leave.
        do {
            if (upwardRequestDOList == null || upwardRequestDOList.isEmpty()) {
                this.releaseReference();
                break;
            }
            final Database database = this.doradoSQLiteOpenHelper.getWritableDatabase();
            if (database == null) {
                this.releaseReference();
                break;
            }

            // One timestamp for the whole batch, so every row gets the same gmt_create and
            // gmt_modified.
            final long now = System.currentTimeMillis();
            try {
                new TransactionExecutor().execute(database, new Transaction() {
                    @Override
                    public void execute(Database database) throws SQLException {
                        for (UpwardRequestDO urdo : upwardRequestDOList) {
                            if (!checkUpwardRequestDO(urdo)) {
                                continue;
                            }
                            ContentValues values = new ContentValues();
                            values.put("gmt_create", now);
                            values.put("gmt_modified", now);
                            values.put("user_id", urdo.userId);
                            values.put("topic", urdo.topic);
                            values.put("uuid", urdo.uuid);
                            values.put("local_id", urdo.localId);
                            values.put("data", urdo.data);
                            values.put("method", urdo.method);
                            values.put("status", urdo.status);
                            // A row that conflicts on a unique constraint is replaced; a negative
                            // id is treated as a failed insert.
                            long id = database.executeInsertOrReplace("user_data_upload_snapshot", values);
                            if (id < 0) {
                                resultMap.clear();
                                // Throwing leaves the loop and escapes the transaction callback,
                                // and the outer catch clears the map again, so no partial result
                                // is returned.
                                throw new SQLException("UpwardRequestSqliteDAO.saveUpwardRequest, insert fail, upwardRequestDO=" + urdo.toString());
                            }
                            // 优先使用localId；否则使用数据库自增主键id
                            String uuid = String.valueOf(id);
                            // For example, an insert returning 42 with an empty localId maps the
                            // request to "42", while a localId of "a1" maps it to "a1".
                            if (!TextUtils.isEmpty(urdo.localId)) {
                                uuid = urdo.localId;
                            }
                            resultMap.put(urdo, uuid);
                        }
                    }
                });
            }catch (Throwable e) {
                // Throwable is caught so that any error, not only SQLException, ends with an empty
                // map instead of reaching the caller.
                CDSSLogger.e("UPWARD", "pwardRequestSqliteDAO.saveUpwardRequest fail, upwardRequestDOList=", e);
                resultMap.clear();
            }finally {
                this.releaseReference();
            }

            break;
        } while (true);

        return resultMap;
    }

    @Override
    public List<UpwardRequestDO> queryUpwardRequestList(UpwardRequestOption upwardRequestOption) {
        this.acquireReference();

        DataSet resultSet = null;

        List<UpwardRequestDO> upwardRequestDOList = new ArrayList<UpwardRequestDO>();
        do {
            try {
                if (upwardRequestOption == null || TextUtils.isEmpty(upwardRequestOption.userId)) {
                    // Breaking out of the try still runs finally, so the reference is released and
                    // an empty list is returned.
                    break;
                }
                final Database database = this.doradoSQLiteOpenHelper.getWritableDatabase();
                WhereClauseHolder whereClauseHolder = buildWhereClause(upwardRequestOption);
                // A limit of zero or below becomes null, which means no LIMIT clause; a limit of
                // 50 caps the result at 50 rows.
                String limit = upwardRequestOption.limit > 0 ? String.valueOf(upwardRequestOption.limit) : null; // 返回条数限制
                String orderBy = "id asc ";
                // Passing null for the columns selects every column, which buildUpwardRequestDO
                // needs because it reads them all by name.
                String sql = SQLiteQueryBuilder.buildQueryString(false, "user_data_upload_snapshot", null,
                        whereClauseHolder.whereClause, null, null, orderBy, limit);
                resultSet = database.executeQuery(sql, whereClauseHolder.whereArgs);
                if (resultSet == null) {
                    CDSSLogger.w(TAG, "Query upward data failed, result is null");
                    // The finally block still runs on this return, releasing the reference.
                    return null;
                }
                while (resultSet.next()) {
                    // A row that cannot be mapped is skipped instead of failing the whole query.
                    UpwardRequestDO urdo = buildUpwardRequestDO(resultSet);
                    if (urdo != null) {
                        upwardRequestDOList.add(urdo);
                    }
                }

            }catch (Throwable e) {
                // Rows added before the failure stay in the list, so an error partway through
                // returns a partial list.
                CDSSLogger.e("UPWARD", "UpwardRequestSqliteDAO.queryUpwardRequestList fail", e);
            }finally {
                if (resultSet != null) {
                    resultSet.close();
                }
                this.releaseReference();
            }
            break;
        } while (true);

        return upwardRequestDOList;
    }

    /**
     * Any exception while reading a column turns the whole row into null, which the caller drops.
     */
    private UpwardRequestDO buildUpwardRequestDO(DataSet resultSet) {
        UpwardRequestDO urdo = new UpwardRequestDO();
        try {
            urdo.id = resultSet.getLong(resultSet.getColumnIndex("id"));
            urdo.gmtCreate = resultSet.getLong(resultSet.getColumnIndex("gmt_create"));
            urdo.gmtModified = resultSet.getLong(resultSet.getColumnIndex("gmt_modified"));
            urdo.userId = resultSet.getString(resultSet.getColumnIndex("user_id"));
            urdo.localId = resultSet.getString(resultSet.getColumnIndex("local_id"));
            urdo.topic = resultSet.getString(resultSet.getColumnIndex("topic"));
            urdo.uuid = resultSet.getString(resultSet.getColumnIndex("uuid"));
            urdo.data = resultSet.getString(resultSet.getColumnIndex("data"));
            urdo.method = resultSet.getInt(resultSet.getColumnIndex("method"));
            urdo.status = resultSet.getInt(resultSet.getColumnIndex("status"));
        } catch (Exception e) {
            CDSSLogger.e("UPWARD", "UpwardRequestSqliteDAO.buildUpwardRequestDO fail", e);
            urdo = null;
        }
        return urdo;
    }

    @Override
    public void updateUpwardRequestStatus(UpwardRequestOption upwardRequestOption) {
        CDSSLogger.i("UPWARD", "UpwardRequestSqliteDAO.updateUpwardRequestStatus upwardRequestOption= {}", upwardRequestOption);

        this.acquireReference();
        // There is no catch here, so an exception from DbResolver.apply reaches the caller after
        // finally releases the reference.
        try {
            do {
                // 参数检查
                if (upwardRequestOption == null || TextUtils.isEmpty(upwardRequestOption.userId)
                        || TextUtils.isEmpty(upwardRequestOption.topic)
                        || !UpwardRequestStatus.isValid(upwardRequestOption.statusUpdate)) {
                    break;
                }
                // 获取数据库连接
                Database database = doradoSQLiteOpenHelper.getWritableDatabase();
                if (database == null) {
                    CDSSLogger.w("UPWARD", "UpwardRequestSqliteDAO.updateUpwardRequestStatus db=null");
                    break;
                }
                ContentValues values = new ContentValues();
                values.put("gmt_modified", System.currentTimeMillis());
                values.put("status", upwardRequestOption.statusUpdate);
                WhereClauseHolder whereClauseHolder = buildWhereClause(upwardRequestOption);
                DbOperation operation = DbOperation.newUpdate("user_data_upload_snapshot")
                        .withValues(values).withSelection(whereClauseHolder.whereClause, whereClauseHolder.whereArgs)
                        .build();
                DbResolver.apply(database, operation);

                break;
            } while (true);
        } finally {
            this.releaseReference();
        }
    }

    /**
     * Builds the clause and its arguments in two passes that must test the same conditions in the
     * same order, because placeholders bind by position. With userId "u", topic "t", idList [3,4],
     * a negative id and the other filters unset, the result is "user_id= ?  and topic= ?  and id
     * in (?,?) " with args ["u","t","3","4"].
     */
    private WhereClauseHolder buildWhereClause(UpwardRequestOption upwardRequestOption) {
        WhereClauseHolder whereClauseHolder = new WhereClauseHolder();
        StringBuilder strBuilder = new StringBuilder();
        // user_id is always the first condition, matching the userId that is always the first
        // argument.
        strBuilder.append("user_id").append("= ? ");
        if (!TextUtils.isEmpty(upwardRequestOption.localId)) {
            strBuilder.append(" and ").append("local_id").append("= ? ");
        }
        if (!TextUtils.isEmpty(upwardRequestOption.topic)) {
            strBuilder.append(" and ").append("topic").append("= ? ");
        }
        if (!TextUtils.isEmpty(upwardRequestOption.uuid)) {
            strBuilder.append(" and ").append("uuid").append("= ? ");
        }
        // Zero is a real filter value; only a negative id turns this condition off.
        if (upwardRequestOption.id >= 0) {
            strBuilder.append(" and ").append("id").append("= ? ");
        }
        // getIdList() is dereferenced directly, so it must return a non-null list.
        if (!upwardRequestOption.getIdList().isEmpty()) {
            // 每个id一个占位符
            strBuilder.append(" and ").append("id").append(" in (");
            for (int i = 0; i < upwardRequestOption.getIdList().size(); i++) {
                if (i > 0) {
                    strBuilder.append(",");
                }
                strBuilder.append("?");
            }
            strBuilder.append(") ");
        }
        // The method filter applies only when the value maps to a DataSyncMethod.
        if (DataSyncMethod.get(upwardRequestOption.method) != null) {
            strBuilder.append(" and ").append("method").append("= ? ");
        }
        if (UpwardRequestStatus.isValid(upwardRequestOption.status)) {
            strBuilder.append(" and ").append("status").append("= ? ");
        }
        if (upwardRequestOption.gmtCreateBefore > 0) {
            // Strict less-than keeps only rows created before the given time in milliseconds.
            strBuilder.append(" and ").append("gmt_create").append("< ? ");
        }
        whereClauseHolder.whereClause = strBuilder.toString();

        List<String> whereArgList = new ArrayList<String>();
        // userId is added without a check; the single-row operations verify it is non-empty before
        // calling this method.
        whereArgList.add(upwardRequestOption.userId);
        if (!TextUtils.isEmpty(upwardRequestOption.localId)) {
            whereArgList.add(upwardRequestOption.localId);
        }
        if (!TextUtils.isEmpty(upwardRequestOption.topic)) {
            whereArgList.add(upwardRequestOption.topic);
        }
        if (!TextUtils.isEmpty(upwardRequestOption.uuid)) {
            whereArgList.add(upwardRequestOption.uuid);
        }
        if (upwardRequestOption.id >= 0) {
            whereArgList.add(String.valueOf(upwardRequestOption.id));
        }
        if (!upwardRequestOption.getIdList().isEmpty()) {
            for (Long id : upwardRequestOption.getIdList()) {
                whereArgList.add(String.valueOf(id));
            }
        }
        if (DataSyncMethod.get(upwardRequestOption.method) != null) {
            whereArgList.add(String.valueOf(upwardRequestOption.method));
        }
        if (UpwardRequestStatus.isValid(upwardRequestOption.status)) {
            whereArgList.add(String.valueOf(upwardRequestOption.status));
        }
        if (upwardRequestOption.gmtCreateBefore > 0) {
            whereArgList.add(String.valueOf(upwardRequestOption.gmtCreateBefore));
        }
        // The array length equals the number of ? placeholders appended above.
        whereClauseHolder.whereArgs = whereArgList.toArray(new String[whereArgList.size()]);

        return whereClauseHolder;
    }

    @Override
    public void deleteUpwardRequest(UpwardRequestOption upwardRequestOption) {
        CDSSLogger.d("UPWARD", "deleteUpwardRequest");

        this.acquireReference();
        try {
            // Returning inside try still runs finally, so the reference is released on this path
            // too.
            if (null == upwardRequestOption || TextUtils.isEmpty(upwardRequestOption.userId)) {
                CDSSLogger.w("UPWARD", "upwardRequestOption is null or userId is null!");
                return;
            }

            // 获取数据库连接
            Database database = doradoSQLiteOpenHelper.getWritableDatabase();
            if (database == null) {
                CDSSLogger.w("UPWARD", "UpwardRequestSqliteDAO.deleteUpwardRequest db=null");
                return;
            }

            WhereClauseHolder whereClauseHolder = buildWhereClause(upwardRequestOption);
            DbOperation operation = DbOperation.newDelete("user_data_upload_snapshot")
                    .withSelection(whereClauseHolder.whereClause, whereClauseHolder.whereArgs)
                    .build();
            DbResolver.apply(database, operation);

        } finally {
            this.releaseReference();
        }
    }

    @Override
    public void deleteUpwardRequests(List<UpwardRequestOption> upwardRequestOptionList) {
        CDSSLogger.d("UPWARD", "deleteUpwardRequests");

        this.acquireReference();
        try {
            // 获取数据库连接
            Database database = doradoSQLiteOpenHelper.getWritableDatabase();
            if (database == null) {
                CDSSLogger.w("UPWARD", "UpwardRequestSqliteDAO.deleteUpwardRequest db=null");
                return;
            }

            ArrayList<DbOperation> dbOperationList = new ArrayList<DbOperation>();
            // Each option goes straight to buildWhereClause without the checks deleteUpwardRequest
            // makes, so the list and each option must be non-null.
            for (UpwardRequestOption upwardRequestOption : upwardRequestOptionList) {
                WhereClauseHolder whereClauseHolder = buildWhereClause(upwardRequestOption);
                DbOperation operation = DbOperation.newDelete("user_data_upload_snapshot")
                        .withSelection(whereClauseHolder.whereClause, whereClauseHolder.whereArgs)
                        .build();
                dbOperationList.add(operation);
            }
            DbResolver.applyBatch(database, dbOperationList);
        } finally {
            this.releaseReference();
        }
    }

    /**
     * Pairs the clause text with its positional arguments so the two are always passed on
     * together.
     */
    private class WhereClauseHolder {
        String whereClause;
        String[] whereArgs;
    }
}
