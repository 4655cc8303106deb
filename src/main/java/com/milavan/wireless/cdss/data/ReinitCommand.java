/*
 * Carries a command plus the topics it applies to; the list starts empty rather than null.
 */
package com.milavan.wireless.cdss.data;

import com.taobao.verify.Verifier;

import java.util.ArrayList;
import java.util.List;

public class ReinitCommand extends Command {
    public List<String> topics = new ArrayList<String>();

    public ReinitCommand() {
        // never executed; only references Verifier
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
}
