/*
 * Maps certificate-check outcomes to the integer codes that intValue() returns: 0 for USEABLE and
 * -1 for NOT_USEABLE.
 */
package anetwork.channel.ssl.constant;

import com.taobao.verify.Verifier;

public enum CheckCert
{
  
  USEABLE(0),  

  
  NOT_USEABLE(-1);

  private int value;

  private CheckCert(int value)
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
