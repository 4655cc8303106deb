/*
 * Holds template attributes in a map keyed by string and reads them back as typed values. Lookups
 * take one or more keys and use the first non-null value. The value methods then convert that
 * value, usually through its text, and fall back to a default when it is absent; valueWithStr also
 * falls back when conversion throws. Inject reflects on a target object's fields and fills each
 * field whose type has a reader in its table, so element classes can declare plain fields and have
 * them set from this map.
 */
package com.milavan.print.core.template.base.context;

import com.milavan.print.core.message.property.Property;
import com.milavan.print.core.template.base.annotation.Expose;
import com.milavan.print.core.template.base.annotation.Name;
import com.milavan.print.core.template.base.enums.Alignment;
import com.milavan.print.core.template.base.enums.BarcodeType2;
import com.milavan.print.core.template.base.enums.OverflowPolicy;
import com.milavan.print.core.template.base.enums.RatioMode;
import com.milavan.print.graphics.basic.Direction;
import com.milavan.print.graphics.basic.Orientation;
import com.milavan.print.graphics.text.font.FontWeight;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

import app.util.BiFunction2;
import app.util.BigIntegerParser;
import app.util.BooleanParser;
import app.util.CacheUtils;
import app.util.CoordinateOrigin;
import app.util.DoubleParser;
import app.util.DoubleValues;
import app.util.EnumUtils;
import app.util.FontWeightParser;
import app.util.Function2;
import app.util.LengthFunction;
import app.util.LengthParser;
import app.util.LogManager2;
import app.util.Logger4;
import app.util.LongParser;
import app.util.Margins;
import app.util.Optional2;
import app.util.OverflowPolicyParser;
import app.util.ParseIntFunction;
import app.util.PathItem;
import app.util.RatioModeParser;
import app.util.RgbParser;
import app.util.Size2;
import app.util.StringParser;
import app.util.StringValue;
import app.util.StringValueFunction;
import app.util.Supplier2;

public class Context {
    private static final Logger4 log = LogManager2.getLogger("template_print");

    /**
     * Raw attribute values keyed by name. from() fills the map with strings, while put() may store
     * any object.
     */
    protected final Map<String, Object> properties;

    /**
     * Keeps the given map by reference, so changes made by the caller, this context, or a Style
     * built over it are all visible to each other.
     */
    public Context(Map<String, Object> properties) {
        this.properties = properties;
    }

    public Context() {
        properties = new HashMap<>();
    }

    public Context(int initialCapacity) {
        properties = new HashMap<>(initialCapacity);
    }

    /**
     * The key comes from property.key(), so put and get with the same Property meet at one map
     * entry, and a second put replaces the first.
     */
    public void put(Property<?> property, Object value) {
        properties.put(property.key(), value);
    }

    /**
     * When the key is absent, convert receives null.
     */
    public <R> R get(Property<R> property) {
        return property.convert(properties.get(property.key()));
    }

    /**
     * supplyValue ignores the key and just runs the supplier. convert is then applied to whatever
     * the map holds.
     */
    public <R> R computeIfAbsent(Property<R> property, Supplier2<R> defaultValue) {
        return property.convert(CacheUtils.getOrCompute(properties, property.key(),
                key -> supplyValue(defaultValue, key)));
    }

    /**
     * Uses containsKey, so a key mapped to null counts as present here, although property() treats
     * it as missing.
     */
    public <R> boolean has(Property<R> property) {
        return properties.containsKey(property.key());
    }

    /**
     * Copies attr, so later edits to it do not reach the context.
     */
    public static Context from(Map<String, String> attr) {
        return new Context(new HashMap<>(attr));
    }

    /**
     * Tries the keys in order and returns the first non-null value. For example, keys ("stroke",
     * "color") with only color set yields color's value. Passing no keys, or finding no values,
     * gives an empty result.
     */
    public Optional2<Object> property(String... keys) {
        Object value = null;
        for (String key : keys) {
            if ((value = properties.get(key)) != null) {
                break;
            }
        }
        return Optional2.ofNullable(value);
    }

