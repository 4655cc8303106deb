/*
 * Describes one popup for the client: its kind, title, plain or rich content, picture, actions and
 * close rules. The fields are public and mostly read directly. Both this class and its nested
 * Feature are Serializable, so an instance can travel through Java serialization as long as the
 * action elements can too.
 */
package com.milavan.station.common_business.model;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GlobalPopupDTO implements IMTOPDataObject, Serializable {
    public String id;
    /**
     * tipsPopup:气泡弹窗
     * centerPopup:中间弹窗
     */
    public String type;
    /**
     * 消息弹窗显示的标题
     */
    public String title;
    /**
     * 样式 1-普通文本样式，2-富文本样式 3-带上下图
     */
    public int popupStyle = 1;
    /**
     * 是否是弹窗 true-是，false-从首页中间弹出的含有上下图的大窗口
     */
    public boolean isPopWindow;
    /**
     * 弹窗显示的内容
     */
    public String content;
    /**
     * 气泡的操作事件
     */
    public List<GlobalPopuoAction> actions;
    /**
     * 气泡中广告位的额外能力功能
     */
    public Feature feature;
    /**
     * 弹窗业务类型，用于业务自己来区分哪个弹窗执行什么操作
     */
    public int bizType;
    /**
     * true：显示关闭按钮
     * false：不显示（该字段在弹窗有操作按钮的情况下有效，其他不展示按钮的情况和优先级规则为显示；）
     */
    public boolean canClose;
    /**
     * 1、status-状态判断；2、click-再次点击；
     */
    public String closeStrategy;
    public String closeValue;
    /**
     * 是否作为周知弹窗，true-是，false-否
     * 所有弹窗都可以配置成周知弹窗或非周知弹窗。
     * 如果没有配置周知弹窗，则弹窗的展示逻辑跟以前一样，替换新弹窗，老弹窗消失；
     * 如果配置成周知弹窗，则多个周知弹窗可以同时展示。
     * 关闭按钮，无周知得只在没操作按钮的时候才展示，周知需要永远展示。
     */
    public boolean mustRead;
    /**
     * 是否是富文本弹窗
     */
    public boolean isRichText;
    // 1=高度自适应‚适用于span内较少的信息，可变可变 2自适应，适用于span内较多的信息，不可变
    public int winSize;
    /**
     * 图片位置 1在上面，2在下面
     */
    public int picLocation;
    /**
     * 富文本内容
     */
    public String richTextHtml;
    /**
     * 图片链接
     */
    public String picUrl;
    /**
     * Kept as text, not a number; any parsing is left to whoever reads it.
     */
    public String countdown;

    /**
     * Must stay Serializable because the outer class is, and serializing a popup also writes its
     * feature.
     */
    public static class Feature implements Serializable {
        /**
         * 显示时长
         */
        public String duration;
    }

    /**
     * Only four accessors exist: getContent, getBizType, getWinSize and isCanClose; every other
     * field is reached through its public field.
     */
    public String getContent() {
        return content;
    }

    public int getBizType() {
        return bizType;
    }

    public int getWinSize() {
        return winSize;
    }

    /**
     * Returns the stored flag as is; the documented rules about action buttons and mustRead popups
     * are not applied here.
     */
    public boolean isCanClose() {
        return canClose;
    }
}
