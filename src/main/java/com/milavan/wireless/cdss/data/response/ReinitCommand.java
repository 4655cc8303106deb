/*
 * Command that adds a list of topic names, starting empty.
 */
package com.milavan.wireless.cdss.data.response;

import java.util.ArrayList;
import java.util.List;

public class ReinitCommand extends Command{
    public List<String> topics = new ArrayList<String>();
}
