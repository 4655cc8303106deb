// Stand-in for Beehive's video definition info (not served by any registry): the definitions a video
// offers (highest first), the one the user chose and the one really playing.
package com.alipay.mobile.beehive.video.base.definition;

import java.util.ArrayList;
import java.util.List;

public class DefinitionInfo {
    private final List<Definition> definitionList = new ArrayList<Definition>();
    private Definition currentDefinition;
    private Definition realDefinition;

    public List<Definition> getDefinitionList() {
        return definitionList;
    }

    public Definition getCurrentDefinition() {
        return currentDefinition;
    }

    public void setCurrentDefinition(Definition currentDefinition) {
        this.currentDefinition = currentDefinition;
    }

    public Definition getRealDefinition() {
        return realDefinition;
    }

    public void setRealDefinition(Definition realDefinition) {
        this.realDefinition = realDefinition;
    }
}
