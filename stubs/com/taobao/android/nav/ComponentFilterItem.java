// Stand-in for the Nav SDK's component rule of a NavProcessorNode: an explicit intent matches when
// its package and class names both pass.
package com.taobao.android.nav;

public interface ComponentFilterItem {

    boolean packageNameFilter(String packageName);

    boolean classNameFilter(String className);
}
