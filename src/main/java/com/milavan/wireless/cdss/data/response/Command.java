/*
 * Response that adds a command type; toString prints only protocol, version and commandType.
 */
package com.milavan.wireless.cdss.data.response;

public class Command extends BaseData{
    public int commandType;

    @Override
    public String toString() {
        return "Command{" +
            "protocol='" + protocol + '\'' +
            ", version='" + version + '\'' +
            ", commandType=" + commandType +
            '}';
    }
}
