/*
 * Receives scanner broadcasts and, for the two scanner-image actions, turns the intent extras into
 * a BeanImage for the listener set through setOnPDAScannerImageFetched. onReceive puts every
 * intent on a high-priority global dispatch queue, so the image work and the listener callback run
 * off the main thread. handleCommon reads the JPEG bytes and the barcode and rejects malformed
 * barcodes. It then straightens the image with rotateImage, using four corner points from the
 * extras, and on most models recompresses it with compressImage. A rejection or exception gives a
 * null bean, and the listener is still called with it.
 */
package com.milavan.station.ocr.receiver.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;

import com.milavan.station.ocr.buried.OCRBuried;
import com.milavan.station.ocr.controller.OCRManager;
import com.milavan.station.ocr.receiver.idata.MD5Util;
import com.milavan.station.ocr.receiver.idata.ScannerHelper;
import com.milavan.station.ocr.util.BitmapUtils;
import com.milavan.station.ocr.util.OCRConfigUtility;
import com.milavan.station.ocr.util.OCRUTHelper;
import com.milavan.station.utils.SystemUtil;
import com.taobao.android.dispatchqueue.DispatchUtil;
import com.taobao.android.dispatchqueue.queue.GlobalQueuePriority;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.Callable;

public class OCRImageReceiverSimple  extends BroadcastReceiver {

	private static final String TAG="OCRImageReceiverSimple";


	/**
	 * Called on the dispatch queue thread, with the built image or with null when the intent was
	 * rejected.
	 */
	public interface OnPDAScannerImageFetched{
		void onImageFetched(BeanImage img);
	}

	public static final String ACTION_ZHILIAN="com.milavan.ocr";
	public static final String ACTION_UROVO="scanner_capture_image_result";
	public static final String ACTION_SCANNER_IMAGE="com.milavan.scanner.image";
	public static final String ACTION_SCANNER_IMAGE_OTHER="com.milavan.scanner.image.other";
	public static final String ACTION_IDATA="android.intent.action.SCANRESULT";
	public static final String ACTION_IDATA_ONLY_IMG="android.intent.action.GetFAILEDECODEIMG";


	public static class BeanImage{
		public String barcode;
		public byte[] data;

		public BeanImage(String barcode,byte[] data){
			this.barcode=barcode;
			this.data=data;
		}
	}

	private OnPDAScannerImageFetched mOnPDAScannerImageFetched;




	/**
	 * Only one listener is kept, so a later call replaces the earlier one, and passing null stops
	 * delivery.
	 */
	public void setOnPDAScannerImageFetched(OnPDAScannerImageFetched listener){
		mOnPDAScannerImageFetched=listener;
	}


