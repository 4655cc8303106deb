package com.taobao.abtest.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Fetches every test of every group for this user.
 */
public class ABTestRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.abtest.getAll";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
}
