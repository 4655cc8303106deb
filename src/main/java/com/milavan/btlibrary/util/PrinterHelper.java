/*
 * Compares dot-separated version strings segment by segment as numbers, and removes a marker
 * substring from text.
 */
package com.milavan.btlibrary.util;

import android.text.TextUtils;

public class PrinterHelper
{
  /**
   * Compares two dot-separated version strings; returns 1, 0 or -1.
   * Any parsing failure yields -1.
   */
  public static int compareVersion(String version1, String version2)
  {
    int diff;
    try
    {
      if (version1.equals(version2))
        return 0;
      String[] parts1 = version1.split("\\.");
      String[] parts2 = version2.split("\\.");
      int common = Math.min(parts1.length, parts2.length);
      int index = 0;
      diff = 0;
      // The loop stops at the first differing segment, so "1.10" against "1.9" gives 10 - 9 > 0
      // and returns 1.
      for (; index < common; index++)
      {
        diff = Integer.parseInt(parts1[index]) - Integer.parseInt(parts2[index]);
        if (diff != 0)
          break;
      }
      // Once the shared segments are equal, any non-zero extra segment decides: "2.1" against
      // "2.1.3" returns -1, while "1.0.0" against "1" returns 0.
      if (diff == 0)
      {
        for (int rest = index; rest < parts1.length; rest++)
        {
          if (Integer.parseInt(parts1[rest]) > 0)
            return 1;
        }
        for (; index < parts2.length; index++)
        {
          if (Integer.parseInt(parts2[index]) > 0)
            return -1;
        }
        return 0;
      }
    }
    catch (Throwable e)
    {
      e.printStackTrace();
      return -1;
    }
    return diff > 0 ? 1 : -1;
  }

  public static String getTextWithoutTrait(String text, String trait) {
    // Removes every occurrence of trait; a null or empty text or trait returns text unchanged.
    if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(trait))
      return text.replace(trait, "");
    return text;
  }
}
