/*
 * Holds one recognized item. OCRResult fills either mobile or recName according to the item's
 * label, plus confidence and optional box corner points.
 */
package com.dalsania.cnocr.model;

import android.graphics.PointF;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class AlgoResult implements Serializable {
    public float confidence;
    public String mobile;
    public String recName;
    public List<PointF> positions;
}
