// Stand-in for the WebRTC fork's GL frame buffer helper (not served by any registry): a frame
// buffer drawing into a given 2D texture, made with GLES20.
package org.webrtc.gles;

import android.opengl.GLES20;

public class GlFrameBuffer {
    private int id;

    public GlFrameBuffer(int textureId) {
        int[] ids = new int[1];
        GLES20.glGenFramebuffers(1, ids, 0);
        id = ids[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, id);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureId, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public int getID() {
        return id;
    }

    public void release() {
        if (id != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{id}, 0);
            id = 0;
        }
    }
}
