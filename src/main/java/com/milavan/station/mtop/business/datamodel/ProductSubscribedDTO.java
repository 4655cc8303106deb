/*
 * Holds an OperationMonitor whose feature is a string, and also defines a Feature type with an
 * enable flag and start and end times.
 */
package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ProductSubscribedDTO implements IMTOPDataObject {

    public OperationMonitor OperationMonitor;

    public static class OperationMonitor {
        public String feature;
    }

    public static class Feature {
        public boolean enable;
        public String startTime;
        public String endTime;
    }
}
