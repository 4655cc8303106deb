/*
 * Holds a weather query as a Wire protobuf message: an app key, an area code, a latitude and
 * longitude, and an integer type, each bound to a wire tag by its annotation. The fields start
 * null and are set by the copy constructor or tag by tag through fillTagValue. equals and hashCode
 * cover all five fields in tag order.
 */
package com.alipay.mobilelbs.rpc.weather.req;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class WeatherRequestPB extends Message
{
  /**
   * The constructors never assign these defaults, so an unset field reads as null; code that wants
   * the proto default has to fall back to these constants itself.
   */
  public static final String DEFAULT_ADCODE = "";
  public static final String DEFAULT_APPKEY = "";
  public static final Double DEFAULT_LATITUDE = Double.valueOf(0.0D);
  public static final Double DEFAULT_LONGITUDE = Double.valueOf(0.0D);
  public static final Integer DEFAULT_TYPE = Integer.valueOf(0);
  public static final int TAG_ADCODE = 2;
  public static final int TAG_APPKEY = 1;
  public static final int TAG_LATITUDE = 3;
  public static final int TAG_LONGITUDE = 4;
  public static final int TAG_TYPE = 5;

  @ProtoField(tag=2, type=Message.Datatype.STRING)
  public String adCode;

  @ProtoField(tag=1, type=Message.Datatype.STRING)
  public String appKey;

  @ProtoField(tag=3, type=Message.Datatype.DOUBLE)
  public Double latitude;

  @ProtoField(tag=4, type=Message.Datatype.DOUBLE)
  public Double longitude;

  @ProtoField(tag=5, type=Message.Datatype.INT32)
  public Integer type;

  public WeatherRequestPB()
  {
  }

  /**
   * Copies field by field; for a null source it returns early and leaves every field null.
   */
  public WeatherRequestPB(WeatherRequestPB other)
  {
    super(other);
    if (other == null)
      return;
    this.appKey = other.appKey;
    this.adCode = other.adCode;
    this.latitude = other.latitude;
    this.longitude = other.longitude;
    this.type = other.type;
  }

  /**
   * Sets the field whose tag matches and returns this, so calls can be chained. An unknown tag is
   * ignored, a null value clears the field, and a value of the wrong type throws
   * ClassCastException.
   */
  public WeatherRequestPB fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    case 1:
      this.appKey = ((String)value);
      break;
    case 2:
      this.adCode = ((String)value);
      break;
    case 3:
      this.latitude = ((Double)value);
      break;
    case 4:
      this.longitude = ((Double)value);
      break;
    case 5:
      this.type = ((Integer)value);
    }
    return this;
  }

  public boolean equals(Object other)
  {
    if (other == this)
      return true;
    if (!(other instanceof WeatherRequestPB))
      return false;
    WeatherRequestPB that = (WeatherRequestPB)other;
    return (equals(this.appKey, that.appKey)) && (equals(this.adCode, that.adCode)) && (equals(this.latitude, that.latitude)) && (equals(this.longitude, that.longitude)) && (equals(this.type, that.type));
  }

  public int hashCode()
  {
    int result = this.hashCode;
    // Zero means the cached hash is not computed yet, so a message whose hash comes out 0, such as
    // one with every field null, is recomputed on each call. Example: with only type set to 5,
    // every earlier step yields 0 and the result is 0*37+5 = 5.
    if (result ==  0)
    {
      result = ((this.appKey != null) ? this.appKey.hashCode() : 0) * 37 + ((this.adCode != null) ? this.adCode.hashCode() : 0);
      result = result * 37 + ((this.latitude != null) ? this.latitude.hashCode() : 0);
      result = result * 37 + ((this.longitude != null) ? this.longitude.hashCode() : 0);
      result = result * 37 + ((this.type != null) ? this.type.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
}
