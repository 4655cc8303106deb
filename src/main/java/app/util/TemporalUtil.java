/*
 * Formats java.time values and converts them to Instant or epoch milliseconds, placing zone-less
 * types in ZoneUtils.defaultZone. Month is handled separately: it formats as its enum name and
 * converts to its month number. format retries with a richer type when the formatter needs fields
 * the value lacks, and toInstant2 sends unlisted types through DateTimeConverter.
 */
package app.util;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.Month;
import java.time.OffsetDateTime;
import java.time.OffsetTime;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAccessor;
import java.time.temporal.TemporalField;
import java.time.temporal.UnsupportedTemporalTypeException;

public class TemporalUtil extends BaseTemporalUtil {
    public static String formatWithPattern(TemporalAccessor accessor, String format) {
        DateTimeFormatter formatter = null;
        if (accessor == null) return null;
        if (accessor instanceof Month) return accessor.toString();
        // Patterns that CustomFormats recognises skip DateTimeFormatter; a blank pattern leaves
        // the formatter null, so format falls back to ISO_LOCAL_DATE_TIME.
        if (CustomFormats.isCustomFormat(format)) return CustomFormats.format(accessor, format);
        if (!StringUtils3.isBlank(format)) {
            formatter = DateTimeFormatter.ofPattern(format);
        }
        return format(accessor, formatter);
    }

    public static String format(TemporalAccessor accessor, DateTimeFormatter formatter) {
        if (accessor == null) return null;
        if (accessor instanceof Month) return accessor.toString();
        if (formatter == null) formatter = DateTimeFormatter.ISO_LOCAL_DATE_TIME;
        try {
            return formatter.format(accessor);
        } catch (UnsupportedTemporalTypeException e) {
            if (accessor instanceof LocalDate && e.getMessage().contains("HourOfDay")) {
                return formatter.format(((LocalDate) accessor).atStartOfDay());
            }
            if (accessor instanceof LocalTime && e.getMessage().contains("Year")) {
                return formatter.format(((LocalTime) accessor).atDate(LocalDate.now()));
            }
            if (accessor instanceof Instant) {
                return formatter.format(((Instant) accessor).atZone(ZoneUtils.defaultZone()));
            }
            throw e;
        }
    }

    public static int getFieldValue(TemporalAccessor accessor, TemporalField field) {
        // Unsupported fields give the range minimum instead of throwing: HOUR_OF_DAY on a
        // LocalDate gives 0, and DAY_OF_MONTH on a LocalTime gives 1.
        if (accessor.isSupported(field)) return accessor.get(field);
        return (int) field.range().getMinimum();
    }

    public static long toEpochMillis(TemporalAccessor accessor) {
        // A Month yields its number, so MARCH gives 3 rather than milliseconds.
        if (accessor instanceof Month) return ((Month) accessor).getValue();
        return toInstant2(accessor).toEpochMilli();
    }

    public static Instant toInstant2(TemporalAccessor accessor) {
        if (accessor == null) return null;
        if (accessor instanceof Instant) return (Instant) accessor;
        if (accessor instanceof LocalDateTime) return ((LocalDateTime) accessor).atZone(ZoneUtils.defaultZone()).toInstant();
        if (accessor instanceof ZonedDateTime) return ((ZonedDateTime) accessor).toInstant();
        if (accessor instanceof OffsetDateTime) return ((OffsetDateTime) accessor).toInstant();
        if (accessor instanceof LocalDate) return ((LocalDate) accessor).atStartOfDay(ZoneUtils.defaultZone()).toInstant();
        // Zone-less times use today's date, so the same LocalTime converts differently each day.
        if (accessor instanceof LocalTime) return ((LocalTime) accessor).atDate(LocalDate.now()).atZone(ZoneUtils.defaultZone()).toInstant();
        if (accessor instanceof OffsetTime) return ((OffsetTime) accessor).atDate(LocalDate.now()).toInstant();
        return toInstant2(DateTimeConverter.toLocalDateTime(accessor));
    }
}
