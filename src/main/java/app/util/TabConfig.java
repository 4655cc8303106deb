package app.util;

/**
 * One entry of the bundled tab bar config (assets/tabbar_config.json): title, page url, the two
 * normal and two selected icons, the two colors, and the activity class used as the tab's title.
 */
public class TabConfig {
    public String title;
    public String url;
    public String icon1;
    public String icon2;
    public String selectedIcon1;
    public String selectedIcon2;
    public String color1;
    public String color2;
    public String activityClass;
}
