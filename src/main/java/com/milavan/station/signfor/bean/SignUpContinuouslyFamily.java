package com.milavan.station.signfor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The packages signed for together by one receiver family in a continuous sign-up, with the
 * pick-up method chosen for them. Stored as JSON inside SignUpContinuouslyUser.
 */
public class SignUpContinuouslyFamily implements Serializable {
    public String id;
    public String time;
    public String pickUpMethod;
    public String pickUpMethodCode;
    public List<SignUpContinuouslyPackage> list;
}
