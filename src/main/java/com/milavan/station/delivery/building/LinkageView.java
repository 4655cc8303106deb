/*
 * Lays out two vertically scrolling RecyclerViews side by side and connects both to one
 * LinkageAdapter, which supplies one inner adapter per list and gets this view back through
 * setLinkageView.
 */
package com.milavan.station.delivery.building;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milavan.station.delivery.building.adapter.LinkageAdapter;

/** Two lists side by side: picking in the first one fills the second. */
public class LinkageView extends LinearLayout {

  private final RecyclerView firstList;
  private final RecyclerView secondList;

  public LinkageView(Context context) {
    this(context, null);
  }

  public LinkageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(HORIZONTAL);
    firstList = new RecyclerView(context);
    firstList.setLayoutManager(new LinearLayoutManager(context));
    secondList = new RecyclerView(context);
    secondList.setLayoutManager(new LinearLayoutManager(context));
    // Width 0 with weight 1 on both lists splits the row's width evenly between them, whatever the
    // children measure.
    addView(firstList, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    addView(secondList, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
  }

  /**
   * Until this is called both RecyclerViews have no adapter and show nothing.
   */
  public void setAdapter(LinkageAdapter<?, ?, ?, ?> adapter) {
    firstList.setAdapter(adapter.getFirstAdapter());
    secondList.setAdapter(adapter.getSecondAdapter());
    adapter.setLinkageView(this);
  }
}
