package com.milavan.station.offline.bean;

import java.util.HashMap;

/**
 * The "ext" of a basic-info query result: the extra values the server sends beside the model,
 * kept by name.
 */
public class QueryBasicInfoExt extends HashMap<String, Object> {
}
