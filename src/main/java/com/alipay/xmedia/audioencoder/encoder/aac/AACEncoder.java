/*
 * Encodes captured PCM audio to AAC through a native engine, writing to the record path in the
 * encoder config. open must run first: it checks that the frame size is 1024 samples per channel,
 * loads the native libraries and builds the AACPts wrapper that startEncode feeds. startEncode
 * retries while the engine reports a full queue. endEncode reports the path and capture duration
 * to the listener, while close and cancel tear the engine down, cancel also possibly deleting the
 * output file.
 */
package com.alipay.xmedia.audioencoder.encoder.aac;

import com.alipay.streammedia.mmengine.MMNativeEngineApi;
import com.alipay.streammedia.mmengine.audio.AudioRecoderParams;
import com.alipay.xmedia.audioencoder.api.APMAudioEncoder;
import com.alipay.xmedia.audioencoder.api.APMAudioEncoderConfig;
import com.alipay.xmedia.audioencoder.api.APMEncoderListener;
import com.alipay.xmedia.audioencoder.api.AudioEncoder;
import com.alipay.xmedia.audioencoder.api.EncodeResult;
import com.alipay.xmedia.audioencoder.api.EncoderParam;
import com.alipay.xmedia.audioencoder.encoder.Utils;
import com.alipay.xmedia.capture.api.APMAudioConfig;
import com.alipay.xmedia.capture.biz.audio.AudioCaptureService;
import com.alipay.xmedia.common.biz.log.Logger;
import com.alipay.xmedia.common.biz.utils.XFileUtils;

/**
 * AAC编码
 */
@AudioEncoder(encodeFormat = "AAC")
public class AACEncoder implements APMAudioEncoder{
	/**
	 * Return code the native encoder gives when its input queue is full; startEncode retries on
	 * this value.
	 */
	private static final String TAG="AACPtsCoder";
	private static final Logger mLogger= Utils.getLog(TAG);
	private MMNativeEngineApi audioEngine = null;

	private APMAudioEncoderConfig mConfig;
	private APMEncoderListener mListener;

	public static final int ERR_QUEUE_FULL = 2;

	/**
	 * Returns -105 when the frame size is rejected, -106 for any other exception, otherwise the
	 * result of audioEncoderInit.
	 */
	@Override
	public int open(APMAudioConfig aConfig, APMAudioEncoderConfig aEncoderConfig){

        int ret;
		try {
			checkParam(aConfig);

			//create MMNativeEngineApi
			MMNativeEngineApi.loadLibrariesOnce(null);
            audioEngine = new MMNativeEngineApi();

			mConfig = aEncoderConfig;
			AudioRecoderParams aParams = AudioRecoderParams.createAAC(mConfig.recordPath);
			aParams.numberOfChannels = aConfig.numberOfChannels();
			aParams.sampleRate = aConfig.getSampleRateInHz();
			aParams.encodeBitRate = aEncoderConfig.encodeBitRate;

			// The wrapper shares the engine created above, so close destroying audioEngine also
			// ends this encoder's native state.
			mAACPts = new AACPts(audioEngine);
			ret = mAACPts.audioEncoderInit(aParams);
		} catch (IllegalArgumentException e) {
			ret = -105;
			mLogger.e(e,"openAudioEncoder e=" + e.toString());
		} catch (Exception e) {
            ret = -106;
			mLogger.e(e,"openAudioEncoder e=" + e.toString());
		}

		return ret;
	}

	/**
	 * Since both sides are multiplied by the channel count, this passes only when the frame size
	 * is 1024. For example, stereo with frame size 1024 gives 2048 == 2048, while frame size 2048
	 * gives 4096 != 2048 and throws.
	 */
	private void checkParam(APMAudioConfig aConfig) {
		int minBufferSize=aConfig.getFrameSize() * aConfig.numberOfChannels();
		final int RECORDER_FRAME_SIZE = (1024) * aConfig.numberOfChannels();
		boolean valid=(minBufferSize==RECORDER_FRAME_SIZE);
		if(!valid){
			throw new IllegalArgumentException("framesize must be 1024 * "+aConfig.numberOfChannels());
		}
	}


	/**
	 * 队列满(返回2)时每隔200ms重试
	 * @return 成功返回param.srcLength, 异常返回0
	 */
	@Override
	public int startEncode(EncoderParam param)  {
	    int ret = 2;
	    try{

            while(audioEngine != null && mAACPts != null && ret == 2 && param != null){
                // A positive pause duration selects the overload that also takes the paused time
                // with the creation time.
                if(param.totalPauseDuration > 0){
                    ret = mAACPts.audioEncoder4AAC(param.shortSrc, param.srcLength,
                            param.totalPauseDuration, param.srcCreateTime);
                } else{
                    ret = mAACPts.audioEncoder4AAC(param.shortSrc, param.srcLength, param.srcCreateTime);
                }
                if(ret == 2) {
                    try {
                        Thread.currentThread().sleep(200);
                    }catch (Exception e){
                        mLogger.e(e,">>>>sleep error ");
                    }
                }
            }

		} catch (Exception e) {
			mLogger.e(e,"encodeAudio exp codesize=" + param.srcLength);
			onError(-101, " aac encoder error," + e.getMessage());
			return 0;
		}
		return param.srcLength;
	}

	private void onError(int er,String msg){
		if(mListener!=null){
			mListener.onEncodeError(er,msg);
		}
	}

	/**
	 * Does nothing without a listener. Any Throwable while building the result goes to
	 * onEncodeError with -107 instead of onEncodeFinished.
	 */
	@Override
	public void endEncode(EncoderParam param) {
		if(mListener!=null) {
			try{
				EncodeResult result = new EncodeResult();
				result.path=mConfig.recordPath;
				mLogger.d("endEncode result="+result);
				long du= AudioCaptureService.INS.getCaptureDuration();
				// The capture duration is divided by 1,000,000, so 5,000,000,000 becomes 5000.
				result.duration=(du/1000000);
				mListener.onEncodeFinished(result);
			}catch(Throwable r){
			    mListener.onEncodeError(-107,r.getMessage());
			}
			
		}
	}

	/**
	 * Created in open, and null before it, which keeps startEncode from encoding.
	 */
	private AACPts mAACPts;
	/**
	 * Always 4096 bytes; srcLen is not used.
	 */
	@Override
	public byte[] makeEncodedBuffer(int srcLen){
		return new byte[4096];
	}

	/**
	 * Clears audioEngine even when destroy throws, so a second close does nothing; a failure is
	 * reported as -102.
	 */
	@Override
	public void close() {
		try{
			if(audioEngine !=null){
				mLogger.d("close~");
				audioEngine.audioEncoderDestory();
				audioEngine = null;
			}
		}  catch (Exception e){
			mLogger.e(e,"closeAudioEncoder e=" + e.toString());
			audioEngine = null;
			onError(-102, " aac encoder error ," + e.getMessage());
		}
	}

	@Override
	public void cancel() {
		if(audioEngine != null){
			close();
			if(mConfig!=null){
				// The record file is deleted only when XFileUtils.checkFile returns false for that
				// path.
				if(!XFileUtils.checkFile(mConfig.recordPath)){
					XFileUtils.delete(mConfig.recordPath);
				}
			}
		}
		if(mListener!=null){
			mListener.onEncoderCancel();
		}
	}

	@Override
	public void setAudioEncoderListener(APMEncoderListener listener){
		this.mListener=listener;
	}

}
