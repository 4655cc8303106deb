// Stand-in for Beehive's video definition (not served by any registry): a quality's type, name and
// short label.
package com.alipay.mobile.beehive.video.base.definition;

public class Definition {
    public int type;
    public String name;
    public String label;

    public Definition(int type, String name, String label) {
        this.type = type;
        this.name = name;
        this.label = label;
    }

    @Override
    public String toString() {
        return "Definition{" + type + ", " + name + "}";
    }
}
