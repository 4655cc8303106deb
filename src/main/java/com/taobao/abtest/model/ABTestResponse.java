/*
 * Response of the getAll test request: getData returns the wrapper whose result list holds one
 * ABTestDataItem per test the user is in.
 */
package com.taobao.abtest.model;

import java.util.ArrayList;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class ABTestResponse extends BaseOutDo {
    private ABTestResponseData data;

    @Override
    public ABTestResponseData getData() {
        return data;
    }

    public void setData(ABTestResponseData data) {
        this.data = data;
    }

    public static class ABTestResponseData implements IMTOPDataObject {
        public ArrayList<ABTestDataItem> result;
    }
}
