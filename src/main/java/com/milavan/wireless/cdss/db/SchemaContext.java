/*
 * Holds a lazily created singleton that wires one SqliteDataManager into both the
 * SchemaInitializer and the DbSyncProcessor, together with one SchemaConfigManager, so table
 * creation and row writing share the same config and data manager.
 */
package com.milavan.wireless.cdss.db;

import com.milavan.wireless.cdss.db.config.SchemaConfigDAO;
import com.milavan.wireless.cdss.db.config.SchemaConfigManager;

/**
 * The parts of the local store, made once: the schema configs, the table creator and the writer
 * of synced rows.
 */
public class SchemaContext {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile SchemaContext instance;

    public final SchemaConfigManager schemaConfigManager;
    public final SchemaInitializer schemaInitializer;
    public final DbSyncProcessor dbSyncProcessor;

    private SchemaContext() {
        ISqliteDataManager dataManager = new SqliteDataManager();
        schemaConfigManager = new SchemaConfigManager(new SchemaConfigDAO());
        schemaInitializer = new SchemaInitializer(dataManager, schemaConfigManager);
        dbSyncProcessor = new DbSyncProcessor(dataManager, schemaConfigManager);
    }

    public static SchemaContext getInstance() {
        if (instance == null) {
            synchronized (SchemaContext.class) {
                if (instance == null) {
                    instance = new SchemaContext();
                }
            }
        }
        return instance;
    }
}
