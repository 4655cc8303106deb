package com.taobao.tao.imagepool.utility;

import android.graphics.Bitmap;

import com.taobao.verify.Verifier;

/**
 * Both methods take the raw image bytes together with a business name.
 */
public interface IBitmapHelper {
	// Always String.class; only keeps a reference to Verifier.
	Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

	Bitmap Bytes2Bimap(byte[] b,String bizName);
	boolean isSupport(byte[] b,String bizName);
}
