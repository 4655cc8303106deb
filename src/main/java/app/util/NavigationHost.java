package app.util;

/**
 * An activity that shows a bottom navigation bar: the bar's frame is set as its content through
 * its own, unwrapped setContentView.
 */
public interface NavigationHost {
    void superSetContentView(int layoutResID);
}
