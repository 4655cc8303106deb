/* Stand-in for the WindVane hybrid SDK core (android.taobao.windvane), which no registry serves. */
package android.taobao.windvane.file;

/** The FileProvider authority WindVane shares files through. */
public class WVFileUtils {
    private static String sAuthority;

    public static void setAuthority(String authority) {
        sAuthority = authority;
    }

    public static String getAuthority() {
        return sAuthority;
    }
}
