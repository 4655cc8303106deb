package com.milavan.station.iotmodule;

public final class R {
    private R() {
    }
}
