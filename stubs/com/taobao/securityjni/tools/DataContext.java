// Stand-in for the old Security Guard's query context: the environment index and extra data.
package com.taobao.securityjni.tools;

public class DataContext {
    public final int index;
    public final byte[] extData;

    public DataContext(int index, byte[] extData) {
        this.index = index;
        this.extData = extData;
    }
}
