package app.util;

public interface DrawTarget {
}
