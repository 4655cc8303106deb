/*
 * Holds the user-facing Chinese prompts that explain why camera and storage permissions are
 * requested.
 */
package app.util;

public class PermissionMessages {
    public static String cameraPermissionMessage = "请授权驿站掌柜使用相机权限，用于面单扫描以及拍照等功能";
    public static String storagePermissionMessage = "驿站掌柜需要使用\"读写设备上的照片及文件\"权限，用于读取/写入图片、文件等功能";
}
