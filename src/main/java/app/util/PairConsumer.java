package app.util;

/**
 * Represents an operation that accepts two string arguments and returns no
 * result.
 */
public interface PairConsumer  {

    /**
     * Nothing is returned, so implementations act only through side effects.
     */
    void accept(String first, String second);
}
