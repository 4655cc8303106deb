/*
 * Keeps the raw order list from a query and offers two filtered copies of it: orders in the
 * station and orders arriving, each judged by DataJudgeUtil.
 */
package com.milavan.station.eventbus.event;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.station.mtop.business.datamodel.LogisticOrderData;
import com.milavan.station.utils.DataJudgeUtil;

import java.util.ArrayList;
import java.util.List;

public class QueryOrderByMailFinishEvent extends BaseEvent {

  private boolean isDataNotNull;
  @Nullable
  private List<LogisticOrderData> originalResult;

  /**
   * 根据条件查询运单
   *
   * @param isSuccess      查询是否成功  true|false
   * @param originalResult 原始的接口返回数据，可能为 null
   */
  public QueryOrderByMailFinishEvent(boolean isSuccess, @Nullable List<LogisticOrderData> originalResult) {
    super(isSuccess);
    // Starts true and is cleared below only when the input is null or empty.
    isDataNotNull = true;

    if (originalResult == null || originalResult.size() == 0) {
      isDataNotNull = false;
      return;
    }
    // Reached only for a non-empty list, so originalResult is null exactly when isDataNotNull is
    // false.
    this.originalResult = originalResult;
  }

  /**
   * 获取在本站的所有单子
   */
  @NonNull
  public List<LogisticOrderData> getResultComesFromStation() {
    List<LogisticOrderData> result = new ArrayList<>();
    // This guard keeps the loop away from the null list. Each call builds a fresh list, so callers
    // may modify it.
    if (!this.isDataNotNull) return result;
    for (LogisticOrderData item : this.originalResult) {
      if (DataJudgeUtil.isOrderInStation(item)) {
        result.add(item);
      }
    }
    return result;

  }

  /**
   * 获取所有正在到站的单子
   */
  @NonNull
  public List<LogisticOrderData> getResultArrivingStation() {
    List<LogisticOrderData> result = new ArrayList<>();
    if (!this.isDataNotNull) return result;
    for (LogisticOrderData item : this.originalResult) {
      if (DataJudgeUtil.isOrderArriving(item)) {
        result.add(item);
      }
    }
    return result;

  }

  public boolean isDataNotNull() {
    return isDataNotNull;
  }

  /**
   * Returns null, not an empty list, when the query produced an empty list.
   */
  @Nullable
  public List<LogisticOrderData> getResult() {
    return originalResult;
  }
}
