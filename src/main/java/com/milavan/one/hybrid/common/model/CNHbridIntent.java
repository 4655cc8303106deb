package com.milavan.one.hybrid.common.model;

import java.util.Map;

/**
 * What a hybrid page asks to open: the target url and the parameters that go with it.
 */
public class CNHbridIntent {
    public String url;
    public Map<String, String> data;
}
