package com.milavan.station.bussiness.shelfCode;

import com.milavan.station.jsbridge.DataCallback;

/**
 * Looks up the full shelf code for what the user typed in the shelf-code field.
 */
public interface ShelfCodeService {

    void queryShelfCode(String code, DataCallback<String> callback);
}
