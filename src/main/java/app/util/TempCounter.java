/*
 * Database record mapped to the counter_temp table, adding an arg column and a numeric value
 * column to what TempRecord stores.
 */
package app.util;

import com.alibaba.analytics.core.db.annotation.Column;
import com.alibaba.analytics.core.db.annotation.TableName;

/**
 * 临时计数记录，存于counter_temp表
 */
@TableName(value = "counter_temp")
public class TempCounter extends TempRecord {
    @Column("arg")
    public String arg;

    @Column("value")
    public double value;

    public TempCounter(String module, String point, String arg, double value, String dimension, String dimensionValue) {
        super(module, point, dimension , dimensionValue);
        this.arg = arg;
        this.value = value;
    }

    /**
     * No-argument constructor leaving arg null and value 0.
     */
    public TempCounter() {

    }

    @Override
    public String toString() {
        // Prints only arg and value; none of the inherited fields appear.
        return "TempCounter{" +
                "arg='" + arg + '\'' +
                ", value=" + value +
                '}';
    }
}
