// Stand-in for the AliUser login SDK's protocol text model: a lead-in and the named protocol links.
package com.ali.user.mobile.register;

import java.util.LinkedHashMap;
import java.util.Map;

public class ProtocolModel {
    public String protocolTitle;
    /** Link text -> URL, in display order. */
    public Map<String, String> protocolItems = new LinkedHashMap<>();
    /** Color resource of the links; 0 keeps the text color. */
    public int protocolItemColor;
}
