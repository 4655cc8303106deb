// Stand-in for the Mtop gateway SDK's shared state flag (its published short name is kept):
// f() tells whether the app runs in the background; the stand-in tracks no app state, so it
// reports foreground.
package mtopsdk.xstate;

public class b {
    public static boolean f() {
        return false;
    }
}
