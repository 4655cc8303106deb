package com.milavan.station.cloudprint;

public final class R {

    private R() {
    }
}
