package com.milavan.wireless.cdss.db.data;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows one table takes from a synced row's JSON.
 */
public class SqlExecuteData {
    public List<JSONObject> jsonObject = new ArrayList<>();
}
