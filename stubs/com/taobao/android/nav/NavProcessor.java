// Stand-in for the Nav SDK's processor chain (com.taobao.android.nav): the chain a NavProcessorNode
// belongs to. The station's own router (com.milavan.station.foundation.navigation.Nav) routes by
// its preprocessors and the manifest; nothing builds a chain of these nodes.
package com.taobao.android.nav;

public class NavProcessor {
}
