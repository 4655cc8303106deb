// Stand-in for the player service's quality mapping table (not served by any registry): the shown
// name of each quality type, lowest to highest 5, 2, 1, 0, 4, 99 (Dolby); 9 is the audio-only
// stream.
package com.alipay.playerservice.util;

public class MappingTable {
    public static String getDefinitionName(int qualityType) {
        switch (qualityType) {
            case 5:
                return "Smooth";
            case 2:
                return "SD";
            case 1:
                return "HD";
            case 0:
                return "Super HD";
            case 4:
                return "1080P";
            case 99:
                return "Dolby";
            case 9:
                return "Audio";
            default:
                return "";
        }
    }
}
