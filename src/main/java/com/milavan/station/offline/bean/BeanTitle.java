/*
 * Title row in the offline task list. It carries its text, which of the three groups it heads, and
 * whether that group is collapsed.
 */
package com.milavan.station.offline.bean;

/**
 * 离线调度任务的标题item
 */
public class BeanTitle extends BaseBean {

    /**
     * BeanCard.localTitleBelong uses these same numbers, so a card belongs under the title whose
     * localTitleType is equal to it.
     */
    public final static int TYPE_TITLE_SUCCESS = 0;
    public final static int TYPE_TITLE_FAILED = 1;
    public final static int TYPE_TITLE_PENDING = 2;

    /**
     * 标题
     */
    public String title;

    /**
     * 本地使用字段，标识当前标题的type
     */
    public int localTitleType;
    /**
     * 本地使用字段，是否折叠
     */
    public boolean localCollapse;
}
