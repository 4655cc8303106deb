/*
 * Pool of PooledBufferInfo objects for a single track, passing Integer.MAX_VALUE as the pool's
 * first argument; its factory gives every new object that track's index and a fresh
 * MediaCodec.BufferInfo.
 */
package app.util;

import android.media.MediaCodec;

import androidx.annotation.RequiresApi;

@RequiresApi(18)
class BufferInfoPool extends ObjectPool<PooledBufferInfo> {
    BufferInfoPool(final int trackIndex) {
        super(Integer.MAX_VALUE, new ObjectPool.Factory<PooledBufferInfo>() {
            @Override
            public PooledBufferInfo create() {
                PooledBufferInfo info = new PooledBufferInfo();
                // The track index is captured from the constructor, so each object this pool
                // creates carries the same track.
                info.trackIndex = trackIndex;
                info.bufferInfo = new MediaCodec.BufferInfo();
                return info;
            }
        });
    }
}
