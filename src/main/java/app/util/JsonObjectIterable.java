/*
 * Views an Iterator<Object> as an Iterable<JSONObject>, casting each element in next(), so a
 * non-JSONObject element throws ClassCastException.
 */
package app.util;

import cn.hutool.json.JSONObject;

import java.util.Iterator;

public class JsonObjectIterable implements Iterable<JSONObject> {

    Iterator<Object> source;

    public JsonObjectIterable(Iterator<Object> source) {
        this.source = source;
    }

    @Override
    public Iterator<JSONObject> iterator() {

        // Each call wraps the same source, so all returned iterators share one position and the
        // elements can be walked only once.
        return new Iterator<JSONObject>() {
            @Override
            public JSONObject next() {
                return (JSONObject) source.next();
            }

            @Override
            public boolean hasNext() {
                return source.hasNext();
            }

            @Override
            public void remove() {
                source.remove();
            }
        };
    }
}
