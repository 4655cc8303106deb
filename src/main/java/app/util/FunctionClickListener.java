package app.util;

/**
 * A function key of the search keyboard was pressed: its code and name.
 */
public interface FunctionClickListener {
    void onFunctionClick(int code, String keyword);
}
