package com.milavan.phoenix;

/**
 * Android资源文件R类
 *
 */
public final class R {
    private R() { /* hide constructor of the R class */ }
}
