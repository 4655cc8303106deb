// Stand-in for the speech SDK's (NUI) keyword-spotting result; the station reads nothing from it.
package com.alibaba.idst.nui;

public class KwsResult {
}
