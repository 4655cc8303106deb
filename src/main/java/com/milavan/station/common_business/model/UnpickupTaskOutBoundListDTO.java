package com.milavan.station.common_business.model;

import java.io.Serializable;

/**
 * One entry of an out-bound result (UnpickupTaskOutBoundDTO.result). The app reads none of its
 * fields.
 */
public class UnpickupTaskOutBoundListDTO implements Serializable {
}
