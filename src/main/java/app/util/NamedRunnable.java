/*
 * A Runnable with a fixed name and a settable priority. Its string form is the class name, then
 * '@', then the name.
 */
package app.util;

public abstract class NamedRunnable implements Runnable {
    public final String name;
    public int priority = 0;

    public NamedRunnable(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return getClass().getName() + '@' + name;
    }
}
