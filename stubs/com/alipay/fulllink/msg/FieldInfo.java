// Stand-in for the mPaaS full-link message field descriptor (not served by any registry): one field
// of a Wire message, its name, tag, type and label codes and its value as a string and an int.
package com.alipay.fulllink.msg;

import java.io.Serializable;

public class FieldInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String name;
    public int tag;
    public int type;
    public int label;
    public String stringValue;
    public int intValue;

    @Override
    public String toString() {
        return name + "#" + tag + "(" + type + "," + label + ")=" + stringValue;
    }
}
