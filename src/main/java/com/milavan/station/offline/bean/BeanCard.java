package com.milavan.station.offline.bean;

import java.util.List;

/**
 * 离线调度卡片
 */
public class BeanCard extends BaseBean {

    /**
     * 调度标题
     */
    public String title;

    /**
     * 方式
     */
    public String method;

    /**
     * 图片
     */
    public List<String> pics;

    /**
     * 时间
     */
    public String time;

    /**
     * 本地使用字段，用于标记卡片处于哪个标题的列表中，TYPE_TITLE_SUCCESS = 0;TYPE_TITLE_FAILED = 1;TYPE_TITLE_PENDING = 2;
     */
    public int localTitleBelong;

    /**
     * 本地使用字段，标记卡片是否折叠
     */
    public boolean localCollapse;

    /**
     * 离线任务实体
     */
    public BeanOfflineJob job;
}
