/*
 * Combines an activity page provider and a fragment page provider, set through setEntity, into one
 * IFLPageProvider. A cluster id is looked up in the activity provider first, then in the fragment
 * provider, and is otherwise generated from the object. The current page id prefers the fragment
 * provider.
 */
package com.alipay.android.phone.fulllinktracker.biz;

import com.alipay.android.phone.fulllinktracker.api.component.IFLPageProvider;
import com.alipay.android.phone.fulllinktracker.biz.util.AlipayFLInternalUtil;

public final class AlipayFLPageProvider implements IFLPageProvider {

  private IFLPageProvider mActPP;
  private IFLPageProvider mFgtPP;

  public final void setEntity(IFLPageProvider actpp, IFLPageProvider fgtPP) {
    mActPP = actpp;
    mFgtPP = fgtPP;
  }

  @Override
  public final String getClusterIdByObject(Object javaObject) {
    String ret = null;
    if (mActPP != null)
      ret = mActPP.getClusterIdByObject(javaObject);
    if (ret == null && mFgtPP != null) {
      ret = mFgtPP.getClusterIdByObject(javaObject);
    }
    if (ret == null)
      ret = AlipayFLInternalUtil.generateStableLinkId(javaObject);
    return ret;
  }

  @Override
  public final String getCurrentPageId() {
    // Both providers must be set; if either is missing, no page id is returned, even when the
    // other one could answer.
    if (mFgtPP == null || mActPP == null)
      return null;

    return mFgtPP.getCurrentPageId() != null ? mFgtPP.getCurrentPageId() : mActPP.getCurrentPageId();
  }
}
