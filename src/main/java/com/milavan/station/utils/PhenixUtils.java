/*
 * Loads images into ImageViews at a size derived from the view and the screen density. After init
 * stores the context and the size limit, loadScaledImage derives target dimensions and
 * buildResizedUrl turns them into a request URL. An ImageTag on the view keeps the load handle, so
 * a later load cancels the earlier one.
 */
package com.milavan.station.utils;

import android.app.Application;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

public class PhenixUtils {
	private static android.content.Context appContext;

	private static int bitmapSizeLimit;

	public static class ImageTag {
		com.taobao.phenix.intf.j handle;
	}

	/**
	 * The application and the bitmap size limit are stored. getScaleFactor and loadScaledImage read
	 * them, so this must run before them.
	 */
	public static void init(Application application, int bitmapSizeLimit) {
		appContext = application;
		PhenixUtils.bitmapSizeLimit = bitmapSizeLimit;
	}

	public static float getScaleFactor() {
		float scaleFactor = DisplayUtil.getDensity(appContext);
		// Densities of 2 or more are halved, so 3.0 gives 1.5; anything below 2 becomes 1.
		if(scaleFactor >= 2) {
			// 高清屏,特殊处理
			scaleFactor = scaleFactor / 2;
		} else {
			scaleFactor = 1;
		}
		return scaleFactor;
	}

	public static String buildResizedUrl(String src, int maxWidth, int maxHeight) {
		com.taobao.tao.image.b.a builder = com.taobao.tao.image.b.a("default");
		// The first flag set applies when either positive side is under 200.
		if(maxWidth>0 && maxWidth<200
				||
			maxHeight>0 && maxHeight<200){
			builder.b(true)
					.c(false)
					.a(false);
		}
		else {
			builder.b(true)
					.c(true)
					.a(true);
		}
		return com.taobao.tao.util.a.a(src, maxWidth, maxHeight, builder.a());
	}

	private static ImageTag getImageTag(ImageView view) {
		ImageTag imageTag;
		if (view.getTag() != null) {
			// The tag must be unset or an ImageTag; when a tag is reused, its pending load is
			// cancelled before a new one starts.
			imageTag = (ImageTag) view.getTag();
			imageTag.handle.cancel();
		} else {
			imageTag = new ImageTag();
			view.setTag(imageTag);
		}
		return imageTag;
	}

	public static void loadImage(String url, ImageView view) {
		loadScaledImage(url, null, view, getScaleFactor());
	}

	public static String loadScaledImage(String url, String previousUrl, ImageView view, float scaleFactor) {
		if (url != null && view != null) {
			ViewGroup.LayoutParams params = view.getLayoutParams();
			// A 300-wide layout at scale 1.5 gives 200; the negative MATCH_PARENT or WRAP_CONTENT
			// values fall back to the measured size.
			int maxWidth = (int) (params.width / scaleFactor);
			int maxHeight = (int) (params.height / scaleFactor);
			if (maxWidth <= 0 && view.getWidth() > 0) {
				maxWidth = (int) (view.getWidth() / scaleFactor);
			}
			if (maxHeight <= 0 && view.getHeight() > 0) {
				maxHeight = (int) (view.getHeight() / scaleFactor);
			}
			// The divisor 1.5 applies when the limit is at most 26214400 and the longer side
			// reaches 120 dp in pixels, so 300 becomes 200.
			float howHalfSized = bitmapSizeLimit <= (6400 * 1024 * 4) && Math.max(maxWidth, maxHeight) >= DisplayUtil.dip2px(appContext, 120) ? 1.5f : 1f;
			maxWidth /= howHalfSized;
			maxHeight /= howHalfSized;
			String scaledUrl = buildResizedUrl(url, maxWidth, maxHeight);
			// Callers pass the returned URL back as previousUrl, so an unchanged request isn't
			// reloaded.
			if (!scaledUrl.equals(previousUrl)) {
				ImageTag imageTag = getImageTag(view);
				imageTag.handle = com.taobao.phenix.intf.c.a().a(appContext).a(scaledUrl).a(view, scaleFactor);
			}
			return scaledUrl;
		}
		return null;
	}

	public interface FinishLoadListener {
		void onFinish();
	}

	public static interface BitmapSuccessListsener {
		void onFinish(Bitmap bm);
	}

	public static interface IPhenixUtilsListener {
		void onSuccess(Bitmap bmp);
	}


}
