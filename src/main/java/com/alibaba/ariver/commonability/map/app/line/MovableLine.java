/*
 * Tracks how far a moving point has progressed along a target polyline and keeps the traversed
 * path. Each move() asks LineSegment for the next stretch, starting from the stored target vertex
 * index and offset distance. It appends that stretch to the current line and records the target
 * vertices it passed. It then advances the index and offset so the next call resumes where this
 * one ended. tryMove() previews a step without changing state, and subLine() cuts the traversed
 * path back to a shorter length.
 */
package com.alibaba.ariver.commonability.map.app.line;

import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MovableLine {

    /**
     * Index into mTargetLine where the next segment starts; together with the offset distance it
     * marks the resume point and only ever moves forward.
     */
    private int mTargetIndexOffset = 0;
    private double mTargetIndexOffsetDistance = 0;
    /**
     * Sum of every positive distance passed to move(); subLine() measures against this total
     * rather than remeasuring the points.
     */
    private double mCurrentDistance;

    private List<RVLatLng> mTargetLine;
    private List<RVLatLng> mCurrentLine;
    /**
     * Used as a set of target vertices already reached; values are always null.
     */
    private Map<RVLatLng, Object> mTargetLineMap;

    public MovableLine(List<RVLatLng> line) {
        mTargetLineMap = new HashMap<>();
        mCurrentLine = new ArrayList<>();
        mTargetLine = line;
    }

    public void move(double distance) {
        if (distance <= 0) {
            return;
        }
        LineSegment segment = new LineSegment.Builder()
                .beginIndex(mTargetIndexOffset)
                .beginOffsetDistance(mTargetIndexOffsetDistance)
                .line(mTargetLine)
                .distance(distance)
                .build();
        int endIndex = segment.endIndex;
        List<RVLatLng> newLine = segment.segment;

        int currentIndexOffset = mCurrentLine.size();

        // The new segment may begin with the very same object that ended the previous one
        // (reference equality), so that point is dropped to avoid a duplicate.
        if (currentIndexOffset != 0
                && newLine.size() != 0
                && mCurrentLine.get(currentIndexOffset - 1) == newLine.get(0)) {
            mCurrentLine.remove(currentIndexOffset - 1);
            currentIndexOffset = mCurrentLine.size();
        }

        // Starts at size-2, so the last kept point always survives; earlier points not recorded as
        // target vertices, such as intermediate end points of past moves, are pruned.
        for (int i = currentIndexOffset - 2; i >= 0; i--) {
            if (!mTargetLineMap.containsKey(mCurrentLine.get(i))) {
                mCurrentLine.remove(i);
            }
        }
        mCurrentLine.addAll(newLine);

        mCurrentDistance += distance;

        // Marks every target vertex from the old resume index through endIndex as reached, clamped
        // to the line size.
        for (int offset = mTargetIndexOffset, size = mTargetLine.size();
             offset <= endIndex && offset < size; offset++) {
            mTargetLineMap.put(mTargetLine.get(offset), null);
        }

        // Guards against moving the resume point backwards if the segment reports an earlier end
        // index.
        if (mTargetIndexOffset <= endIndex) {
            mTargetIndexOffset = endIndex;
            mTargetIndexOffsetDistance = segment.endOffsetDistance;
        }

    }

    /**
     * Same segment computation as move(), but returns a fresh list of current points plus the new
     * stretch and leaves all state untouched; unlike move() there is no guard on non-positive
     * distance.
     */
    public List<RVLatLng> tryMove(double distance) {
        LineSegment segment = new LineSegment.Builder()
                .beginIndex(mTargetIndexOffset)
                .beginOffsetDistance(mTargetIndexOffsetDistance)
                .line(mTargetLine)
                .distance(distance)
                .build();
        List<RVLatLng> result = new ArrayList<>();
        result.addAll(mCurrentLine);
        result.addAll(segment.segment);
        return result;
    }

    /**
     * Returns the prefix of the traversed path covering the given distance from its start; empty
     * if nothing has been traversed, a full copy if distance reaches the total.
     */
    public List<RVLatLng> subLine(double distance) {
        List<RVLatLng> result = new ArrayList<>();
        if (mCurrentDistance == 0 || mCurrentLine.size() == 0) {
            return result;
        }

        if (distance >= mCurrentDistance) {
            result.addAll(mCurrentLine);
            return result;
        }
        double reserveDistance = mCurrentDistance - distance;
        RVLatLng latLng = null;
        int offset = mCurrentLine.size() - 1;

        // walk back from the end, cutting off the part of the line beyond the requested distance
        for (int i = offset; i >= 0; i--) {
            // Example: total 100, distance 70, so 30 is cut; the last segment is 20 long (10
            // left), the next is 25, so latLng is interpolated 10 along it, and on the following
            // pass offset stops at that segment's start vertex, to which latLng is appended.
            if (reserveDistance <= 0 || i == 0) {
                offset = i;
                break;
            }
            RVLatLng current = mCurrentLine.get(i);
            RVLatLng before = mCurrentLine.get(i - 1);
            double d = RVAMapUtils.calculateLineDistance(current, before);
            if (reserveDistance < d) {
                latLng = H5MapUtils.getPointOnLine(current, before, reserveDistance);
            }

            reserveDistance -= d;
        }
        result.addAll(mCurrentLine.subList(0, offset + 1));
        if (latLng != null) {
            result.add(latLng);
        }
        return result;
    }

    public List<RVLatLng> getCurrentLine() {
        // Returns the live internal list, so callers' changes alter this object's state.
        return mCurrentLine;
    }

    public double getCurrentDistance() {
        return mCurrentDistance;
    }

    public int indexOffset() {
        return mTargetIndexOffset;
    }
}
