/*
 * A mutable holder for request parameters used as a Poolable: fill only makes sure the params map
 * exists, and clean resets every field, emptying the same map in place rather than replacing it.
 */
package app.util;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class PooledRequestParams implements Poolable {
    public String host;
    public String path;
    public String token;
    public int timeout;
    public String key;
    public Map<String, String> params;

    @Override
    public void fill(Object... args) {
        if (params == null) {
            params = new HashMap<>();
        }
    }

    @Override
    public void clean() {
        this.key = null;
        this.timeout = 0;
        this.host = null;
        this.path = null;
        this.token = null;
        if (this.params != null)
            this.params.clear();
    }
}