    public <T> T value(Function2<Object, T> function, T defaultValue, String... keys) {
        return property(keys).map(function).orElse(defaultValue);
    }

    /**
     * A Throwable thrown by function is logged and replaced with defaultValue, so a bad value
     * falls back instead of being thrown.
     */
    public <T> T valueWithStr(Function2<String, T> function, T defaultValue, String... keys) {
        return property(keys).map(Context::valueAsText)
                .map(value -> convertOrDefault(function, defaultValue, value))
                .orElse(defaultValue);
    }

    /**
     * The supplier runs on every call, even when a value is found, so each call that falls back
     * gets a new default object.
     */
    public <T> T valueForNew(Function2<String, T> function, Supplier2<T> defaultValue, String... keys) {
        return valueWithStr(function, defaultValue.get(), keys);
    }

    public void injectValue(Field field, Object target) throws IllegalAccessException {
        Inject.injectValue(field, target, this);
    }

    /**
     * Turns the raw value into text and then looks up a constant of clx by that name. Unlike
     * valueWithStr, this path does not catch failures; they reach the caller.
     */
    @SuppressWarnings("unchecked")
    public <T extends Enum<T>> T enumValue(Class<T> clx, T defaultValue, String... keys) {
        Function2<String, T> converter = name -> (T) findEnumConstant(clx, name);
        Function2<Object, String> toText = Context::enumAsText;
        return value(toText.andThen(converter), defaultValue, keys);
    }

    /**
     * Returns the live map, which Style's constructor shares.
     */
    public Map<String, Object> getProperties() {
        return properties;
    }

    private static <T> T convertOrDefault(Function2<String, T> function, T defaultValue, String value) {
        try {
            return function.apply(value);
        } catch (Throwable e) {
            // Logs the text, the default and the cause at warn level; because Throwable is caught,
            // this also covers Errors.
            log.warn("convert {} error use default {}", value, defaultValue, e);
        }
        return defaultValue;
    }

    private static Object supplyValue(Supplier2<?> supplier, String key) {
        return supplier.get();
    }

    private static String enumAsText(Object it) {
        return CacheUtils.stringOrDefault(it, null);
    }

    private static String valueAsText(Object it) {
        return CacheUtils.stringOrDefault(it, null);
    }

    private static Enum findEnumConstant(Class clx, String name) {
        return EnumUtils.find(clx, name);
    }

    /**
     * Fills fields by reflection. Its static table maps an exact field type to a reader that takes
     * the context and the candidate keys.
     */
    static final class Inject {
        /**
         * Passes ltr as the fallback to EnumUtils.parseOrDefault; DirectionConverter calls this
         * method.
         */
        public static Direction parseDirection(String value) {
            return EnumUtils.parseOrDefault(Direction.class, value, Direction.ltr);
        }

        /**
         * The converter given here is DoubleConverter, which calls parseDouble, so margins go
         * through the same length parser as other lengths.
         */
        static Margins margins(String value) {
            return new StringValue(value).convertTo(new DoubleConverter(), Margins::new);
        }

        /**
         * Filled once by the static block below and only read after that. Lookups use the exact
         * Class, so a field typed as a subclass or interface of a listed type gets no reader.
         */
        static final Map<Class<?>, BiFunction2<Context, String[], ?>> functions = new HashMap<>();

        public static Double parseDouble(String string) {
            // Parses through LengthParser rather than Double.parseDouble.
            return LengthParser.parseLength(string).doubleValue();
        }

