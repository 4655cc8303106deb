// Stand-in for the ANet SDK's short-named entry that sets one AMDC (route dispatch) parameter
// (the station passes its station id under a key); it keeps the value in AmdcRuntimeInfo.
package anet.channel.strategy.dispatch;

public class a {
    public static void a(String key, String value) {
        AmdcRuntimeInfo.setParam(key, value);
    }
}
