package com.milavan.cabinet.asm.constants;

/**
 * The release stage of the app version the ASM records are tagged with.
 */
public enum VersionStage {
    DEV,
    TEST,
    GRAY,
    STABLE
}
