package com.milavan.station.bussiness.shelfCode;

import com.milavan.station.common_business.model.MtopMilavanShelfSequenceDTO;
import com.milavan.station.jsbridge.DataCallback;

import java.util.HashMap;
import java.util.Map;

import app.util.ShelfCodeQueryManager;

/**
 * Queries the shelf code by the typed shelf number through the shared shelf-code query; success
 * hands on the resolved code ("" when the server has none).
 */
public class ShelfCodeServiceImpl implements ShelfCodeService {

    @Override
    public void queryShelfCode(String code, final DataCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("shelfNum", code);
        ShelfCodeQueryManager.getInstance().queryByParams(params, (success, data, extra, message) -> {
            if (callback == null) {
                return;
            }
            if (success) {
                MtopMilavanShelfSequenceDTO dto = data;
                callback.onSuccess(dto == null || dto.shelfCode == null ? "" : dto.shelfCode);
            } else {
                callback.onFail("", message);
            }
        });
    }
}
