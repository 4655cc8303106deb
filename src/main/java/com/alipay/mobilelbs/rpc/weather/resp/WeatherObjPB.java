/*
 * Describes one forecast entry as a Wire protobuf message: a query date and weekday label, plus
 * paired day and night values for weather, temperature, wind and wind power.
 * FutureWeatherResponsePB holds a list of these under its tag 7. Each entry is filled by the copy
 * constructor or through fillTagValue. equals and hashCode compare and hash all ten fields in tag
 * order.
 */
package com.alipay.mobilelbs.rpc.weather.resp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class WeatherObjPB extends Message
{
  public static final String DEFAULT_DAYPOWER = "";
  public static final String DEFAULT_DAYWEATHER = "";
  public static final String DEFAULT_DAYWIND = "";
  /**
   * Temperatures are the only numeric fields; the defaults are 0.0, but the constructors never
   * apply them, so an unset temperature stays null.
   */
  public static final Double DEFAULT_DAYTEMP = Double.valueOf(0.0D);
  public static final String DEFAULT_NIGHTPOWER = "";
  public static final String DEFAULT_NIGHTWEATHER = "";
  public static final String DEFAULT_NIGHTWIND = "";
  public static final Double DEFAULT_NIGHTTEMP = Double.valueOf(0.0D);
  public static final String DEFAULT_QUERYDATE = "";
  public static final String DEFAULT_QUERYWEEK = "";
  /**
   * Day and night fields alternate in tag order (weather 3/4, temp 5/6, wind 7/8, power 9/10); the
   * fillTagValue cases follow the same numbering.
   */
  public static final int TAG_DAYPOWER = 9;
  public static final int TAG_DAYTEMP = 5;
  public static final int TAG_DAYWEATHER = 3;
  public static final int TAG_DAYWIND = 7;
  public static final int TAG_NIGHTPOWER = 10;
  public static final int TAG_NIGHTTEMP = 6;
  public static final int TAG_NIGHTWEATHER = 4;
  public static final int TAG_NIGHTWIND = 8;
  public static final int TAG_QUERYDATE = 1;
  public static final int TAG_QUERYWEEK = 2;

  @ProtoField(tag=9, type=Message.Datatype.STRING)
  public String dayPower;

  @ProtoField(tag=5, type=Message.Datatype.DOUBLE)
  public Double dayTemp;

  @ProtoField(tag=3, type=Message.Datatype.STRING)
  public String dayWeather;

  @ProtoField(tag=7, type=Message.Datatype.STRING)
  public String dayWind;

  @ProtoField(tag=10, type=Message.Datatype.STRING)
  public String nightPower;

  @ProtoField(tag=6, type=Message.Datatype.DOUBLE)
  public Double nightTemp;

  @ProtoField(tag=4, type=Message.Datatype.STRING)
  public String nightWeather;

  @ProtoField(tag=8, type=Message.Datatype.STRING)
  public String nightWind;

  @ProtoField(tag=1, type=Message.Datatype.STRING)
  public String queryDate;

  @ProtoField(tag=2, type=Message.Datatype.STRING)
  public String queryWeek;

  public WeatherObjPB()
  {
  }

  /**
   * Copies each field by reference; a null source returns early with every field left null.
   */
  public WeatherObjPB(WeatherObjPB other)
  {
    super(other);
    if (other == null)
      return;
    this.queryDate = other.queryDate;
    this.queryWeek = other.queryWeek;
    this.dayWeather = other.dayWeather;
    this.nightWeather = other.nightWeather;
    this.dayTemp = other.dayTemp;
    this.nightTemp = other.nightTemp;
    this.dayWind = other.dayWind;
    this.nightWind = other.nightWind;
    this.dayPower = other.dayPower;
    this.nightPower = other.nightPower;
  }

  /**
   * Writes the field for the given tag and returns this for chaining. Unknown tags are ignored, a
   * null value clears the field, and a wrong-typed value throws ClassCastException.
   */
  public WeatherObjPB fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    case 1:
      this.queryDate = ((String)value);
      break;
    case 2:
      this.queryWeek = ((String)value);
      break;
    case 3:
      this.dayWeather = ((String)value);
      break;
    case 4:
      this.nightWeather = ((String)value);
      break;
    case 5:
      // Only tags 5 and 6 need a Double; passing a String temperature here fails the cast.
      this.dayTemp = ((Double)value);
      break;
    case 6:
      this.nightTemp = ((Double)value);
      break;
    case 7:
      this.dayWind = ((String)value);
      break;
    case 8:
      this.nightWind = ((String)value);
      break;
    case 9:
      this.dayPower = ((String)value);
      break;
    case 10:
      this.nightPower = ((String)value);
    }
    return this;
  }

  /**
   * Being final, the class can match only its own instances. All ten fields go through the
   * inherited null-aware equals helper, starting with queryDate.
   */
  public boolean equals(Object other)
  {
    if (other == this)
      return true;
    if (!(other instanceof WeatherObjPB))
      return false;
    WeatherObjPB that = (WeatherObjPB)other;
    return (equals(this.queryDate, that.queryDate)) && (equals(this.queryWeek, that.queryWeek)) && (equals(this.dayWeather, that.dayWeather)) && (equals(this.nightWeather, that.nightWeather)) && (equals(this.dayTemp, that.dayTemp)) && (equals(this.nightTemp, that.nightTemp)) && (equals(this.dayWind, that.dayWind)) && (equals(this.nightWind, that.nightWind)) && (equals(this.dayPower, that.dayPower)) && (equals(this.nightPower, that.nightPower));
  }

  public int hashCode()
  {
    // The cache lives in the inherited hashCode field; 0 doubles as "not computed", so an entry
    // with every field null is rehashed on each call.
    int result = this.hashCode;
    if (result == 0)
    {
      // queryDate's hash is multiplied by 37 nine times in total and nightPower's is added last,
      // so reordering these lines changes every stored hash even though equal entries still hash
      // alike.
      result = ((this.queryDate != null) ? this.queryDate.hashCode() : 0) * 37 + ((this.queryWeek != null) ? this.queryWeek.hashCode() : 0);
      result = result * 37 + ((this.dayWeather != null) ? this.dayWeather.hashCode() : 0);
      result = result * 37 + ((this.nightWeather != null) ? this.nightWeather.hashCode() : 0);
      // A temperature of 0.0 contributes 0, but -0.0 contributes Integer.MIN_VALUE, so entries
      // differing only in the sign of zero hash apart.
      result = result * 37 + ((this.dayTemp != null) ? this.dayTemp.hashCode() : 0);
      result = result * 37 + ((this.nightTemp != null) ? this.nightTemp.hashCode() : 0);
      result = result * 37 + ((this.dayWind != null) ? this.dayWind.hashCode() : 0);
      result = result * 37 + ((this.nightWind != null) ? this.nightWind.hashCode() : 0);
      result = result * 37 + ((this.dayPower != null) ? this.dayPower.hashCode() : 0);
      result = result * 37 + ((this.nightPower != null) ? this.nightPower.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
}
