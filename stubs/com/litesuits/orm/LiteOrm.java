/* Stand-in for the LiteOrm SQLite mapper (com.litesuits.orm), which no registry serves: only the members this project calls. */
package com.litesuits.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.litesuits.orm.db.DataBaseConfig;
import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.enums.AssignType;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Maps plain objects to SQLite tables: the table is @Table's name (else the class name), each
 * non-static, non-@Ignore field a column named by @Column (else the field name). Tables are created
 * on first use. Field types: String, int, long, short, byte, double, float, boolean (and boxes).
 */
public class LiteOrm {
    private final SQLiteOpenHelper helper;
    private final Set<String> createdTables = new HashSet<String>();
    private boolean debugged;

    private LiteOrm(Context context, String dbName) {
        this(context, dbName, DataBaseConfig.DEFAULT_DB_VERSION);
    }

    private LiteOrm(Context context, String dbName, int dbVersion) {
        helper = new SQLiteOpenHelper(context.getApplicationContext(), dbName, null, dbVersion) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static LiteOrm newSingleInstance(Context context, String dbName) {
        return new LiteOrm(context, dbName);
    }

    public static LiteOrm newSingleInstance(DataBaseConfig config) {
        return new LiteOrm(config.context, config.dbName, config.dbVersion);
    }

    public void setDebugged(boolean debugged) {
        // This stub only stores the flag, while the LiteOrm library also turns its SQL logging on
        // or off with it.
        this.debugged = debugged;
    }

    public boolean isDebugged() {
        return debugged;
    }

    /** Inserts the entity as a new row (a row with the same key is replaced by save only). */
    public long insert(Object entity) {
        return write(entity, SQLiteDatabase.CONFLICT_NONE);
    }

    public long save(Object entity) {
        return write(entity, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private long write(Object entity, int conflictAlgorithm) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ensureTable(db, entity.getClass());
        ContentValues values = new ContentValues();
        Field autoKey = null;
        for (Field f : fields(entity.getClass())) {
            PrimaryKey pk = f.getAnnotation(PrimaryKey.class);
            if (pk != null && pk.value() == AssignType.AUTO_INCREMENT) {
                autoKey = f;
                Object v = get(f, entity);
                if (v == null || (v instanceof Number && ((Number) v).longValue() <= 0)) {
                    continue;
                }
            }
            put(values, columnName(f), get(f, entity));
        }
        long id = db.insertWithOnConflict(tableName(entity.getClass()), null, values, conflictAlgorithm);
        if (autoKey != null && id >= 0) {
            setNumber(autoKey, entity, id);
        }
        return id;
    }

    public <T> ArrayList<T> query(Class<T> clazz) {
        return query(QueryBuilder.create(clazz));
    }

    public <T> ArrayList<T> query(QueryBuilder<T> builder) {
        Class<T> clazz = builder.getQueryClass();
        SQLiteDatabase db = helper.getWritableDatabase();
        ensureTable(db, clazz);
        ArrayList<T> list = new ArrayList<T>();
        Cursor cursor = db.query(tableName(clazz), null, builder.getWhere(), builder.getWhereArgs(), null, null,
                builder.getOrderBy(), builder.getLimit());
        try {
            List<Field> fields = fields(clazz);
            while (cursor.moveToNext()) {
                T item = clazz.getDeclaredConstructor().newInstance();
                for (Field f : fields) {
                    int index = cursor.getColumnIndex(columnName(f));
                    if (index >= 0 && !cursor.isNull(index)) {
                        read(f, item, cursor, index);
                    }
                }
                list.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + clazz.getName(), e);
        } finally {
            cursor.close();
        }
        return list;
    }

    public long queryCount(Class<?> clazz) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ensureTable(db, clazz);
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + tableName(clazz), null);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /** Deletes each entity by its primary key; returns how many rows went. */
    public int delete(Collection<?> entities) {
        if (entities == null || entities.isEmpty()) {
            return 0;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        int count = 0;
        for (Object entity : entities) {
            ensureTable(db, entity.getClass());
            Field key = primaryKey(entity.getClass());
            if (key == null) {
                continue;
            }
            Object v = get(key, entity);
            count += db.delete(tableName(entity.getClass()), columnName(key) + "=?", new String[]{String.valueOf(v)});
        }
        return count;
    }

    /**
     * Deletes the rows from position start (inclusive) to end (exclusive) in ascending order of
     * orderAscColumn; returns how many rows went.
     */
    public int delete(Class<?> clazz, long start, long end, String orderAscColumn) {
        if (end <= start) {
            return 0;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        ensureTable(db, clazz);
        String table = tableName(clazz);
        return db.delete(table, "rowid IN (SELECT rowid FROM " + table + " ORDER BY " + orderAscColumn
                + " ASC LIMIT ? OFFSET ?)", new String[]{String.valueOf(end - start), String.valueOf(start)});
    }

    public void close() {
        helper.close();
    }

    // ------------------------------------------------------------------ mapping

    private void ensureTable(SQLiteDatabase db, Class<?> clazz) {
        String table = tableName(clazz);
        if (createdTables.contains(table)) {
            return;
        }
        // CREATE TABLE IF NOT EXISTS leaves an existing table unchanged, so a field added to the
        // class later gets no column in this stub, whereas the LiteOrm library adds missing
        // columns to an existing table.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
        boolean first = true;
        boolean hasKey = false;
        for (Field f : fields(clazz)) {
            if (!first) {
                sql.append(", ");
            }
            first = false;
            sql.append(columnName(f)).append(' ').append(sqlType(f.getType()));
            PrimaryKey pk = f.getAnnotation(PrimaryKey.class);
            if (pk != null) {
                hasKey = true;
                sql.append(" PRIMARY KEY");
                if (pk.value() == AssignType.AUTO_INCREMENT) {
                    sql.append(" AUTOINCREMENT");
                }
            }
        }
        if (!hasKey) {
            sql.append(first ? "" : ", ").append("_id INTEGER PRIMARY KEY AUTOINCREMENT");
        }
        sql.append(')');
        db.execSQL(sql.toString());
        createdTables.add(table);
    }

    private static String tableName(Class<?> clazz) {
        Table t = clazz.getAnnotation(Table.class);
        return t != null ? t.value() : clazz.getSimpleName();
    }

    private static String columnName(Field f) {
        Column c = f.getAnnotation(Column.class);
        return c != null ? c.value() : f.getName();
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field f : fields(clazz)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                return f;
            }
        }
        return null;
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> list = new ArrayList<Field>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic() || f.isAnnotationPresent(Ignore.class)) {
                    continue;
                }
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class || t == char.class || t == Character.class) {
            return "TEXT";
        }
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            return "REAL";
        }
        return "INTEGER";
    }

    private static Object get(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void put(ContentValues values, String column, Object v) {
        if (v == null) {
            values.putNull(column);
        } else if (v instanceof Boolean) {
            values.put(column, ((Boolean) v) ? 1 : 0);
        } else if (v instanceof Double || v instanceof Float) {
            values.put(column, ((Number) v).doubleValue());
        } else if (v instanceof Number) {
            values.put(column, ((Number) v).longValue());
        } else {
            values.put(column, String.valueOf(v));
        }
    }

    private static void setNumber(Field f, Object o, long value) {
        try {
            Class<?> t = f.getType();
            if (t == long.class || t == Long.class) {
                f.set(o, value);
            } else if (t == int.class || t == Integer.class) {
                f.set(o, (int) value);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void read(Field f, Object o, Cursor c, int i) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (t == String.class) {
            f.set(o, c.getString(i));
        } else if (t == int.class || t == Integer.class) {
            f.set(o, c.getInt(i));
        } else if (t == long.class || t == Long.class) {
            f.set(o, c.getLong(i));
        } else if (t == short.class || t == Short.class) {
            f.set(o, c.getShort(i));
        } else if (t == byte.class || t == Byte.class) {
            f.set(o, (byte) c.getInt(i));
        } else if (t == double.class || t == Double.class) {
            f.set(o, c.getDouble(i));
        } else if (t == float.class || t == Float.class) {
            f.set(o, c.getFloat(i));
        } else if (t == boolean.class || t == Boolean.class) {
            f.set(o, c.getInt(i) != 0);
        } else if (t == char.class || t == Character.class) {
            String s = c.getString(i);
            if (s != null && s.length() > 0) {
                f.set(o, s.charAt(0));
            }
        }
    }
}
