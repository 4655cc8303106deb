package com.milavan.cnalgorithm.model;

import android.graphics.PointF;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * One item of an algorithm's answer (see CNAlgorithmResult): the text read, its confidence,
 * clarity and label, and the corner points of its box.
 */
@Keep
public class AlgoResult implements Serializable {
    public String text;
    public float confidence;
    public float clarity_score;
    public int label = -1;
    public List<PointF> positions;
}
