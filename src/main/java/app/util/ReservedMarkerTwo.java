package app.util;

/**
 * Interface declaring no methods; implementing it adds no behavior.
 */
public interface ReservedMarkerTwo {
}
