/*
 * An abstract serializable base for setting-center list rows, holding a row kind and flags that
 * mark the first and last item in the list.
 */
package com.milavan.station.common_business.model;

import java.io.Serializable;

public abstract class BeanSettingCenterAbstract implements Serializable {

    /**
     * Candidate values for localRecyclerViewType.
     */
    public static final int TYPE_TITLE = 0x0;
    public static final int TYPE_ITEM = 0x1;


    /**
     * 记录该item在列表中的状态类型
     */
    public int localRecyclerViewType;

    /**
     * 当前item是否是第一个
     */
    public boolean localRecyclerIsFirstOne;

    /**
     * 当前item是否是最后一个
     */
    public boolean localRecyclerIsLastOne;

}
