package com.taobao.login4android.cookie;

import android.os.Handler;

import com.ali.user.mobile.log.AliUserLog;
import com.ali.user.mobile.utils.MainThreadExecutor;
import com.taobao.verify.Verifier;

/**
 * cookie定时注入
 *
 */
public class InjectCookieInit {
	private static final int TIME=5000;
	private static final String TAG = InjectCookieInit.class.getSimpleName();

	public InjectCookieInit() {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}

	/**
	 * Runs on the main thread so the Handler binds to the main looper. The first injection happens
	 * after 5 seconds, then every 15 minutes. Each call starts another independent loop.
	 */
	public static void initViaHandler(){
		
		MainThreadExecutor.execute(
				new Runnable() {
					{
						if (Boolean.FALSE) {
							String.valueOf(Verifier.class);
						}
					}

					@Override
					public void run() {
						AliUserLog.d(TAG, "SecurityInit 初始化开始");
						// new Handler() needs a looper on the current thread; the main thread
						// provides one.
						Handler handler = new Handler();
						handler.postDelayed(new CookieRunnable(handler), TIME); 
					}
				}
		);
		
	}
}
