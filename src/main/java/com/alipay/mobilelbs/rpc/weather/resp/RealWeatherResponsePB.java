/*
 * Carries a current-conditions weather reply as a Wire protobuf message. It holds a success flag,
 * a status code and memo, city and district names and codes, and a weather description. It also
 * holds a temperature as a double, wind direction, wind power and humidity as strings, a report
 * time and a level. The copy constructor or fillTagValue fills it; equals and hashCode then cover
 * all fourteen fields in tag order. hashCode caches its result in the inherited hashCode field.
 */
package com.alipay.mobilelbs.rpc.weather.resp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class RealWeatherResponsePB extends Message
{
  public static final String DEFAULT_CITYADCODE = "";
  public static final String DEFAULT_CITYNAME = "";
  public static final String DEFAULT_DISTRICTADCODE = "";
  public static final String DEFAULT_DISTRICTNAME = "";
  public static final String DEFAULT_HUMIDITY = "";
  public static final Integer DEFAULT_LEVEL = Integer.valueOf(0);
  public static final String DEFAULT_MEMO = "";
  public static final String DEFAULT_REPORTTIME = "";
  public static final Integer DEFAULT_STATUSCODE = Integer.valueOf(0);
  /**
   * The only floating-point default here; humidity and wind power are carried as strings, so their
   * defaults are empty strings rather than numbers.
   */
  public static final Double DEFAULT_TEMPERATURE = Double.valueOf(0.0D);
  public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
  public static final String DEFAULT_WEATHER = "";
  public static final String DEFAULT_WINDDIRECTION = "";
  public static final String DEFAULT_WINDPOWER = "";
  public static final int TAG_CITYADCODE = 5;
  public static final int TAG_CITYNAME = 4;
  /**
   * District fields and level use tags 12 to 14, after the weather details, while the city fields
   * sit at 4 and 5; declaration order is alphabetical, so the tag, not the position, decides where
   * a field goes.
   */
  public static final int TAG_DISTRICTADCODE = 13;
  public static final int TAG_DISTRICTNAME = 12;
  public static final int TAG_HUMIDITY = 10;
  public static final int TAG_LEVEL = 14;
  public static final int TAG_MEMO = 3;
  public static final int TAG_REPORTTIME = 11;
  public static final int TAG_STATUSCODE = 2;
  public static final int TAG_SUCCESS = 1;
  public static final int TAG_TEMPERATURE = 7;
  public static final int TAG_WEATHER = 6;
  public static final int TAG_WINDDIRECTION = 8;
  public static final int TAG_WINDPOWER = 9;

  @ProtoField(tag=5, type=Message.Datatype.STRING)
  public String cityAdcode;

  @ProtoField(tag=4, type=Message.Datatype.STRING)
  public String cityName;

  @ProtoField(tag=13, type=Message.Datatype.STRING)
  public String districtAdcode;

  @ProtoField(tag=12, type=Message.Datatype.STRING)
  public String districtName;

  @ProtoField(tag=10, type=Message.Datatype.STRING)
  public String humidity;

  @ProtoField(tag=14, type=Message.Datatype.INT32)
  public Integer level;

  @ProtoField(tag=3, type=Message.Datatype.STRING)
  public String memo;

  @ProtoField(tag=11, type=Message.Datatype.STRING)
  public String reportTime;

  @ProtoField(tag=2, type=Message.Datatype.INT32)
  public Integer statusCode;

  @ProtoField(tag=7, type=Message.Datatype.DOUBLE)
  public Double temperature;

  @ProtoField(tag=1, type=Message.Datatype.BOOL)
  public Boolean success;

  @ProtoField(tag=6, type=Message.Datatype.STRING)
  public String weather;

  @ProtoField(tag=8, type=Message.Datatype.STRING)
  public String windDirection;

  @ProtoField(tag=9, type=Message.Datatype.STRING)
  public String windPower;

  public RealWeatherResponsePB()
  {
  }

  /**
   * Shallow copy in tag order; a null source returns before any field is touched, leaving all of
   * them null.
   */
  public RealWeatherResponsePB(RealWeatherResponsePB other)
  {
    super(other);
    if (other == null)
      return;
    this.success = other.success;
    this.statusCode = other.statusCode;
    this.memo = other.memo;
    this.cityName = other.cityName;
    this.cityAdcode = other.cityAdcode;
    this.weather = other.weather;
    this.temperature = other.temperature;
    this.windDirection = other.windDirection;
    this.windPower = other.windPower;
    this.humidity = other.humidity;
    this.reportTime = other.reportTime;
    this.districtName = other.districtName;
    this.districtAdcode = other.districtAdcode;
    this.level = other.level;
  }

  /**
   * Sets one field chosen by its wire tag and returns this. A tag outside 1 to 14 leaves the
   * message unchanged, and a mismatched value type throws ClassCastException at the cast.
   */
  public RealWeatherResponsePB fillTagValue(int tag, Object value)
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
      this.weather = ((String)value);
      break;
    case 7:
      // The value must be a boxed Double; an Integer or Float here fails the cast instead of being
      // widened.
      this.temperature = ((Double)value);
      break;
    case 8:
      this.windDirection = ((String)value);
      break;
    case 9:
      this.windPower = ((String)value);
      break;
    case 10:
      this.humidity = ((String)value);
      break;
    case 11:
      this.reportTime = ((String)value);
      break;
    case 12:
      this.districtName = ((String)value);
      break;
    case 13:
      this.districtAdcode = ((String)value);
      break;
    case 14:
      this.level = ((Integer)value);
    }
    return this;
  }

  /**
   * The class is final, so the instanceof test is an exact type check. Fields are compared through
   * the inherited two-argument equals helper, stopping at the first mismatch.
   */
  public boolean equals(Object other)
  {
    if (other == this)
      return true;
    if (!(other instanceof RealWeatherResponsePB))
      return false;
    RealWeatherResponsePB that = (RealWeatherResponsePB)other;
    return (equals(this.success, that.success)) && (equals(this.statusCode, that.statusCode)) && (equals(this.memo, that.memo)) && (equals(this.cityName, that.cityName)) && (equals(this.cityAdcode, that.cityAdcode)) && (equals(this.weather, that.weather)) && (equals(this.temperature, that.temperature)) && (equals(this.windDirection, that.windDirection)) && (equals(this.windPower, that.windPower)) && (equals(this.humidity, that.humidity)) && (equals(this.reportTime, that.reportTime)) && (equals(this.districtName, that.districtName)) && (equals(this.districtAdcode, that.districtAdcode)) && (equals(this.level, that.level));
  }

  public int hashCode()
  {
    // A computed hash of 0 is stored as 0 and therefore looks uncomputed, so such a message is
    // rehashed on every call.
    int result = this.hashCode;
    if (result == 0)
    {
      // Example: success=true (Boolean hash 1231) and statusCode=0 start the chain at 1231*37+0 =
      // 45547; each later field multiplies by 37 and adds its own hash.
      result = ((this.success != null) ? this.success.hashCode() : 0) * 37 + ((this.statusCode != null) ? this.statusCode.hashCode() : 0);
      result = result * 37 + ((this.memo != null) ? this.memo.hashCode() : 0);
      result = result * 37 + ((this.cityName != null) ? this.cityName.hashCode() : 0);
      result = result * 37 + ((this.cityAdcode != null) ? this.cityAdcode.hashCode() : 0);
      result = result * 37 + ((this.weather != null) ? this.weather.hashCode() : 0);
      // Double.hashCode folds the bit pattern, so a temperature of 0.0 adds 0 while -0.0 adds
      // Integer.MIN_VALUE; the two readings hash differently.
      result = result * 37 + ((this.temperature != null) ? this.temperature.hashCode() : 0);
      result = result * 37 + ((this.windDirection != null) ? this.windDirection.hashCode() : 0);
      result = result * 37 + ((this.windPower != null) ? this.windPower.hashCode() : 0);
      result = result * 37 + ((this.humidity != null) ? this.humidity.hashCode() : 0);
      result = result * 37 + ((this.reportTime != null) ? this.reportTime.hashCode() : 0);
      result = result * 37 + ((this.districtName != null) ? this.districtName.hashCode() : 0);
      result = result * 37 + ((this.districtAdcode != null) ? this.districtAdcode.hashCode() : 0);
      result = result * 37 + ((this.level != null) ? this.level.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
}
