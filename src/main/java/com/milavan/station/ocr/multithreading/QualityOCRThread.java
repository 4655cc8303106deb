/*
 * Forwards each frame taken from the queue to a registered listener, then pauses 50 ms, so the
 * single worker handles at most about twenty frames a second.
 */
package com.milavan.station.ocr.multithreading;

public class QualityOCRThread extends BlockingThread<byte[]>{
    private OnProcessListener mOnProcessListener;

    public QualityOCRThread(int capacity, String name) {
        super(capacity, name);
    }

    public interface OnProcessListener{
        void process(byte[] bytes);
    }

    public void setOnProcessListener(OnProcessListener listener){
        this.mOnProcessListener = listener;
    }

    @Override
    protected void process(byte[] bytes) {
        // Frames taken while no listener is set are discarded without the pause.
        if(mOnProcessListener != null){
            mOnProcessListener.process(bytes);
            try{
                Thread.sleep(50);//每处理一帧后短暂休眠
            }catch (Exception e){
                // Restoring the interrupt flag makes the BlockingThread loop stop at its next
                // check.
                Thread.currentThread().interrupt();
                e.printStackTrace();
            }
        }
    }
}
