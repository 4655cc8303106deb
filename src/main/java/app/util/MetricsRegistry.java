/*
 * Keeps metric entries keyed by group and name and creates each one on first request. An entry
 * collects string values per key, joining repeats with the control character 1, and tracks how
 * many values were appended and their total length. Nothing is synchronized.
 */
package app.util;

import java.util.HashMap;
import java.util.Map;

public class MetricsRegistry {
    private Map<String, MetricsEntry> entries = new HashMap<>();

    public void clear() {
        this.entries.clear();
    }

    public MetricsEntry getOrCreate(String group, String name) {
        // The parts are joined with no separator, so ("ab","c") and ("a","bc") map to the same
        // entry.
        String key = group + name;
        MetricsEntry entry = this.entries.get(key);
        if (entry != null) {
            return entry;
        }
        MetricsEntry entry2 = new MetricsEntry(group, name);
        this.entries.put(key, entry2);
        return entry2;
    }

    /**
     * Returns the live map, so changes made by callers alter the registry.
     */
    public Map<String, MetricsEntry> getEntries() {
        return this.entries;
    }

    public MetricsEntry remove(String group, String name) {
        String key = group + name;
        return this.entries.remove(key);
    }

    public static class MetricsEntry {
        private int count = 0;
        private final String group;
        private final String name;
        private int totalLength = 0;
        private final Map<String, StringBuilder> values = new HashMap();

        public MetricsEntry(String group, String name) {
            this.group = group;
            this.name = name;
        }

        /**
         * A null key or value throws IllegalArgumentException. Appending "x" then "yz" under one
         * key stores x, char 1, yz, with count 2 and totalLength 3; separators are not counted.
         */
        public void append2(String key, String value) {
            if (key == null || value == null) {
                throw new IllegalArgumentException();
            }
            StringBuilder sb = this.values.get(key);
            if (sb == null) {
                sb = new StringBuilder(value);
                this.values.put(key, sb);
            } else {
                sb.append((char) 1).append(value);
            }
            this.totalLength += value.length();
            this.count++;
        }

        /**
         * Copies the joined strings, so the returned map does not change when the builders do.
         */
        public Map<String, String> toMap() {
            HashMap map = new HashMap();
            for (Map.Entry<String, StringBuilder> entry : this.values.entrySet()) {
                map.put(entry.getKey(), entry.getValue().toString());
            }
            return map;
        }

        public int getTotalLength() {
            return this.totalLength;
        }

        public String getGroup() {
            return this.group;
        }

        public int getCount() {
            return this.count;
        }

        public String getName() {
            return this.name;
        }
    }
}
