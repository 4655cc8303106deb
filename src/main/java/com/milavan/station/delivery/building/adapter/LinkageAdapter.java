/*
 * Pairs two list adapters, a first level and a second level, that subclasses build, and routes the
 * clicks from each. The constructor calls createFirstAdapter and createSecondAdapter. Because Java
 * runs these overrides before the subclass's own fields are set, the overrides must not rely on
 * those fields. The constructor then installs listeners that first let the adapter update its
 * state through handleItemClick and then call the onFirstItemClick or onSecondItemClick hook.
 */
package com.milavan.station.delivery.building.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.milavan.station.delivery.building.LinkageView;

/** 可联动的Adapter */
public abstract class LinkageAdapter<
    FirstBean,
    FirstViewHold extends RecyclerView.ViewHolder,
    SecondBean,
    SecondViewHolder extends RecyclerView.ViewHolder> {

  protected final Context context;
  /**
   * The constructor does not set this field, so it stays null until setLinkageView is called; this
   * class only stores it and hands it back.
   */
  private LinkageView linkageView;
  private final AbsCommonRecyclerViewAdapter<FirstBean, FirstViewHold> firstAdapter;
  private final AbsCommonRecyclerViewAdapter<SecondBean, SecondViewHolder> secondAdapter;

  public LinkageAdapter(final Context context) {
    this.context = context;
    firstAdapter = createFirstAdapter();
    secondAdapter = createSecondAdapter();
    firstAdapter.setOnItemClickListener(
        new AbsCommonRecyclerViewAdapter.OnItemClickListener<FirstBean>() {
          @Override
          public void onItemClick(View view, FirstBean item, int position) {
            if (firstAdapter != null) {
              // The adapter updates its own selection before the hook runs, so onFirstItemClick
              // sees whatever state handleItemClick has just set.
              firstAdapter.handleItemClick(item, position);
            }
            onFirstItemClick(view, item, position);
          }
        });

    secondAdapter.setOnItemClickListener(
        new AbsCommonRecyclerViewAdapter.OnItemClickListener<SecondBean>() {
          @Override
          public void onItemClick(View view, SecondBean item, int position) {
            if (secondAdapter != null) {
              secondAdapter.handleItemClick(item, position);
            }
            onSecondItemClick(view, item, position);
          }
        });
  }

  public abstract AbsCommonRecyclerViewAdapter<FirstBean, FirstViewHold> createFirstAdapter();

  public abstract AbsCommonRecyclerViewAdapter<SecondBean, SecondViewHolder> createSecondAdapter();

  /**
   * This is an optional hook with an empty default, while every subclass must supply
   * onFirstItemClick.
   */
  public void onSecondItemClick(View view, SecondBean item, int position) {}

  public abstract void onFirstItemClick(View view, FirstBean item, int position);

  public AbsCommonRecyclerViewAdapter<FirstBean, FirstViewHold> getFirstAdapter() {
    return firstAdapter;
  }

  public LinkageView getLinkageView() {
    return linkageView;
  }

  public void setLinkageView(LinkageView linkageView) {
    this.linkageView = linkageView;
  }

  public AbsCommonRecyclerViewAdapter<SecondBean, SecondViewHolder> getSecondAdapter() {
    return secondAdapter;
  }
}
