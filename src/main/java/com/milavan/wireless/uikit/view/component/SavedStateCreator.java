/*
 * Creator callbacks for LoopViewPager.SavedState. They rebuild a state from a Parcel with the
 * supplied class loader and allocate typed arrays of the requested size.
 */
package com.milavan.wireless.uikit.view.component;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

final class SavedStateCreator
  implements ParcelableCompatCreatorCallbacks<LoopViewPager.SavedState>
{
  public LoopViewPager.SavedState createFromParcel(Parcel parcel, ClassLoader loader)
  {
    return new LoopViewPager.SavedState(parcel, loader);
  }

  public LoopViewPager.SavedState[] newArray(int size)
  {
    return new LoopViewPager.SavedState[size];
  }
}
