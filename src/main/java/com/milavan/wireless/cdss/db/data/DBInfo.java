package com.milavan.wireless.cdss.db.data;

import java.io.Serializable;
import java.util.List;

/**
 * One table of a topic's local store, as the server describes it in a topic's db_info (a JSON
 * array of these).
 */
public class DBInfo implements Serializable {
    public String tbl_name;
    /** The topic's main table; it gets the uuid index. */
    public boolean is_main_table;
    /**
     * Where this table's rows sit in a synced row's JSON: empty for the row itself, else the key
     * of an object or array of objects.
     */
    public String data_key;
    public List<Column> columns;

    public static class Column implements Serializable {
        public String name;
        /** SQLite type: TEXT, INTEGER, REAL (TEXT when empty). */
        public String type;
    }
}
