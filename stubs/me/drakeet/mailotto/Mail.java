/* Stand-in for the Mailotto in-app mail library (me.drakeet.mailotto), which no registry serves: only the members this project calls. */
package me.drakeet.mailotto;

/** A message with some content, addressed to the objects of one class. */
public class Mail {
    public final Object content;
    public final Class<?> to;

    public Mail(Object content, Class<?> to) {
        this.content = content;
        this.to = to;
    }

    @Override
    public String toString() {
        return "Mail{content=" + content + ", to=" + (to == null ? null : to.getName()) + "}";
    }
}
