/*
 * Recognises and extracts leading placeholders of the form SC or SL, then digits, then a dash.
 * getSCPlaceholder and getSLPlaceholder return the whole prefix, such as "SC12-" from "SC12-abc",
 * or "" when there is none. The getScaleFrom methods expect the whole text to be a placeholder and
 * return the part between the letters and the final dash, such as "12" from "SC12-". Errors while
 * matching are printed and turn into "".
 */
package com.milavan.btlibrary.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlaceholderUtil
{
  public static String getSCPlaceholder(String text)
  {
    Matcher matcher = Pattern.compile("^SC(\\d+?)-").matcher(text);
    try
    {
      if (matcher.find())
        return matcher.group(0);
    }
    catch (Throwable e)
    {
      e.printStackTrace();
    }
    return "";
  }

  public static String getSLPlaceholder(String text)
  {
    Matcher matcher = Pattern.compile("^SL(\\d+?)-").matcher(text);
    try
    {
      if (matcher.find())
        return matcher.group(0);
    }
    catch (Throwable e)
    {
      e.printStackTrace();
    }
    return "";
  }

  public static String getScaleFromSCPlaceHolder(String text)
  {
    // Unlike the prefix methods, this accepts any characters before the dash but needs the dash at
    // the end of the text, so "SC1.5-" gives "1.5" and "SC12-abc" gives "".
    Matcher matcher = Pattern.compile("^SC(.+?)-$").matcher(text);
    try
    {
      if (matcher.find())
        return matcher.group(1);
    }
    catch (Throwable e)
    {
      e.printStackTrace();
    }
    return "";
  }

  public static String getScaleFromSLPlaceHolder(String text)
  {
    Matcher matcher = Pattern.compile("^SL(.+?)-$").matcher(text);
    try
    {
      if (matcher.find())
        return matcher.group(1);
    }
    catch (Throwable e)
    {
      e.printStackTrace();
    }
    return "";
  }

  public static boolean isContainSCPlaceholder(String text)
  {
    return text.matches("^SC(\\d+?)-.*$");
  }

  public static boolean isContainSLPlaceholder(String text)
  {
    return text.matches("^SL(\\d+?)-.*$");
  }
}
