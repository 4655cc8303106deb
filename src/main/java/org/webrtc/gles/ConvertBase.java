/*
 * Base for OpenGL ES 2.0 shader passes. The constructor compiles and links a program from two
 * shader sources. A draw then runs bind, setting named uniforms and attributes, the subclass's
 * draw call and unBind. bind() targets either a lazily created texture-backed framebuffer or the
 * default framebuffer, clears it and sets the viewport. unBind() returns the texture holding the
 * result, and release() frees the program and the offscreen objects. Every call issues GL
 * commands, so it must run on a thread with a current GL context.
 */
package org.webrtc.gles;

import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.taobao.verify.Verifier;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.HashMap;

public abstract class ConvertBase {

    /**
     * Returned by unBind when rendering did not go to the offscreen texture.
     */
    public final static int INVALID_TEXTURE=-1;
    /**
     * Full-screen quad ordered bottom-left, bottom-right, top-left, top-right, the vertex order a
     * four-vertex triangle strip uses.
     */
    protected static final float[] sVertexLocation=new float[]{
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f
    };
    /**
     * Texture coordinates paired with sVertexLocation in the same order, so texel (0,0) lands at
     * the bottom-left vertex.
     */
    protected static final float[] sTextureCoord=new float[]{
            0,0,
            1,0,
            0,1,
            1,1
    };
    /**
     * The same coordinates flipped vertically, so texel row 0 lands at the top of the quad.
     */
    protected static final float[] sTextureCoord2=new float[]{
            0,1,
            1,1,
            0,0,
            1,0
    };


    /**
     * Built once when the class loads and shared by every instance and subclass.
     */
    protected static Buffer sVertexLocationBuffer=GlUtil.createFloatBuffer(sVertexLocation);
    protected static Buffer sTextureCoordBuffer=GlUtil.createFloatBuffer(sTextureCoord);
    protected static Buffer sTextureCoord2Buffer=GlUtil.createFloatBuffer(sTextureCoord2);


    private String TAG= ConvertBase.class.getSimpleName();
    private GlTexture mFboTexture;
    private GlFrameBuffer mGlFrameBuffer;
    protected int mViewWidth;
    protected int mViewHeight;

    protected int mProgram;

    /**
     * Per-instance caches from shader variable name to location, valid only for this instance's
     * mProgram.
     */
    private HashMap<String,Integer> mUnifromMap=new HashMap<String, Integer>();
    private HashMap<String,Integer> mAttribMap=new HashMap<String, Integer>();
    private HashMap<String,Integer> mLocationMap=new HashMap<String, Integer>();

    /**
     * Defaults to offscreen rendering; set to false to draw straight to the default framebuffer.
     */
    private boolean mRenderToFbo=true;


    public ConvertBase(String vertexShader, String fragShader, int width, int height){

        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }

        // loadShader returns 0 when compilation fails.
        int vertexShaderId=loadShader(GLES20.GL_VERTEX_SHADER, vertexShader);
        int fragShaderId=loadShader(GLES20.GL_FRAGMENT_SHADER, fragShader);
        mProgram= GLES20.glCreateProgram();

        GLES20.glAttachShader(mProgram,vertexShaderId);
        GlUtil.checkGlError( "glAttachShader" );


        GLES20.glAttachShader(mProgram,fragShaderId);

        GlUtil.checkGlError( "glAttachShader" );


        GLES20.glLinkProgram(mProgram);

        // Attached shaders are only flagged for deletion here; GL frees them once the program that
        // uses them is deleted.
        GLES20.glDeleteShader(vertexShaderId);
        GLES20.glDeleteShader(fragShaderId);

        mViewWidth=width;
        mViewHeight=height;

