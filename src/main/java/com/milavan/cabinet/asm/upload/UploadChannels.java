package com.milavan.cabinet.asm.upload;

/**
 * The channels ASM records are uploaded through.
 */
public final class UploadChannels {
    /** The gateway (Mtop) call of the ASM client. */
    public static final int DEFAULT = 0;
    /** The IoT message channel (MQTT). */
    public static final int MQTT = 1;

    private UploadChannels() {
    }
}
