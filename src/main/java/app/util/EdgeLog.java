package app.util;

/**
 * Log lines of the edge box connection code (Logger3's levels).
 */
public class EdgeLog extends Logger3 {
}
