package com.milavan.station.mtop.api;

/**
 * Starts the transform-right query; being void, any result reaches callers other than through a
 * return value.
 */
public interface IGetTransformRightAPI {
    void  queryGetTransformRight();
}
