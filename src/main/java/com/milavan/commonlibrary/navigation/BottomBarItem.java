/*
 * Holds the display data for one navigation-bar tab: title, target activity class name, link,
 * order, visibility, and two-slot arrays of icons, selected icons and colours. Instances can only
 * be made through the nested Builder, which fills the fields through the setters and hands back
 * that same object from build(). Slot 0 backs the *Default getters and getNormalColor, and slot 1
 * backs getIcon, getSelectedIcon and getSelectedColor. Each of these getters returns null or a
 * fallback colour unless its array holds at least two entries.
 */
package com.milavan.commonlibrary.navigation;

import android.graphics.Color;

// CN:导航条标签. EN:Navigation bar tab.
public class BottomBarItem {

    /**
     * Slot indexes into the colour pair; BottomBarManager uses them to pick the normal and
     * selected colours when it fills colors.
     */
    public static final int INDEX_NORMAL = 0;
    public static final int INDEX_SELECTED = 1;

    private boolean visible = false;

    private String activityClass;

    private String title;

    private String url;

    private Object[] selectedIcons;

    private Object[] icons;

    private int order;

    private int[] colors;

    public String getTitle(){
        return title;
    }

    public void setTitle(String title){
        this.title = title;
    }

    public Object getSelectedIcon(){
        // Requires a length above 1 even though only slot 1 is read, so a one-entry array yields
        // null just as a null array does.
        if(selectedIcons!=null && selectedIcons.length>1){
            return selectedIcons[1];
        }
        return null;
    }

    public Object getIcon(){
        if(icons!=null && icons.length>1){
            return icons[1];
        }
        return null;
    }

    public int getSelectedColor(){
        if(colors!=null && colors.length>1){
            return colors[1];
        }
        // Fallback when colors is null or holds fewer than two values; getNormalColor falls back
        // to gray instead.
        return Color.BLACK;
    }

    /**
     * Private, so items are created only through Builder.
     */
    private BottomBarItem(){

    }

    public String getActivityClass() {
        return activityClass;
    }

    public void setActivityClass(String activityClass) {
        this.activityClass = activityClass;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public String getUrl(){
        return this.url;
    }

    public void setUrl(String url){
        this.url = url;
    }

    public Object getSelectedIconDefault() {
        if(selectedIcons!=null && selectedIcons.length>1){
            return selectedIcons[0];
        }
        return null;
    }

    public void setSelectedIcons(Object[] selectedIcons) {
        this.selectedIcons = selectedIcons;
    }

    public Object getIconDefault() {
        if(icons!=null && icons.length>1){
            return icons[0];
        }
        return null;
    }

    public void setIcons(Object[] icons) {
        this.icons = icons;
    }

    public int getNormalColor() {
        if(colors!=null && colors.length>1){
            return colors[0];
        }
        return Color.GRAY;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public static class Builder {

        /**
         * Each Builder wraps a single item, and build() returns that same instance. Calling
         * Builder methods after build() still changes the returned item, so one Builder should not
         * be reused for a second tab.
         */
        private BottomBarItem item = new BottomBarItem();

        public BottomBarItem build() {
            return item;
        }

        public Builder title(String title) {
            item.setTitle(title);
            return this;
        }

        public Builder selectedIcons(Object[] selectedIcons) {
            item.setSelectedIcons(selectedIcons);
            return this;
        }

        public Builder icons(Object[] icons) {
            item.setIcons(icons);
            return this;
        }

        public Builder order(int order) {
            item.setOrder(order);
            return this;
        }

        public Builder visible(boolean visible) {
            item.setVisible(visible);
            return this;
        }

        public Builder url(String url){
            item.setUrl(url);
            return this;
        }

        public Builder colors(int[] colors){
            item.setColors(colors);
            return this;
        }

        public Builder activityClass(String activityClass){
            item.setActivityClass(activityClass);
            return this;
        }

    }

}
