/*
 * Wraps one list implementation, chosen at construction from the player config's listenerType, and
 * runs each access except toString through this object's monitor so threads can share one list.
 */
package com.alipay.multimedia.mediaplayer.service.utils;

import com.alipay.multimedia.common.config.ConfigCenter;
import com.alipay.multimedia.common.logging.MLog;

import java.util.List;

/**
 * <pre>
 * 弱引用ArrayList
 * </pre>
 */

public class WeakArrayList<T> {

  private IArrayList<T> mList;

  public WeakArrayList() {
    this.mList = createList();
  }

  private IArrayList<T> createList() {
    // Type 1 builds a WeakReferenceList, type 2 a SoftReferenceList, and any other value,
    // including 0, a StrongReferenceList; the choice holds for the object's lifetime.
    int type = ConfigCenter.get().getPlayerConfig().listenerType;
    MLog.d("WeakArrayList", " createList type:" + type);
    switch (type) {
      case 1:
        return new WeakReferenceList<T>();
      case 2:
        return new SoftReferenceList<T>();
      default:
        return new StrongReferenceList<T>();

    }
  }

  public synchronized void add(int index, T element) {
    mList.add(index, element);
  }

  public synchronized void add(T element) {
    mList.add(element);
  }

  public synchronized void clear() {
    mList.clear();
  }

  public synchronized boolean contains(T element) {
    return mList.contains(element);
  }

  public synchronized void remove(int index) {
    mList.remove(index);
  }

  public synchronized void remove(T element) {
    mList.remove(element);
  }

  public synchronized int size() {
    return mList.size();
  }

  @Override
  public String toString() {
    return mList.toString();
  }

  /**
   * Returns whatever the inner list's values() produces; whether that is a copy depends on that
   * implementation.
   */
  public synchronized List<T> values(){
    return mList.values();
  }



}