        static {
            // Primitive and boxed types are registered with the same reader, and every reader uses
            // null as its default. injectValue treats null as "leave the field alone", so a
            // primitive keeps its initial value when a key is missing.
            functions.put(Integer.TYPE, new BiFunction2<Context, String[], Integer>() {
                @Override
                public Integer apply(Context mapContext, String[] strings) {
                    return mapContext.valueWithStr(new ParseIntFunction(), null, strings);
                }
            });

            functions.put(Integer.class, new BiFunction2<Context, String[], Integer>() {
                @Override
                public Integer apply(Context mapContext, String[] strings) {
                    return mapContext.valueWithStr(new ParseIntFunction(), null, strings);
                }
            });
            functions.put(Long.TYPE, new BiFunction2<Context, String[], Long>() {
                @Override
                public Long apply(Context mapContext, String[] strings) {
                    return mapContext.valueWithStr(new LongParser(), null, strings);
                }
            });


            functions.put(Long.class, new BiFunction2<Context, String[], Long>() {
                @Override
                public Long apply(Context mapContext, String[] strings) {
                    return mapContext.valueWithStr(new LongParser(), null, strings);
                }
            });

            // Double fields use DoubleParser, whereas DoubleValues fields below go through
            // LengthFunction.
            functions.put(Double.TYPE, new BiFunction2<Context, String[], Double>() {
                @Override
                public Double apply(Context mapContext, String[] strings) {
                    return mapContext.valueWithStr(new DoubleParser(), null, strings);
                }
            });
            functions.put(Double.class, new BiFunction2<Context, String[], Double>() {
                @Override
                public Double apply(Context mapContext, String[] strings) {
                    return mapContext.valueWithStr(new DoubleParser(), null, strings);
                }
            });

            functions.put(Boolean.TYPE, new BiFunction2<Context, String[], Boolean>() {
                @Override
                public Boolean apply(Context mapContext, String[] strings) {
                    return mapContext.valueWithStr(new BooleanParser(), null, strings);
                }
            });
            functions.put(Boolean.class, new BiFunction2<Context, String[], Boolean>() {
                @Override
                public Boolean apply(Context mapContext, String[] strings) {
                    return mapContext.valueWithStr(new BooleanParser(), null, strings);
                }
            });

            functions.put(String.class, new BiFunction2<Context, String[], String>() {
                @Override
                public String apply(Context mapContext, String[] strings) {
                    return mapContext.valueWithStr(new StringParser(), null, strings);
                }
            });

            functions.put(BigInteger.class, new BiFunction2<Context, String[], BigInteger>() {
                @Override
                public BigInteger apply(Context mapContext, String[] strings) {
                    return mapContext.valueWithStr(new BigIntegerParser(), null, strings);
                }
            });

            // Enum readers go through enumValue, so lookup errors propagate to the caller instead
            // of being logged.
            functions.put(Orientation.class, new BiFunction2<Context, String[], Orientation>() {
                @Override
                public Orientation apply(Context mapContext, String[] strings) {
                    return mapContext.enumValue(Orientation.class, null, strings);
                }
            });

            functions.put(Alignment.class, new BiFunction2<Context, String[], Alignment>() {
                @Override
                public Alignment apply(Context mapContext, String[] strings) {
                    return mapContext.enumValue(Alignment.class, null, strings);
                }
            });

            functions.put(PathItem.class, new BiFunction2<Context, String[], PathItem>() {
                @Override
                public PathItem apply(Context mapContext, String[] strings) {
                    return mapContext.valueWithStr(new RgbParser(), null, strings);
                }
            });

            //noinspection rawtypes,unchecked
            functions.put(OverflowPolicy.class, new BiFunction2<Context, String[], OverflowPolicy>() {
                @Override
                public OverflowPolicy apply(Context mapContext, String[] strings) {
                    return mapContext.valueWithStr(new OverflowPolicyParser(), null, strings);
                }
            });

            functions.put(Margins.class, new BiFunction2<Context, String[], Margins>() {
                @Override
                public Margins apply(Context mapContext, String[] strings) {
                    // Margins fall back to a new Margins() rather than null, so a Margins field is
                    // replaced on every injection, even when no key is present.
                    return mapContext.valueForNew(new MarginsConverter(), Margins::new, strings);
                }
            });

            functions.put(FontWeight.class, new BiFunction2<Context, String[], FontWeight>() {
                @Override
                public FontWeight apply(Context t, String[] objects) {
                    return t.valueWithStr(new FontWeightParser(), null, objects);
                }
            });
            functions.put(Direction.class, new BiFunction2<Context, String[], Direction>() {
                @Override
                public Direction apply(Context t, String[] objects) {
                    return t.valueWithStr(new DirectionConverter(), null, objects);
                }
            });
            functions.put(RatioMode.class, new BiFunction2<Context, String[], RatioMode>() {
                @Override
                public RatioMode apply(Context t, String[] objects) {
                    return t.valueWithStr(new RatioModeParser(), null, objects);
                }
            });
            functions.put(BarcodeType2.class, new BiFunction2<Context, String[], BarcodeType2>() {
                @Override
                public BarcodeType2 apply(Context t, String[] objects) {
                    return t.enumValue(BarcodeType2.class, null, objects);
                }
            });
            functions.put(CoordinateOrigin.class, new BiFunction2<Context, String[], CoordinateOrigin>() {
                @Override
                public CoordinateOrigin apply(Context t, String[] objects) {
                    // Ignores the field's keys and always reads "top" and "left", defaulting each
                    // to LengthParser.DEFAULT_V.
                    double top = t.valueWithStr(new LengthFunction(), LengthParser.DEFAULT_V, "top").doubleValue();
                    double left = t.valueWithStr(new LengthFunction(), LengthParser.DEFAULT_V, "left").doubleValue();
                    return new CoordinateOrigin(left, top);
                }
            });

            functions.put(Size2.class, new BiFunction2<Context, String[], Size2>() {
                @Override
                public Size2 apply(Context t, String[] objects) {
                    // Likewise always reads "width" and "height", whatever the field's name or
                    // Name annotation.
                    double width = t.valueWithStr(new LengthFunction(), LengthParser.DEFAULT_V, "width").doubleValue();
                    double height = t.valueWithStr(new LengthFunction(), LengthParser.DEFAULT_V, "height").doubleValue();
                    return new Size2(width, height);
                }
            });

            functions.put(StringValue.class, new BiFunction2<Context, String[], StringValue>() {
                @Override
                public StringValue apply(Context t, String[] objects) {
                    return t.valueWithStr(new StringValueFunction(), null, objects);
                }
            });
            functions.put(DoubleValues.class, new BiFunction2<Context, String[], DoubleValues>() {
                @Override
                public DoubleValues apply(Context t, String[] objects) {
                    // Returns the LengthFunction result as is, while the Size2 and
                    // CoordinateOrigin readers take doubleValue() of it.
                    return t.valueWithStr(new LengthFunction(), null, objects);
                }
            });
        }

        /**
         * Checks run in this order: static, final and Expose-annotated fields are skipped first,
         * then fields whose type has no reader. The remaining fields are made accessible and set
         * from the keys listed in Name, or from the field name alone.
         */
        static void injectValue(Field field, Object target, Context context) throws IllegalAccessException {
            if (Modifier.isStatic(field.getModifiers())) {
                return;
            }

            if (Modifier.isFinal(field.getModifiers())) {
                return;
            }
            if (field.getAnnotation(Expose.class) != null) {
                return;
            }
            // getType gives the declared type, for example int.class for an int field, which is
            // why primitive types are listed separately.
            BiFunction2<Context, String[], ?> function = functions.get(field.getType());
            if (function != null) {
                field.setAccessible(true);
                final String[] defaultV = new String[]{field.getName()};
                Name name = field.getAnnotation(Name.class);
                // For example, an int field with @Name({"w", "width"}) reads w first and then
                // width. The parsed int is stored only if a value was found and parsed without
                // error.
                Object v = function.apply(context, name != null ? name.value() : defaultV);
                if (v != null) {
                    field.set(target, v);
                }
            }
        }
    }
}
