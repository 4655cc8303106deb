package com.milavan.sdk.async_task.model;

import java.io.Serializable;

/** The current network: its type name (see NetworkType) and signal strength in dBm. */
public class NetStatusModel implements Serializable {

    public String type;

    public int strength;
}
