/*
 * In-memory store of CodeSliceRecord snapshots keyed by slice id, each tagged with the user
 * service id passed to save. findByUserServiceId rebuilds new slice objects from the matching
 * records. Every method locks the enum instance, and nothing here writes to the database.
 */
package com.milavan.cabinet.asm.ddd;

import com.milavan.cabinet.asm.db.CodeSliceRecord;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the saved code slices of each user service, by slice id.
 */
public enum AppUserServiceCodeSliceRepository {
    INSTANCE;

    private final Map<String, CodeSliceRecord> records = new LinkedHashMap<>();

    public synchronized void save(AppUserServiceCodeSlice slice, String userServiceId) {
        if (slice == null || slice.id() == null) {
            return;
        }
        // Slice ids are keys across all services, so saving the same slice id under another
        // service moves the slice there.
        records.put(slice.id(), CodeSliceRecord.from(slice, userServiceId));
    }

    /** The saved slices of the user service, in save order. */
    public synchronized List<AppUserServiceCodeSlice> findByUserServiceId(String userServiceId) {
        List<AppUserServiceCodeSlice> slices = new ArrayList<>();
        for (CodeSliceRecord record : records.values()) {
            if (record.getUserServiceId() != null && record.getUserServiceId().equals(userServiceId)) {
                // Each call builds new slices, so changes made to them leave the stored records
                // untouched until they are saved again.
                AppUserServiceCodeSlice slice = new AppUserServiceCodeSlice(record.getName(),
                        record.getEffect(), record.getMaxExecuteTime());
                slice.recoverFromDb(record);
                // Set after recoverFromDb so the rebuilt slice carries the stored id.
                slice.setId(record.getId());
                slices.add(slice);
            }
        }
        return slices;
    }
}
