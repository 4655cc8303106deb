/*
 * Declares a data emitter that also reports an integer result code.
 */
package app.util;

public interface CodedResult extends DataEmitter2 {
    int code();
}
