/*
 * Serializable holder that pairs a user id with that user's list of families.
 */
package com.milavan.station.signfor.bean;

import java.io.Serializable;
import java.util.List;

public class SignUpContinuouslyUser implements Serializable {
    public List<SignUpContinuouslyFamily> families;
    public String userId;
}
