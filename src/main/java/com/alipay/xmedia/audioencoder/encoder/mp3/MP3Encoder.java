/*
 * Encodes PCM audio to MP3 with a native Mp3Encoder and passes each encoded chunk to an
 * MP3OutputHandler, which reports to the listener. open builds the engine and handler, each
 * startEncode encodes one buffer into param.byteDest, and endEncode flushes the engine's remaining
 * bytes before telling the handler it has finished. The listener can be set before or after open,
 * because both open and setAudioEncoderListener pass it to the handler.
 */
package com.alipay.xmedia.audioencoder.encoder.mp3;

import com.alipay.streammedia.mmengine.audio.Mp3Encoder;
import com.alipay.xmedia.audioencoder.api.APMAudioEncoder;
import com.alipay.xmedia.audioencoder.api.APMAudioEncoderConfig;
import com.alipay.xmedia.audioencoder.api.APMEncoderListener;
import com.alipay.xmedia.audioencoder.api.AudioEncoder;
import com.alipay.xmedia.audioencoder.api.EncoderParam;
import com.alipay.xmedia.audioencoder.encoder.Utils;
import com.alipay.xmedia.capture.api.APMAudioConfig;
import com.alipay.xmedia.capture.biz.utils.AudioUtils;
import com.alipay.xmedia.common.biz.log.Logger;
import com.alipay.xmedia.mp3encoder.AudioRecorderParams;
import com.alipay.xmedia.mp3encoder.MP3EncoderException;

@AudioEncoder(encodeFormat = "MP3")
public class MP3Encoder implements APMAudioEncoder {
	private static final String TAG = "MP3Coder";
	private static final Logger mLogger= Utils.getLog(TAG);
	/**
	 * Quality value given to AudioRecorderParams.createMP3 when open builds the parameters.
	 */
	private static final int MP3_QUALITY = 7;
	private APMEncoderListener mListener;
	private Mp3Encoder mAudioEngine = null;
	private MP3OutputHandler mHandler;

	/**
	 * Any Throwable, including a failure to load the native library, yields -106; otherwise the
	 * result of initEncoder is returned.
	 */
	@Override
	public int open(APMAudioConfig aConfig, APMAudioEncoderConfig encoderConfig) {
	    int ret;
		try
		{
			Mp3Encoder.loadLibrariesOnce(null);
			mAudioEngine=new Mp3Encoder();
			AudioRecorderParams aParams = AudioRecorderParams.createMP3(MP3_QUALITY);
			aParams.setSampleRate(aConfig.getSampleRateInHz());
			// The frame size comes from AudioUtils.getDefaultFrameSize with the configured frame
			// size and channel count, not straight from the config.
			aParams.setFrameSize(AudioUtils.getDefaultFrameSize(aConfig.getFrameSize(),aConfig.numberOfChannels()));
			aParams.setNumberOfChannels(aConfig.numberOfChannels());
			aParams.setEncodeBitRate(encoderConfig.encodeBitRate);
			mHandler = new MP3OutputHandler(encoderConfig, aConfig.business());
			if(mListener!=null){
				mHandler.setEncoderListener(mListener);
			}
			ret=mAudioEngine.initEncoder(aParams);
			
		} catch (Throwable e) {
			ret = -106;
			mLogger.e(e,"openAudioEncoder e=" + e.toString());
		}
		
		return ret;
	}

	/**
	 * Returns the encoded byte count, or 0 if the encoder is not open or encoding throws. On
	 * failure the MP3EncoderException error code, or 0 for other exceptions, goes into the -101
	 * message.
	 */
	@Override
	public int startEncode(EncoderParam param) {
	    int retLength = 0;
		try {
			if (mAudioEngine != null&&param!=null) {
				int encodedLength=mAudioEngine.encode(param.shortSrc, param.srcLength, param.byteDest);
				// The encoded bytes go to the handler immediately, so byteDest can be reused by
				// the next call.
				param.destLength=encodedLength;
				mLogger.d("retLength:" + encodedLength + ">>>>encodedLength:" + param.destLength);
				mHandler.handle(param.byteDest, encodedLength);
				retLength = encodedLength;
			}
		} catch (Exception e) {
			int er = 0;
			if (e instanceof MP3EncoderException) {
				MP3EncoderException en = (MP3EncoderException) e;
				er = en.getErrorCode();
			}
			mLogger.e(e, "encodeAudio exp codesize=" + param.srcLength);
			onError(-101, "mp3 encode error,errCode=" + er + ",msg:" + e.getMessage());
		}
		return retLength;
	}

	@Override
	public void endEncode(EncoderParam param) {
		// Flushes bytes the engine still holds, hands them to the handler, and only then calls
		// handleFinished. A flush error is reported as -101 and skips handleFinished.
		if (mAudioEngine != null&&param!=null) {
			try {
				int retLength=mAudioEngine.flush(param.byteDest);
				mHandler.handle(param.byteDest, retLength);
				mLogger.d("endEncode last  retLength:" + retLength + ">>>>encodedLength:" + param.destLength);
				mHandler.handleFinished();
			} catch (MP3EncoderException e) {
				mLogger.e(e,"closeAudioEncoder e=" + e.toString());
				onError(-101, "mp3 endencode error," + e.getMessage());
			}
			
		}
	}

	@Override
	public byte[] makeEncodedBuffer(int srcLen) {
		return new byte[srcLen*4];
	}
	

	/**
	 * Clears the engine even if destroy throws, reporting -102, so later calls see it as closed.
	 */
	@Override
	public void close() {
		if (mAudioEngine != null) {
			try {
				mLogger.d("close ~");
				mAudioEngine.destroyEncoder();
				mAudioEngine = null;
			} catch (MP3EncoderException e) {
				mLogger.e(e,"closeAudioEncoder e=" + e.toString());
				mAudioEngine = null;
				onError(-102, "mp3 encode close error," + e.getMessage());
			}
		}
	}
	

	@Override
	public void cancel() {
		if (mAudioEngine != null) {
			if(mHandler!=null){
				mHandler.cancel();
			}
			close();
		}
		if(mListener!=null){
			mListener.onEncoderCancel();
		}
	}

	@Override
	public void setAudioEncoderListener(APMEncoderListener listener) {
		this.mListener=listener;
		if(mHandler!=null){
			mHandler.setEncoderListener(mListener);
		}
	}
	
	
	private void onError(int er, String msg){
		if(mListener!=null){
			mListener.onEncodeError(er,msg);
		}
	}

}
