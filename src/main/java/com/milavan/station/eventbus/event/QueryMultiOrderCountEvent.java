/*
 * Parses a comma-separated string of code:count pairs into a map from code to count string; the
 * one-argument constructor leaves the map null.
 */
package com.milavan.station.eventbus.event;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class QueryMultiOrderCountEvent extends BaseEvent {

  private Map<String, String> result;

  public QueryMultiOrderCountEvent(boolean isSuccess) {
    super(isSuccess);
  }

  /*
  格式:code1:arrivedCout,code2:arrivedCout,codeEx:arrivedCout
   */
  public QueryMultiOrderCountEvent(boolean isSuccess, @NonNull String result) {
    super(isSuccess);
    try {

      // Created before any check, so empty or malformed input yields an empty map rather than
      // null.
      this.result = new HashMap<>();

      if (TextUtils.isEmpty(result)) {
        return;
      }

      String[] codeArrays = result.split(",");
      if (codeArrays.length <= 0) {
        return;
      }

      for (String code : codeArrays) {
        if (TextUtils.isEmpty(code)) {
          continue;
        }

        String[] codePair = code.split(":");

        // Entries without exactly one usable colon are skipped. For example, "a:3,b,c:5,d:1:2"
        // gives {a=3, c=5}.
        if (codePair.length != 2) {
          continue;
        }

        if (TextUtils.isEmpty(codePair[0]) || TextUtils.isEmpty(codePair[1])) {
          continue;
        }

        // A repeated code keeps its last value.
        this.result.put(codePair[0], codePair[1]);
      }


    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  public Map<String, String> getResult() {
    return result;
  }
}
