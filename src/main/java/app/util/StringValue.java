package app.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A raw template attribute that may list several values separated by spaces or commas.
 */
public class StringValue {

    private final String value;

    public StringValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * The listed values, empty entries dropped.
     */
    public List<String> values() {
        List<String> list = new ArrayList<>();
        if (value == null) {
            return list;
        }
        for (String s : value.trim().split("[\\s,]+")) {
            if (!s.isEmpty()) {
                list.add(s);
            }
        }
        return list;
    }

    /**
     * Converts each listed value and builds the result from the converted list.
     */
    public <E, R> R convertTo(Function2<String, E> converter, Function2<List<E>, R> factory) {
        List<E> converted = new ArrayList<>();
        for (String s : values()) {
            converted.add(converter.apply(s));
        }
        return factory.apply(converted);
    }

    @Override
    public String toString() {
        return value;
    }
}
