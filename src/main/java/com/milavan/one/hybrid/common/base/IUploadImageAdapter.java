package com.milavan.one.hybrid.common.base;

/**
 * Image upload service that the host app hands to WeexSDKManager.
 */
public interface IUploadImageAdapter {
}
