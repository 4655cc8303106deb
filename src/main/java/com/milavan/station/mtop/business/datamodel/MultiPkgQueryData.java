/*
 * Extends the common mail query data with a selectable flag and a list of operations for an entry
 * in a multi-package query.
 */
package com.milavan.station.mtop.business.datamodel;

import java.util.ArrayList;
import java.util.List;

public class MultiPkgQueryData
  extends MBNewCommonMailQueryData
{
  private boolean canSelect;
  /**
   * Starts as an empty ArrayList, so getOperation returns a non-null list until setOperation
   * replaces it, possibly with null.
   */
  private List<OperationDTO> operation = new ArrayList<>();
  
  public List<OperationDTO> getOperation()
  {
    return this.operation;
  }
  
  public boolean isCanSelect()
  {
    return this.canSelect;
  }
  
  public void setCanSelect(boolean canSelect)
  {
    this.canSelect = canSelect;
  }
  
  public void setOperation(List<OperationDTO> operation)
  {
    this.operation = operation;
  }
}
