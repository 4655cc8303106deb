/*
 * Declares two argument-free void queries: the user's info and the bound stations.
 */
package com.milavan.station.mtop.api;

public interface IQueryBindCp {

    /*********************************** user api *****************************************/
    void queryUserInfo();

    void queryBindStations();
}
