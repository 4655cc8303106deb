/*
 * Extends the common mail query data with per-mail flags saying whether exception handling and
 * package moving are possible, a text reason for each, a charge-order flag and two
 * button-visibility flags.
 */
package com.milavan.station.mtop.business.datamodel;

public class MENewMailQueryData
  extends MBNewCommonMailQueryData
{
  /**
   * Primitive flags default to false, so any flag that is never set reads as false.
   */
  private boolean canBeHandleException;
  private boolean canBePackageMoved;
  /**
   * Each reason string is independent of its flag, and nothing here clears a reason when its flag
   * becomes true.
   */
  private String canNotBeHandleExceptionReason;
  private String canNotBeMovedReason;
  private boolean chargeOrder;
  private boolean showModifyButton;
  private boolean showReturnLgButton;
  
  public String getCanNotBeHandleExceptionReason()
  {
    return this.canNotBeHandleExceptionReason;
  }
  
  public String getCanNotBeMovedReason()
  {
    return this.canNotBeMovedReason;
  }
  
  public boolean isCanBeHandleException()
  {
    return this.canBeHandleException;
  }
  
  public boolean isCanBePackageMoved()
  {
    return this.canBePackageMoved;
  }
  
  /**
   * These overrides of the superclass accessors read and write the chargeOrder field declared in
   * this class.
   */
  @Override
  public boolean isChargeOrder()
  {
    return this.chargeOrder;
  }
  
  public boolean isShowModifyButton()
  {
    return this.showModifyButton;
  }
  
  public boolean isShowReturnLgButton()
  {
    return this.showReturnLgButton;
  }
  
  public void setCanBeHandleException(boolean canBeHandleException)
  {
    this.canBeHandleException = canBeHandleException;
  }
  
  /**
   * This overload takes a boxed Boolean and unboxes it, so a null argument throws
   * NullPointerException. Java picks it for Boolean arguments and picks the primitive overload
   * below for boolean ones; for example, setCanBePackageMoved(true) goes to the primitive version.
   */
  public void setCanBePackageMoved(Boolean canBePackageMoved)
  {
    this.canBePackageMoved = canBePackageMoved.booleanValue();
  }
  
  public void setCanNotBeHandleExceptionReason(String canNotBeHandleExceptionReason)
  {
    this.canNotBeHandleExceptionReason = canNotBeHandleExceptionReason;
  }
  
  public void setCanNotBeMovedReason(String canNotBeMovedReason)
  {
    this.canNotBeMovedReason = canNotBeMovedReason;
  }
  
  @Override
  public void setChargeOrder(boolean chargeOrder)
  {
    this.chargeOrder = chargeOrder;
  }
  
  public void setShowModifyButton(boolean showModifyButton)
  {
    this.showModifyButton = showModifyButton;
  }
  
  public void setShowReturnLgButton(boolean showReturnLgButton)
  {
    this.showReturnLgButton = showReturnLgButton;
  }
  
  public void setCanBePackageMoved(boolean canBePackageMoved)
  {
    this.canBePackageMoved = canBePackageMoved;
  }
}