        mUnifromMap.clear();
        mAttribMap.clear();
    }

    public void setRenderToFbo(boolean renderToFbo) {
        mRenderToFbo = renderToFbo;
    }

    protected void bind(){

        if(mRenderToFbo){

            // The texture and framebuffer are created once, on the first offscreen bind, sized
            // from mViewWidth and mViewHeight at that moment.
            if(mFboTexture==null){
                mFboTexture=new GlTexture(GLES20.GL_TEXTURE_2D,mViewWidth,mViewHeight);

                mGlFrameBuffer=new GlFrameBuffer(mFboTexture.getID());
            }

            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER,mGlFrameBuffer.getID());
        }else{

            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER,0);
        }

        // Clears to opaque black before every pass, so nothing from a previous frame remains in
        // the target.
        GLES20.glClearColor(0.f,0.f,0.f,1.f);
        GLES20.glClear( GLES20.GL_COLOR_BUFFER_BIT);


        GLES20.glViewport(0,0,mViewWidth,mViewHeight);
    }

    protected int  unBind(){

        // Always restores the default framebuffer, whichever target bind() chose.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER,0);

        if(mRenderToFbo&&mFboTexture!=null){

            return mFboTexture.getID();
        }else{

            return INVALID_TEXTURE;
        }
    }

    public int getID(){

        return mProgram;
    }

    public void release(){

        GLES20.glDeleteProgram(mProgram);
        mLocationMap.clear();


        if(mFboTexture!=null){
            mFboTexture.release();
        }

        if(mGlFrameBuffer!=null){
            mGlFrameBuffer.release();
        }
    }

    /**
     * Builds a quad from (0,0) to (ndcWidth, ndcHeight) ordered top-left, top-right, bottom-left,
     * bottom-right; for example, 0.5 and 0.5 give 0,0.5, 0.5,0.5, 0,0, 0.5,0.
     */
    public static float[] getVertexArray(float ndcWidth,float ndcHeight){

        float[] result=new float[8];

        result[0]=0f;
        result[1]=ndcHeight;

        result[2]=ndcWidth;
        result[3]=ndcHeight;

        result[4]=0f;
        result[5]=0f;

        result[6]=ndcWidth;
        result[7]=0f;

        return result;

    }

    protected static float[] getScaleTranslation(Rect rect){


        float[] mvp=new float[16];
        // Maps the rect's x range to -1..1 and bottom..top to -1..1; with Rect(0,0,100,200), x=0
        // maps to -1 and x=100 to 1, while y=200 (bottom) maps to -1 and y=0 (top) maps to 1, so
        // screen-style y is flipped.
        Matrix.orthoM(mvp,0,rect.left,rect.right,rect.bottom,rect.top,1.f,-1.f);

        return mvp;
    }

    protected void setUniformMatrix4fv(String it,float[] value){

        int location=getUnifromId(it);

        GLES20.glUniformMatrix4fv(location, 1, false, value, 0);
    }

    protected void setVertexAttriArray(String it,int size,float[] array){

        int location=getAttribId(it);

        GLES20.glEnableVertexAttribArray(location);

        // Unbinding any array buffer makes GL read the attribute data from client memory instead
        // of a VBO.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER,0);

        // A new float buffer is created from the array on every call.
        GLES20.glVertexAttribPointer(location, size, GLES20.GL_FLOAT, false, 0,GlUtil.createFloatBuffer(array));

    }

    protected void setVertexAttriArray(String it,int size,Buffer buffer){

        int location=getAttribId(it);

        GLES20.glEnableVertexAttribArray(location);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER,0);

        GLES20.glVertexAttribPointer(location, size, GLES20.GL_FLOAT, false, 0,buffer);

    }


    protected void setUniformFloat1(String name,float value){

        int location=getUnifromId(name);

        GlUtil.checkLocation(location,name);

        GLES20.glUniform1f(location,value);
    }

    protected void setFloatVec2(String name,float[] vec2){

        int location=getUnifromId(name);

        GlUtil.checkLocation(location,name);
        GLES20.glUniform2fv(location, 1, FloatBuffer.wrap(vec2));
    }

    protected void setFloatVec4(String name,float[] vec2){

        int location=getUnifromId(name);

        GlUtil.checkLocation(location,name);

        GLES20.glUniform4fv(location, 1, FloatBuffer.wrap(vec2));
    }

    protected void setFloatVec3(String name,float[] vec2){

        int location=getUnifromId(name);

        GlUtil.checkLocation(location,name);

        GLES20.glUniform3fv(location, 1, FloatBuffer.wrap(vec2));
    }

    protected void setSampler2D(String name,int value){

        int location=getUnifromId(name);

        GlUtil.checkLocation(location,name);

        GLES20.glUniform1i(location,value);
    }

    protected void disableVertexAttribArray(String name){

        GLES20.glDisableVertexAttribArray(getAttribId(name));

    }

    /**
     * Each name is queried from GL once per program, checked with checkLocation and then served
     * from the cache.
     */
    private int getUnifromId(String name){

        Integer location=mUnifromMap.get(name);
        if(location==null){

            location=GLES20.glGetUniformLocation(mProgram, name);
            GlUtil.checkLocation(location,name);
            mUnifromMap.put(name,location);
        }

        return location;
    }

    private int getAttribId(String name){

        Integer location=mAttribMap.get(name);
        if(location==null){

            location=GLES20.glGetAttribLocation(mProgram, name);
            GlUtil.checkLocation(location,name);
            mAttribMap.put(name,location);
        }

        return location;
    }

    private int loadShader(int shaderType, String source) {
        int shader = GLES20.glCreateShader(shaderType);
        GlUtil.checkGlError( "glCreateShader" );

        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);

        GlUtil.checkGlError( "glCreateShader" );

        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // On a failed compile, the shader type and source are logged, the shader object is deleted
        // and 0 is returned.
        if (compiled[0] == 0) {
            Log.e(TAG, "Could not compile shader : " + shaderType  +" source :" +source);
            GLES20.glDeleteShader(shader);
            shader = 0;
        }
        return shader;
    }
}
