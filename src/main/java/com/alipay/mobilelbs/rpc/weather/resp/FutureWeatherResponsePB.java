/*
 * Carries a multi-day forecast reply as a Wire protobuf message. It holds a success flag, a status
 * code and memo, city and district names and codes, a report time, a level, and a repeated list of
 * WeatherObjPB entries under tag 7. The copy constructor and fillTagValue populate it. equals and
 * hashCode walk all ten fields in the same tag order, so a new field has to be added to the copy
 * constructor, fillTagValue, equals and hashCode together.
 */
package com.alipay.mobilelbs.rpc.weather.resp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class FutureWeatherResponsePB extends Message
{
  public static final String DEFAULT_CITYADCODE = "";
  public static final String DEFAULT_CITYNAME = "";
  public static final String DEFAULT_DISTRICTADCODE = "";
  public static final String DEFAULT_DISTRICTNAME = "";
  public static final Integer DEFAULT_LEVEL = Integer.valueOf(0);
  public static final String DEFAULT_MEMO = "";
  public static final String DEFAULT_REPORTTIME = "";
  public static final Integer DEFAULT_STATUSCODE = Integer.valueOf(0);
  public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
  /**
   * This shared empty list is immutable, so nothing may be added to it when it is used as the
   * default for the repeated field.
   */
  public static final List<WeatherObjPB> DEFAULT_WEATHEROBJS = Collections.emptyList();
  public static final int TAG_CITYADCODE = 5;
  public static final int TAG_CITYNAME = 4;
  public static final int TAG_DISTRICTADCODE = 9;
  public static final int TAG_DISTRICTNAME = 8;
  public static final int TAG_LEVEL = 10;
  public static final int TAG_MEMO = 3;
  public static final int TAG_REPORTTIME = 6;
  public static final int TAG_STATUSCODE = 2;
  public static final int TAG_SUCCESS = 1;
  public static final int TAG_WEATHEROBJS = 7;

  @ProtoField(tag=5, type=Message.Datatype.STRING)
  public String cityAdcode;

  @ProtoField(tag=4, type=Message.Datatype.STRING)
  public String cityName;

  @ProtoField(tag=9, type=Message.Datatype.STRING)
  public String districtAdcode;

  @ProtoField(tag=8, type=Message.Datatype.STRING)
  public String districtName;

  @ProtoField(tag=10, type=Message.Datatype.INT32)
  public Integer level;

  @ProtoField(tag=3, type=Message.Datatype.STRING)
  public String memo;

  @ProtoField(tag=6, type=Message.Datatype.STRING)
  public String reportTime;

  @ProtoField(tag=2, type=Message.Datatype.INT32)
  public Integer statusCode;

  @ProtoField(tag=1, type=Message.Datatype.BOOL)
  public Boolean success;

  /**
   * Stays null until it is set; hashCode handles a null list differently from a null scalar field.
   */
  @ProtoField(tag=7, label=Message.Label.REPEATED)
  public List<WeatherObjPB> weatherObjs;

  public FutureWeatherResponsePB()
  {
  }

  /**
   * A null source returns early, leaving every field null.
   */
  public FutureWeatherResponsePB(FutureWeatherResponsePB other)
  {
    super(other);
    if (other == null)
      return;
    this.success = other.success;
    this.statusCode = other.statusCode;
    this.memo = other.memo;
    this.cityName = other.cityName;
    this.cityAdcode = other.cityAdcode;
    this.reportTime = other.reportTime;
    // Only the list goes through copyOf; every other field is assigned by reference, so the
    // strings and boxed numbers are shared with the source.
    this.weatherObjs = copyOf(other.weatherObjs);
    this.districtName = other.districtName;
    this.districtAdcode = other.districtAdcode;
    this.level = other.level;
  }

  /**
   * Assigns the field for the given tag and returns this; unmatched tags fall through the switch
   * untouched. A value of the wrong type throws ClassCastException.
   */
  public FutureWeatherResponsePB fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    case 1:
      this.success = ((Boolean)value);
      break;
    case 2:
      this.statusCode = ((Integer)value);
      break;
    case 3:
      this.memo = ((String)value);
      break;
    case 4:
      this.cityName = ((String)value);
      break;
    case 5:
      this.cityAdcode = ((String)value);
      break;
    case 6:
      this.reportTime = ((String)value);
      break;
    case 7:
      // The raw List cast checks only that value is a List, not its element type. The field
      // receives the result of immutableCopyOf rather than value itself.
      this.weatherObjs = immutableCopyOf((List)value);
      break;
    case 8:
      this.districtName = ((String)value);
      break;
    case 9:
      this.districtAdcode = ((String)value);
      break;
    case 10:
      this.level = ((Integer)value);
    }
    return this;
  }

  public boolean equals(Object other)
  {
    if (other == this)
      return true;
    if (!(other instanceof FutureWeatherResponsePB))
      return false;
    FutureWeatherResponsePB that = (FutureWeatherResponsePB)other;
    return (equals(this.success, that.success)) && (equals(this.statusCode, that.statusCode)) && (equals(this.memo, that.memo)) && (equals(this.cityName, that.cityName)) && (equals(this.cityAdcode, that.cityAdcode)) && (equals(this.reportTime, that.reportTime)) && (equals(this.weatherObjs, that.weatherObjs)) && (equals(this.districtName, that.districtName)) && (equals(this.districtAdcode, that.districtAdcode)) && (equals(this.level, that.level));
  }

  /**
   * The result is cached in the inherited hashCode field and never cleared by fillTagValue or by
   * direct field writes, so fields should be settled before the first call.
   */
  public int hashCode()
  {
    int result = this.hashCode;
    if (result == 0)
    {
      // Example: success=true and statusCode=200 give 1231*37+200 = 45747 before the remaining
      // fields are folded in; later products wrap silently on int overflow.
      result = ((this.success != null) ? this.success.hashCode() : 0) * 37 + ((this.statusCode != null) ? this.statusCode.hashCode() : 0);
      result = result * 37 + ((this.memo != null) ? this.memo.hashCode() : 0);
      result = result * 37 + ((this.cityName != null) ? this.cityName.hashCode() : 0);
      result = result * 37 + ((this.cityAdcode != null) ? this.cityAdcode.hashCode() : 0);
      result = result * 37 + ((this.reportTime != null) ? this.reportTime.hashCode() : 0);
      // A null list adds 1 rather than 0. Because List.hashCode of an empty list is also 1, a null
      // list and an empty one contribute the same amount.
      result = result * 37 + ((this.weatherObjs != null) ? this.weatherObjs.hashCode() : 1);
      result = result * 37 + ((this.districtName != null) ? this.districtName.hashCode() : 0);
      result = result * 37 + ((this.districtAdcode != null) ? this.districtAdcode.hashCode() : 0);
      result = result * 37 + ((this.level != null) ? this.level.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
}
