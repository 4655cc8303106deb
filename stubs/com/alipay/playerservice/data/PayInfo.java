// Stand-in for the player service's pay info (not served by any registry): pay type, state and code,
// fee types, the show's name, id and pay state, the user's state and a timed trial.
package com.alipay.playerservice.data;

import java.util.List;

public class PayInfo {
    public String payType;
    public String payState;
    public String payCode;
    public List<String> feeTypes;
    public String showName;
    public String showId;
    public String showPayState;
    public String userState;
    public Trial trial;

    public static class Trial {
        public String type;
        public int startTime;
        public int endTime;
        public String description;
    }
}
