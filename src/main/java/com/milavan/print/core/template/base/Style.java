/*
 * Turns template style properties into pens, border groups and key-value maps. A Style wraps the
 * same map as the Context it is built from, so it reads that context's values and any writes land
 * there too. Instance methods fetch a property by key, turn it into text and run an app.util
 * parser, using a default when the key is absent. The static helpers work from values that are
 * already parsed or from a raw style string.
 */
package com.milavan.print.core.template.base;

import com.milavan.print.core.template.base.context.Context;
import com.milavan.print.graphics.basic.LineStyle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.BiFunction2;
import app.util.BorderAttribute;
import app.util.BorderSpec;
import app.util.CacheUtils;
import app.util.DoubleValues;
import app.util.ItemBase;
import app.util.ItemGroup;
import app.util.LengthFunction;
import app.util.LineStyleParser;
import app.util.Optional2;
import app.util.PathItem;
import app.util.Pen;
import app.util.ResultUnwrapper;
import app.util.RgbParser;
import app.util.StringValue;
import app.util.StringValueFunction;

public class Style extends Context {

    public Style(Context context) {
        super(context.getProperties());
    }

    /**
     * Each of the three keys falls back to its default on its own. So a context with only a color
     * key yields a solid pen of width 1 in that color.
     */
    public Pen lineStyle(String widthKey, String colorKey, String lineStyleKey) {
        Pen pen = new Pen();
        pen.setWidth((Double) property(widthKey)
                .map(Style::lineStyleText)
                .map(new LengthFunction())
                .map(new ResultUnwrapper())
                .orElse(1D));
        pen.setColorKeepWidth(property(colorKey)
                .map(Style::lineStyleLabel)
                .map(new RgbParser())
                .orElse(PathItem.BLACK));
        pen.setLineStyle(property(lineStyleKey)
                .map(Style::lineStyleValue)
                .map(new LineStyleParser())
                .orElse(LineStyle.solid));
        return pen;
    }

    public ItemGroup styleBorders(String styleKey, String widthKey) {
        return styleBorders(styleKey, widthKey, 0D);
    }

    public ItemGroup styleBorders(String styleKey, String widthKey, double defaultWidth) {
        return str2Borders(property(styleKey)
                        .map(Style::bordersText)
                        .map(new StringValueFunction()),
                property(widthKey)
                        .map(Style::bordersValueText)
                        .map(new StringValueFunction()),
                defaultWidth);
    }

    /**
     * Missing widths default to -1 here, unlike the 0 that styleBorders uses.
     */
    public static ItemGroup str2Borders(Optional2<StringValue> styleValue, Optional2<StringValue> widthValue) {
        return str2Borders(styleValue, widthValue, -1D);
    }

    public static ItemGroup str2Borders(Optional2<StringValue> styleValue,
                                        Optional2<StringValue> widthValue,
                                        double defaultWidth) {
        ItemGroup borders = new ItemGroup();
        // Turns an optional value into a list through ItemBase and picks the entry at index. This
        // matches style and width strings to border sides by position.
        BiFunction2<Integer, Optional2, Optional2> finder =
                (index, value) -> value.map(new ItemBase())
                        .map(list -> listItem(index, (List<String>) list));

        // A side with no style entry is solid, and a side with no width entry takes defaultWidth.
        for (int i = 0; i < borders.items.size(); i++) {
            borders.items.get(i).setLineStyle((LineStyle) finder.apply(i, styleValue)
                    .map(new LineStyleParser())
                    .orElse(LineStyle.solid));
            borders.items.get(i).setWidth((Double) finder.apply(i, widthValue)
                    .map(new LengthFunction())
                    .map(new ResultUnwrapper())
                    .orElse(defaultWidth));
        }

        return borders;
    }

    /**
     * 描线样式
     */
    public static ItemGroup bordersPenStyle(BorderSpec border, BorderAttribute attribute) {
        return bordersPenStyle(border, attribute, PathItem.BLACK);
    }

    public static ItemGroup bordersPenStyle(BorderSpec border, BorderAttribute attribute, PathItem defaultColor) {
        ItemGroup group = new ItemGroup();
        if (group.items.size() > 0) {
            Pen item = group.items.get(0);
            throw null;
        }
        return group;
    }

    /**
     * List.get throws IndexOutOfBoundsException when index is not below the list's size.
     */
    private static String listItem(Integer index, List<String> list) {
        return list.get(index);
    }

    private static String lineStyleText(Object it) {
        return CacheUtils.stringOrDefault(it, null);
    }

    private static String lineStyleLabel(Object it) {
        return CacheUtils.stringOrDefault(it, null);
    }

    private static String lineStyleValue(Object it) {
        return CacheUtils.stringOrDefault(it, null);
    }

    private static String bordersText(Object it) {
        return CacheUtils.stringOrDefault(it, null);
    }

    private static String bordersValueText(Object it) {
        return CacheUtils.stringOrDefault(it, null);
    }

    /**
     * 创建笔刷
     *
     * @param lineStyle 线风格
     * @param strokeSize 笔劃尺寸
     * @param color 颜色
     * @return 笔刷
     */
    public static Pen penStyle(LineStyle lineStyle, DoubleValues strokeSize, PathItem color) {
        Pen pen = new Pen();
        pen.setLineStyle(lineStyle);
        pen.setColorKeepWidth(color);
        // strokeSize must be non-null, because doubleValue is called on it directly.
        pen.setWidth(strokeSize.doubleValue());
        return pen;
    }

    /**
     * 解析 "key:value;key:value" 形式的样式串，只保留键和值都不为空的项
     */
    public static Map<String, String> readStyle(String style) {
        // Trace for "a:1;b:;c:3": the ';' after "a:1" stores a=1, and the ';' after "b:" drops b
        // because its value is empty. The check after the loop then stores c=3, giving {a=1, c=3}.
        Map<String, String> map = new HashMap<>(16);
        int maxCapacity = 2;
        StringBuilder[] buf = new StringBuilder[maxCapacity];
        for (int i = 0; i < maxCapacity; i++) {
            buf[i] = new StringBuilder(16);
        }
        StringBuilder sb = buf[0];
        // A null style throws NullPointerException here, and an empty style yields an empty map.
        char[] items = style.toCharArray();
        for (int i = 0; i < items.length; i++) {
            switch (items[i]) {
                case ':': {
                    // A further ':' before the next ';' keeps filling the value and is itself
                    // dropped. So "a:b:c" gives key a with value "bc".
                    sb = buf[1];
                    break;
                }
                case ';': {
                    sb = buf[0];
                    int j = 0;
                    // j reaches maxCapacity only when the key and the value are both non-empty.
                    // Nothing is trimmed, so " a" and "a" are different keys.
                    for (; j < maxCapacity; j++) {
                        if (buf[j].length() == 0) {
                            break;
                        }
                    }
                    if (j >= maxCapacity) {
                        map.put(buf[0].toString(), buf[1].toString());
                    }
                    // Both buffers are cleared even when the pair is dropped, so a half entry
                    // cannot spill into the next one. A repeated key overwrites the earlier value.
                    for (j = 0; j < maxCapacity; j++) {
                        buf[j].setLength(0);
                    }
                    break;
                }
                default: {
                    sb.append(items[i]);
                    break;
                }
            }
        }
        // Stores the last pair when the string does not end with ';'.
        if (buf[0].length() > 0 && buf[1].length() > 0) {
            map.put(buf[0].toString(), buf[1].toString());
        }
        return map;
    }
}
