/*
 * Gives an MD5 hex fingerprint of the string form of SystemUtil.h(), and maps hutool's OS
 * detection to "macos", "linux" or "win".
 */
package app.util;

import cn.hutool.crypto.digest.MD5;
import cn.hutool.system.OsInfo;
import cn.hutool.system.SystemUtil;

public final class SystemInfo
{
    static
    {
        String app = AppConstants.APP;
    }

    public static String getSystemFingerprint()
    {
        MD5 md5 = MD5.create();
        return md5.digestHex(SystemUtil.h().toString());
    }

    public static String getOsType()
    {
        OsInfo osInfo = SystemUtil.getOsInfo();
        if (osInfo.isMacOsX() || osInfo.isMac())
        {
            return "macos";
        }
        if (osInfo.isLinux())
        {
            return "linux";
        }
        // Any OS not detected as Mac or Linux, including an unrecognised one, is reported as
        // "win".
        return "win";
    }
}
