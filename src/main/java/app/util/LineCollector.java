/*
 * Accumulates text lines in an in-memory list, in the order they are added.
 */
package app.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LineCollector {

  private List<String> lines = new ArrayList<String>();

  public void addLine(String str) {
    lines.add(str);
  }

  public void addParams(String key, Map<String, Object> params) {
    if (params != null && !params.isEmpty()) {
      // Null or empty maps add nothing; otherwise a single line is added as the key, "=", and the
      // map's toString output.
      addLine(key + "=" + params.toString());
    }
  }

}
