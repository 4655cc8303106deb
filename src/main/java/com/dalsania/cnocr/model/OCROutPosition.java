/*
 * An integer point that fastjson binds to JSON keys named x and y; @Keep protects it from code
 * shrinking.
 */
package com.dalsania.cnocr.model;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

@Keep
public class OCROutPosition implements Serializable {

    @JSONField(name = "x")
    public int x;

    @JSONField(name = "y")
    public int y;

}
