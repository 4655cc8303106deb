/*
 * Function made of two stages whose types chain A to B and then B to C. apply hands the input and
 * both stages to Functions.compose, and then extends the chain through Functions.then.
 */
package app.util;

public final class ComposedFunction<A, B, C> implements Function2<A, C> {
  public final Function2<A, B> first;
  public final Function2<B, C> second;

  public ComposedFunction(Function2<A, B> first, Function2<B, C> second) {
    this.first = first;
    this.second = second;
  }

  @Override
  public final C apply(A a) {
    return Functions.compose(first, second, a);
  }

  @Override
  public <V> Function2<A, V> then(Function2<C, V> after) {
    return Functions.then(this, after);
  }
}
