package app.util;

import java.io.Serializable;

/**
 * The data part of a service discovery reply of the device bus.
 */
public class ServiceDiscoveryData implements Serializable {
}
