/*
 * Result that carries nothing beyond the success flag handed to BaseResult.
 */
package app.util;

import com.milavan.station.event.BaseResult;

/**
 * 基本空返回类
 *
 */
public class EmptyResult extends BaseResult {

    public EmptyResult(boolean success){
        super(success);
    }
}
