/* Stand-in for the WindVane hybrid SDK core (android.taobao.windvane), which no registry serves:
 * the URL interceptor's holder of its intercept rules. */
package android.taobao.windvane.urlintercept;

public class a {

    /** One intercept rule that matched the URL handed to a WVURLIntercepterHandler. */
    public static class a_2 {
    }
}
