/*
 * Hands out downward-data DAO instances, creating a new implementation on each call.
 */
package com.milavan.wireless.cdss.core.persistence;

/**
 * Manager for all DAO
 *
 */
public class DoradoDaoManager {

    public static DownwardDataDao getDownwardDataDao() {
        return new DownwardDataDaoImpl();
    }

}
