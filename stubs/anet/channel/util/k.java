// Stand-in for the ANet SDK's pair type: two values a and b, made by k.a(first, second).
package anet.channel.util;

public class k<F, S> {
    public final F a;
    public final S b;

    public k(F first, S second) {
        this.a = first;
        this.b = second;
    }

    public static <F, S> k<F, S> a(F first, S second) {
        return new k<F, S>(first, second);
    }

    @Override
    public String toString() {
        return "(" + a + ", " + b + ")";
    }
}
