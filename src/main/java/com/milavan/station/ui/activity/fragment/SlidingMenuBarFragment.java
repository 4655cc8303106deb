package com.milavan.station.ui.activity.fragment;

public class SlidingMenuBarFragment {
    /**
     * Only holds this page address. The class has no fragment behaviour.
     */
    public static final String STUDY_CENTER_URL = "https://alimarket.m.taobao.com/markets/cnwww/zyd";
}
