package app.util;

import com.milavan.print.core.template.base.enums.OverflowPolicy;

public final class OverflowPolicyParser implements Function2<String, OverflowPolicy> {
   @Override
   public Function2 andThen(Function2 after) {
      return Functions.andThen(this, after);
   }

   @Override
   public final OverflowPolicy apply(String value) {
      // The value must be a String that exactly names a constant; anything else throws.
      return OverflowPolicy.valueOf(value);
   }
}
