/*
 * Holds one printer's identity, status, paper size and per-print content settings together with
 * their defaults. configure overwrites every non-static, non-final field whose name matches a key
 * in a JSON settings object, converting each value to the field's type with Gson. toString turns
 * the whole object back into JSON with Gson. clone returns a shallow copy, and remote reports
 * whether both a uid and a share code are set.
 */
package com.milavan.print.core.print.bean;

import com.milavan.print.core.resource.BeanDescribe;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import lombok.Data;
import lombok.SneakyThrows;
import app.util.StringUtils3;

/**
 * 打印机信息
 */
@Data
public class Printer implements Cloneable {

    public static final int DEFAULT_DPI = 203;

    /**
     * printer id
     */
    String id;

    /**
     * 以下为打印内容配置项，通过动态 setting 注入
     */
    @BeanDescribe(describe = "print_top_logo")
    boolean needTopLogo = false;
    @BeanDescribe(describe = "print_middle_logo")
    boolean needMiddleLogo = false;
    @BeanDescribe(describe = "print_bottom_logo")
    boolean needBottomLogo = false;
    @BeanDescribe(describe = "horizontal_offset")
    double horizontalOffset = 0;
    @BeanDescribe(describe = "vertical_offset")
    double verticalOffset = 0;
    @BeanDescribe(describe = "adaptive_paper_size")
    boolean autoPageSize = true;

    /**
     * Stored zero-based; getOrientation returns the value plus one, so the default 0 is reported
     * as 1.
     */
    int orientation = 0;
    @BeanDescribe(describe = "adaptive_paper_orientation")
    boolean autoOrientation = true;
    @BeanDescribe(describe = "printer_dpi")
    int defaultResolution = DEFAULT_DPI;
    @BeanDescribe(describe = "duplex_mode")
    int duplexMode = 0;
    @BeanDescribe(describe = "font_embedding")
    boolean fontEmbedding = true;
    @BeanDescribe(describe = "print_data_type")
    PrintDataType printDataType = PrintDataType.RAW;
    @BeanDescribe(describe = "rotate")
    double rotate = 0;
    @BeanDescribe(describe = "scale")
    double scale = 1;
    boolean taskNameUseKey = true;
    @BeanDescribe(describe = "document_segmentation")
    boolean oneDocOneTask = false;

    /**
     * 颜色模式
     */
    int imageColorMode = 1;

    /**
     * printer status
     */
    PrinterStatusEnums status;

    /**
     * 能否分层打印
     */
    boolean supportLayered;

    String shareCode;

    String uid;

    Size paperSize;

    public Printer(String id) {
        this.id = id;
    }

    public Printer(){
        this.id = "unknown";
    }

    /**
     * Any nonzero duplexMode counts as duplex; the boolean setter writes only 1 or 0.
     */
    public boolean isDuplexMode() {
        return this.duplexMode != 0;
    }

    public void setDuplexMode(boolean duplexMode) {
        this.duplexMode = duplexMode ? 1 : 0;
    }

    @Data
    public static final class Size {
        double width;
        double height;

        public Size(double width, double height) {
            this.width = width;
            this.height = height;
        }

        public Size() {
        }
    }

    public int getOrientation() {
        return orientation + 1;
    }

    /**
     * True only when both uid and shareCode are non-empty; either one alone still counts as local.
     */
    public boolean remote() {
        return StringUtils3.isNotEmpty(uid) && StringUtils3.isNotEmpty(shareCode);
    }

    @SneakyThrows
    public void configure(final JsonObject settings) {

        if (settings == null) {
            return;
        }

        // Declared fields are taken from the runtime class, so for a subclass instance the fields
        // declared here in Printer are not reached.
        final Field[] fields = getClass().getDeclaredFields();
        final Gson gson = new Gson();
        for (Field field : fields) {
            if (!Modifier.isStatic(field.getModifiers())
                    && !Modifier.isFinal(field.getModifiers())) {
                // Keys are matched by the Java field name, not by the BeanDescribe text, so the
                // key "needTopLogo" sets needTopLogo; fields with no matching key keep their
                // current value.
                final JsonElement element = settings.get(field.getName());
                if (element != null) {
                    field.setAccessible(true);
                    // A value Gson cannot convert to the field type throws, and fields already set
                    // earlier in the loop stay changed; SneakyThrows lets the checked reflection
                    // exceptions escape unchecked.
                    field.set(this, gson.fromJson(element, field.getType()));
                }
            }
        }
    }

    @Override
    public String toString() {
        final Gson gson = new Gson();
        return gson.toJson(this);
    }

    @Override
    @SneakyThrows
    public Printer clone() {
        // Object.clone copies field references, so the copy shares the same Size instance for
        // paperSize.
        return (Printer) super.clone();
    }
}
