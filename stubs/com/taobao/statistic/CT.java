/*
 * Stand-in for the TBS statistics control types.
 */
package com.taobao.statistic;

public enum CT {
    Button, SlideShow, List, Image, Text, Edit, Other
}
