/*
 * Holds the reply to an upward request: the inherited header fields, a topic and a per-row result
 * list. The list is reachable only through getDataRows, which returns the field itself for callers
 * to fill.
 */
package com.milavan.wireless.cdss.data;

import com.taobao.verify.Verifier;

import java.util.ArrayList;
import java.util.List;

public class UpwardRequestResponse extends Response{
  public String topic;

  public UpwardRequestResponse() {
    // never executed; only references Verifier
    if (Boolean.FALSE) {
      String.valueOf(Verifier.class);
    }
  }

  @Override
  public String toString() {
    return "UpwardRequestResponse{" +
            "topic='" + topic + '\'' +
            ", dataRows=" + dataRows +
            '}';
  }

  private List<UpwardRequestResponseDataRow> dataRows = new ArrayList<UpwardRequestResponseDataRow>();

  public List<UpwardRequestResponseDataRow> getDataRows() {
    return dataRows;
  }
}
