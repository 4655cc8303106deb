/*
 * Receives an option by string key; the constants hold the key strings that callers pass to
 * onOption.
 */
package app.util;

public interface ShelfOptions {

    String UNIFIED_SEND_MESSAGE = "unifiedSendMessage";
    String INTO_LIB_WAY = "intoLibWay";
    String MOVE_ORDER_WAY = "moverOrderWay";
    String KEEP_INPACKAGE_MODE = "keepInpackageMode";
    String SHELF_CODE_SET = "shelfSet";

    void onOption(String key);
}
