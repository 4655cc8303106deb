/*
 * Wraps a Layout as a Consumer2 that applies the layout's relative coordinates to each accepted
 * object, which must be an Element; andThen chains through Consumers.andThen.
 */
package app.util;

import com.milavan.print.core.template.base.element.Element;
import com.milavan.print.core.template.base.element.Layout;

public final class LayoutElementConsumer implements Consumer2 {

  public final Layout layout;

  public LayoutElementConsumer(Layout layout) {
    this.layout = layout;
  }

  @Override
  public final void accept(Object obj) {
    Layout.applyRelativeCoordinates(this.layout, (Element) obj);
  }

  @Override
  public Consumer2 andThen(Consumer2 consumer) {
    return Consumers.andThen(this, consumer);
  }
}
