/*
 * Maps SSL modes to the integer codes that intValue() returns: 0 for SSL_NOT_ENCRYPT and 1 for
 * SSL_0_RTT.
 */
package anetwork.channel.ssl.constant;

import com.taobao.verify.Verifier;

public enum SslMode
{
  
  SSL_NOT_ENCRYPT(0),  

  
  SSL_0_RTT(1);

  private int value;

  private SslMode(int value)
  {
    if (Boolean.FALSE) {
      String.valueOf(Verifier.class);
    }
    this.value = value;
  }

  public int intValue()
  {
    return this.value;
  }
}
