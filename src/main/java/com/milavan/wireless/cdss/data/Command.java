/*
 * Holds the protocol, version and numeric type shared by commands; ReinitCommand extends it with a
 * topic list.
 */
package com.milavan.wireless.cdss.data;

import com.taobao.verify.Verifier;

public class Command {
    /** 协议域名 */
    public String protocol;
    /** 协议版本 */
    public String version;
    /** 命令类型 */
    public int commandType;

    public Command() {
        // never executed; only references Verifier
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * Prints all three fields, quoting the two strings.
     */
    @Override
    public String toString() {
        return "Command{" +
                "protocol='" + protocol + '\'' +
                ", version='" + version + '\'' +
                ", commandType=" + commandType +
                '}';
    }
}
