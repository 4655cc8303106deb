// Stand-in for the Nav SDK's per-navigation context handed to each NavProcessorNode (see
// NavProcessor).
package com.taobao.android.nav;

public class NavContext {
}