	@Override
	public void onReceive(Context context, final Intent intent) {

		// handle the intent off the main thread
		DispatchUtil.getGlobalQueue(GlobalQueuePriority.HIGH).async(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				return dispatchIntent(intent);
			}
		});
	}


	public Object dispatchIntent(Intent intent){

		handleIntent(intent);
		return null;
	}

	private Object handleIntent(Intent intent) {
		String action=intent.getAction();
		String imgPath="";

		String str="action: "+action;

		// Only these two actions reach the listener; the iData actions just build an image path
		// string and the remaining actions do nothing.
		if(action.equals(ACTION_SCANNER_IMAGE)||action.equals(ACTION_SCANNER_IMAGE_OTHER)){
			BeanImage bean=handleCommon(intent);
			if(mOnPDAScannerImageFetched!=null){
				mOnPDAScannerImageFetched.onImageFetched(bean);
			}
		} else if(action.equals(ACTION_IDATA)){
			String value = intent.getStringExtra("value");
			imgPath = ScannerHelper.IMAGE_DIR+"/"+MD5Util.md5Str(value)+".jpg";

			str="imgPath: "+imgPath;

		} else if(action.equals(ACTION_IDATA_ONLY_IMG)){
			imgPath= intent.getStringExtra("imgPath");

			str="imgPath: "+imgPath;
		}  else if(action.equals(ACTION_UROVO)){
			// no image handling for this action
		} else if(action.equals(ACTION_ZHILIAN)){
			// no image handling for this action
		}

		return null;
	}

	private BeanImage handleCommon(Intent intent) {
		try {
			Bundle bundle = intent.getExtras();
			byte[] byteArray = bundle.getByteArray("jpegData");
			if(byteArray==null||byteArray.length==0){
				return null;
			}
			String imgBarcode=bundle.getString("barcode","");

			String str="imgBarcode ======> "+imgBarcode;

			String mailNo=null;
			// Line breaks and spaces are removed before validation, so "12 34\n" becomes "1234".
			mailNo=imgBarcode.replace("\n","").replace("\r","").replace(" ","");
			if(!TextUtils.isEmpty(mailNo)){
				// Rejects a bracketed value such as "[abc]" or a dashed value of at most 7
				// characters such as "12-34". An empty barcode passes and yields a bean with an
				// empty barcode.
				if((mailNo.startsWith("[")&&mailNo.endsWith("]"))||mailNo.length()<=7&&mailNo.contains("-")){
					str="imgBarcode is invalidate: "+mailNo;
					return null;
				}
			}
			byte[] data=rotateImage(bundle, byteArray);

			if(!TextUtils.equals(SystemUtil.getDeviceMode(), "95W-Q")){// 95W-Q devices skip compression
				data=compressImage(data);
			}
			return new BeanImage(mailNo, data);
		} catch (Exception e) {
			e.printStackTrace();
			String str="Exception: "+e.getMessage();
		}
		return null;
	}

	private byte[] compressImage(byte[] data) {
		// Images of 102400 bytes or more are decoded and re-encoded as JPEG at quality 50, and
		// smaller ones are returned untouched. If decoding fails, the exception is caught in
		// handleCommon, which returns a null bean.
		if(data.length >= 100*1024) {//100k
			Bitmap src = BitmapFactory.decodeByteArray(data, 0, data.length);
			ByteArrayOutputStream outputStream= new ByteArrayOutputStream();
			src.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
			byte[] imageBytes = outputStream.toByteArray();
			BitmapUtils.recycle(src);
			data=imageBytes;
		}
		return data;
	}

	/**
	 * Maps the four barcode corners (x1,y1)..(x4,y4) onto an axis-aligned rectangle anchored at
	 * the first corner and warps the whole image with that perspective transform. It returns JPEG
	 * bytes at quality 50, or the input unchanged.
	 */
	private static byte[] rotateImage(Bundle bundle, byte[] data) {
		final float[] coordinates = new float[8];
		coordinates[0] = bundle.getInt("x1");
		coordinates[1] = bundle.getInt("y1");
		coordinates[2] = bundle.getInt("x2");
		coordinates[3] = bundle.getInt("y2");
		coordinates[4] = bundle.getInt("x3");
		coordinates[5] = bundle.getInt("y3");
		coordinates[6] = bundle.getInt("x4");
		coordinates[7] = bundle.getInt("y4");

		float coordinateSum = 0;
		StringBuilder coordinateInfo = new StringBuilder();
		for (float coordinate : coordinates) {
			coordinateSum += coordinate;
			coordinateInfo.append(coordinate).append("#");
		}
		// A sum of zero, as when no corner extras are present and getInt returns 0 for each, means
		// there is nothing to straighten.
		if (coordinateSum == 0) {
			return data;
		}

		if (!OCRConfigUtility.isRotateImageEnabled()) {
			return data;
		}

		float x1 = coordinates[0];
		float y1 = coordinates[1];
		float x2 = coordinates[2];
		float y2 = coordinates[3];
		float x3 = coordinates[4];
		float y3 = coordinates[5];
		// Corner 1 stays put, corner 2 moves straight below it at the original 1–2 distance,
		// corner 3 moves straight right at the 1–3 distance, and corner 4 completes the rectangle;
		// (0,0),(30,40),(60,80) give targets (0,0),(0,50),(100,0),(100,50).
		float[] dstCoordinates = coordinates.clone();
		dstCoordinates[2] = x1;
		dstCoordinates[3] = (float) (y1 + Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1)));
		dstCoordinates[4] = (float) (x1 + Math.sqrt((x3 - x1) * (x3 - x1) + (y3 - y1) * (y3 - y1)));
		dstCoordinates[5] = y1;
		dstCoordinates[6] = dstCoordinates[4];
		dstCoordinates[7] = dstCoordinates[3];
		// The image is warped only if corner 2 would move more than 25 pixels; in the example,
		// (30,40) to (0,50) is about 31.6, so it warps.
		if (Math.sqrt((dstCoordinates[2] - x2) * (dstCoordinates[2] - x2) + (dstCoordinates[3] - y2) * (dstCoordinates[3] - y2)) > 25) {
			try {
				Bitmap src = BitmapFactory.decodeByteArray(data, 0, data.length);
				Matrix matrix = new Matrix();
				matrix.setPolyToPoly(coordinates, 0, dstCoordinates, 0, 4);
				RectF rectSrc = new RectF(0, 0, src.getWidth(), src.getHeight());
				RectF rectDst = new RectF();
				matrix.mapRect(rectDst, rectSrc);
				float areaDst = rectDst.width() * rectDst.height();
				float areaSrc = src.getWidth() * src.getHeight();
				// The mapped bounding box may be at most four times the source area; otherwise the
				// original bytes are kept and the oversize is reported.
				if (areaDst <= areaSrc * 4) {
					Bitmap dest = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
					BitmapUtils.recycle(src);
					ByteArrayOutputStream outputStream= new ByteArrayOutputStream();
					dest.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
					byte[] imageBytes = outputStream.toByteArray();
					data = imageBytes;
				} else {
					OCRUTHelper.commit("rotatedImageTooBig : ", rectDst.width() + " * " + rectDst.height());
					OCRBuried.getInstance().event("rotatedImageTooBig",
							OCRManager.getMailNO(),
							"width", rectDst.width(),
							"height", rectDst.height());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return data;
	}

}
