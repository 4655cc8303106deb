/*
 * Serializable holder of four named voice-broadcast switches, each a Setting with a code, title,
 * type and boolean value.
 */
package com.milavan.station.checkin.model;

import java.io.Serializable;

public class VoiceSettings implements Serializable {
    public Setting checkin_broadcast_company;
    public Setting sendhome_broadcast_building;
    public Setting sendhome_broadcast_estate;
    public Setting sendhome_broadcast_unit;

    public static class Setting {
        public String code;
        public String title;
        public String type;
        public boolean value;
    }


}
