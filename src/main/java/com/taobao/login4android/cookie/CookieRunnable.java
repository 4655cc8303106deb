package com.taobao.login4android.cookie;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.login.data.AlibabaSecurityTokenService;
import com.ali.user.mobile.login.data.SecurityGuardManagerWraper;
import com.ali.user.mobile.rpc.HistoryAccount;
import com.alibaba.wireless.security.open.SecException;
import com.taobao.login4android.Login;
import com.taobao.verify.Verifier;

import java.util.Random;

/**
 * 定时注入cookie
 *
 */
public class CookieRunnable implements Runnable{

    private static final String TAG = "login." + CookieRunnable.class.getSimpleName();

    /**
     * Domains that get the vst cookie when the environment type is 2 or 3. Each entry is passed
     * unchanged as the URL argument of CookieManager.setCookie.
     */
    public static String []insertUrls = {
            ".alijk.com",
            ".jiyoujia.com",
            ".milavan.com",
            ".pailitao.com",
            ".alitrip.hk",
            ".autonavi.com",
            ".alitrip.com",
            ".5xpin.com",
            ".xiami.com",
            ".juhuasuan.com",
            ".cnzz.com",
            ".yao.95095.com",
            ".aliqin.cn",
            ".aliyun.com",
            ".aliloan.com",
            ".umeng.com",
            ".alibado.com",
            ".alibaba.com.cn",
            ".tmall.hk",
            ".yunos.com",
            ".alimama.com",
            ".selrovel.com",
            ".im.alisoft.com",
            ".aliloan.com",
            ".tao123.com",
            ".hitao.com",
            ".taohua.com",
            ".koubei.com",
            ".alibaba.com",
            ".1688.com",
            ".tmall.com",
            ".taobao.com",
            ".wmlp.com",
            ".etao.com",
            ".tanx.com"
    };

    /**
     * Same entries as insertUrls plus one more. Used for environment types 0, 1 and 4 and for any
     * other unlisted type.
     */
    public  static String []insertUrlsDaily = {
            // daily
            ".alijk.com",
            ".jiyoujia.com",
            ".milavan.com",
            ".pailitao.com",
            ".alitrip.hk",
            ".autonavi.com",
            ".alitrip.com",
            ".5xpin.com",
            ".xiami.com",
            ".juhuasuan.com",
            ".cnzz.com",
            ".yao.95095.com",
            ".aliqin.cn",
            ".aliyun.com",
            ".aliloan.com",
            ".umeng.com",
            ".alibado.com",
            ".alibaba.com.cn",
            ".tmall.hk",
            ".yunos.com",
            ".alimama.com",
            ".selrovel.com",
            ".im.alisoft.com",
            ".aliloan.com",
            ".tao123.com",
            ".hitao.com",
            ".taohua.com",
            ".koubei.com",
            ".alibaba.com",
            ".1688.com",
            ".tmall.com",
            ".taobao.com",
            ".wmlp.com",
            ".etao.com",
            ".tanx.com",
            ".daily.taobao.net"
    };

    /**
     * Name of the cookie that carries the signed value.
     */
    public static String INSERT_KEY = "vst";

    private Handler mHandler ;
    /**
     * 900000 ms = 15 minutes between injections after the first run.
     */
    private static final int TIME = 900000;

    public CookieRunnable(Handler handler){
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        mHandler = handler;
    }

    /**
     * Injects once, then reposts itself on the same handler, so it repeats every 15 minutes.
     * Injection errors are caught inside injectLoginCookie, so a failed run still schedules the
     * next one.
     */
    @Override
    public void run() {
        injectLoginCookie();
        mHandler.postDelayed(this, TIME);
    }


    /**
     * Every failure, including SecException and runtime errors, is caught and only printed.
     * Callers and the periodic loop never see an exception.
     */
    public static void injectLoginCookie(){
        try {
            synCookies();
        } catch (SecException e) {
            e.printStackTrace();
        }catch (Throwable e){
            e.printStackTrace();
        }
    }


    /**
     * Writes cookies only when a user id is set and a history account exists for it. Otherwise
     * nothing is written and the counter is left unchanged. The user id must parse as a long; a
     * NumberFormatException ends the run and is caught by injectLoginCookie.
     */
    private static void synCookies() throws SecException {
        // Must run before CookieSyncManager.getInstance() further down, which throws
        // IllegalStateException if no instance was created.
        CookieSyncManager
                .createInstance(DataProviderFactory.getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        String appkey = DataProviderFactory.getDataProvider().getAppkey();

        if(!TextUtils.isEmpty(Login.getUserId())){
            HistoryAccount ha = SecurityGuardManagerWraper.findHistoryAccount(Long.parseLong(Login.getUserId()));
            if (ha != null) {
                String key = ha.tokenKey;

                // A count of 0 means nothing has been injected yet, so a random start in 1..10000
                // is picked. Otherwise the count goes up by one. For example, the first run picks
                // 4321 and the next run uses 4322. The new value is stored before signing.
                int injectCookieCount = Login.session.getInjectCookieCount();
                if (injectCookieCount == 0) {
                    Random random = new Random();
                    injectCookieCount = random.nextInt(10000) + 1;
                } else {
                    injectCookieCount += 1;
                }

                Login.session.setInjectCookieCount(injectCookieCount);
                long currentTimeMillis = System.currentTimeMillis();

                // Fields are joined with no separators, and their order is part of the signed
                // message. For example, appkey "k", count 7, sid "s", user id "9" and time 1000
                // give "k7s91000".
                String pwdmsg = appkey + injectCookieCount + Login.getSid()
                        + Login.getUserId() + currentTimeMillis;

                String sm = AlibabaSecurityTokenService.sign(key, pwdmsg);
                // The count and time are sent next to the signature because both are part of the
                // signed message. Example: "sig&7&1000".
                String vst = sm + '&' + injectCookieCount
                        + '&' + currentTimeMillis;
                // Final string: "vst=<signature>&<count>&<time>;".
                StringBuilder sb = new StringBuilder();
                sb.append(INSERT_KEY);
                sb.append("=");
                sb.append(vst);
                sb.append(";");

                Log.e(TAG, "inject login cookie, count=" + injectCookieCount);
                String []insertUr;
                // Only types 2 and 3 use insertUrls. Every other value, including unknown ones,
                // falls back to the daily list.
                switch (DataProviderFactory.getDataProvider().getEnvType()) {
                    case 0:
                        insertUr = insertUrlsDaily;
                        break;
                    case 1:
                        insertUr = insertUrlsDaily;
                        break;
                    case 2:
                        insertUr = insertUrls;
                        break;
                    case 3:
                        insertUr = insertUrls;
                        break;
                    case 4:
                        insertUr = insertUrlsDaily;
                        break;
                    default:
                        insertUr = insertUrlsDaily;
                        break;
                }

                for (String insertUrl : insertUr) {
                    cookieManager.setCookie(insertUrl, sb.toString());
                }
                // Flushes the cookies written above to storage.
                CookieSyncManager.getInstance().sync();
            }
        }
    }

}
