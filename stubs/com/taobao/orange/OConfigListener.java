/*
 * Stand-in for the Orange config client: told of a namespace's values after an update.
 */
package com.taobao.orange;

import java.util.Map;

public interface OConfigListener {

    void onConfigUpdate(String namespace, Map<String, String> configs);
}
