package com.milavan.station.common_business.model;

/**
 * Extends MBNewCommonMailQueryData with movement and exception-handling flags paired with reason
 * strings, plus button-display flags and a chargeOrder flag that replaces the inherited one.
 */
public class MENewMailQueryData extends MBNewCommonMailQueryData{

    private boolean showReturnLgButton;// 返件给物流的按钮

    private boolean canBePackageMoved;
    /**
     * Each flag and its reason string are set separately, and nothing here clears a reason when
     * its flag becomes true.
     */
    private String canNotBeMovedReason;
    private boolean canBeHandleException;
    private String canNotBeHandleExceptionReason;
    private boolean showModifyButton;
    /**
     * Hides the base class's chargeOrder. The overridden isChargeOrder and setChargeOrder use this
     * field, so on an instance of this class the inherited field is never read or written through
     * these methods.
     */
    private boolean chargeOrder;

    public String getCanNotBeHandleExceptionReason() {
        return canNotBeHandleExceptionReason;
    }


    public String getCanNotBeMovedReason() {
        return canNotBeMovedReason;
    }

    public boolean isCanBeHandleException() {
        return canBeHandleException;
    }

    public boolean isCanBePackageMoved() {
        return canBePackageMoved;
    }

    @Override
    public boolean isChargeOrder() {
        return chargeOrder;
    }

    public boolean isShowModifyButton() {
        return showModifyButton;
    }

    public boolean isShowReturnLgButton() {
        return showReturnLgButton;
    }


    public void setCanBeHandleException(boolean canBeHandleException) {
        this.canBeHandleException = canBeHandleException;
    }

    /**
     * This overload takes a Boolean and unboxes it, so null throws NullPointerException. Passing a
     * primitive boolean selects the other overload below, and both write the same field.
     */
    public void setCanBePackageMoved(Boolean canBePackageMoved) {
        this.canBePackageMoved = canBePackageMoved;
    }

    public void setCanNotBeHandleExceptionReason(String canNotBeHandleExceptionReason) {
        this.canNotBeHandleExceptionReason = canNotBeHandleExceptionReason;
    }

    public void setCanNotBeMovedReason(String canNotBeMovedReason) {
        this.canNotBeMovedReason = canNotBeMovedReason;
    }


    @Override
    public void setChargeOrder(boolean chargeOrder) {
        this.chargeOrder = chargeOrder;
    }


    public void setShowModifyButton(boolean showModifyButton) {
        this.showModifyButton = showModifyButton;
    }

    public void setShowReturnLgButton(boolean showReturnLgButton) {
        this.showReturnLgButton = showReturnLgButton;
    }


    public void setCanBePackageMoved(boolean canBePackageMoved) {
        this.canBePackageMoved = canBePackageMoved;
    }

}
