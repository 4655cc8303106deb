/*
 * Carries title-bar and status-bar commands from web pages to the hosting screen. execute routes
 * an action name to one handler, which parses the JSON params into BeanTitlebar, expands colors
 * through fixColor and hands the values on. Title-bar handlers act only when the plugin's context
 * implements ITitlebarAction, as checked by validate, and silently do nothing otherwise.
 * Status-bar handlers instead cast the context to Activity, and setStatusBarColor keeps one lazily
 * created StatusBarUtils for later calls. Button handlers keep their callback alive so every later
 * click can report back to the page.
 */
package com.milavan.station.bridge.titlebar;

import android.app.Activity;
import android.graphics.Color;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.milavan.station.foundation.titlebar.ITitlebarAction;
import com.milavan.station.foundation.titlebar.StatusBarUtils;

public class TitlebarModule extends WVApiPlugin {

    public static final String TAG = "TitlebarModule";

    /**
     * Created on the first setStatusBarColor call and reused afterwards, so each plugin instance
     * works through one StatusBarUtils.
     */
    private StatusBarUtils mStatusBarUtils;

    // Expands shorthand "#rgb" colors to "#rrggbb"
    private static String fixColor(String color) {
        // Any other form is returned untouched: null or empty input, strings without a leading #,
        // and #-strings whose remainder is not exactly three characters, such as "#ff0000" or
        // "red".
        try {
            if (!TextUtils.isEmpty(color)) {
                if (color.startsWith("#")) {
                    String leftColor = color.substring(1);
                    // Each of the three digits is doubled in order, so "#f0a" becomes "#ff00aa",
                    // the six-digit form that Color.parseColor accepts.
                    if (leftColor.length() == 3) {
                        StringBuilder builder = new StringBuilder("#");
                        for (char c : leftColor.toCharArray()) {
                            builder.append(c).append(c);
                        }
                        color = builder.toString();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return color;
    }

    @Override
    protected boolean execute(String action, String params, WVCallBackContext callbackContext) {
        // Action names are matched exactly and case-sensitively; each recognised one returns true
        // after its handler runs, even when the handler did nothing or reported an error through
        // the callback.
        if ("setVisibility".equals(action)) {
            setVisibility(params, callbackContext);
            return true;

        } else if ("setBackgroundColor".equals(action)) {
            setBackgroundColor(params, callbackContext);
            return true;

        } else if ("setBackButton".equals(action)) {
            setBackButton(params, callbackContext);
            return true;

        } else if ("setCloseButton".equals(action)) {
            setCloseButton(params, callbackContext);
            return true;

        } else if ("setTitle".equals(action)) {
            setTitle(params, callbackContext);
            return true;

        } else if ("setFarRightButton".equals(action)) {
            setFarRightButton(params, callbackContext);
            return true;

        } else if ("setSecondRightButton".equals(action)) {
            setSecondRightButton(params, callbackContext);
            return true;

        } else if ("setStatusBarColor".equals(action)) {
            setStatusBarColor(params, callbackContext);
            return true;

        } else if ("setStatusBarDarkMode".equals(action)) {
            setStatusBarDarkMode(params, callbackContext);
            return true;
        }

        // Unrecognised actions return false so the bridge sees the call as not handled by this
        // plugin.
        return false;
    }

    /**
     * Applies bean.darkMode to the status bar of the context cast to Activity. Empty params do
     * nothing and send no callback; a parse failure or a context that is not an Activity ends in
     * callbackContext.error(). No success result is ever sent.
     */
    private void setStatusBarDarkMode(String params, WVCallBackContext callbackContext) {
        if (!TextUtils.isEmpty(params)) {
            try {
                BeanTitlebar bean = JSON.parseObject(params, BeanTitlebar.class);
                StatusBarUtils.setAndroidNativeLightStatusBar((Activity) mContext, bean.darkMode);
            } catch (Exception e) {
                e.printStackTrace();
                if (callbackContext != null) {
                    callbackContext.error();
                }
            }
        }


    }

    /**
     * Sets the status bar to bean.color after fixColor. Empty params and any parse or color
     * failure report error; a missing or empty color is skipped with no callback, and success is
     * never reported.
     */
    private void setStatusBarColor(String params, WVCallBackContext callbackContext) {
        if (mStatusBarUtils == null) {
            mStatusBarUtils = new StatusBarUtils((Activity) mContext);
        }
        try {
            if (!TextUtils.isEmpty(params)) {
                BeanTitlebar bean = JSON.parseObject(params, BeanTitlebar.class);
                if (!TextUtils.isEmpty(fixColor(bean.color))) {
                    // Color.parseColor throws IllegalArgumentException for strings it cannot read,
                    // such as "#12", which fixColor leaves unchanged, and the catch turns that
                    // into callbackContext.error().
                    mStatusBarUtils.addOrSetStatusViewWithColor((Activity) mContext, Color.parseColor(fixColor(bean.color)));
                }
            } else {
                if (callbackContext != null) {
                    callbackContext.error();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callbackContext != null) {
                callbackContext.error();
            }
        }
    }

    /**
     * Maps the numeric code in bean.visibility onto View constants and applies it to the host's
     * title bar.
     */
    private void setVisibility(String params, final WVCallBackContext callbackContext) {
        ITitlebarAction action = validate();
        if (action != null && !TextUtils.isEmpty(params)) {
            BeanTitlebar bean = JSON.parseObject(params, BeanTitlebar.class);
            // Starts as VISIBLE, so any code outside 0 to 2, for example 5 or -1, shows the title
            // bar.
            int visibility = View.VISIBLE;
            switch (bean.visibility) {
                case 0:
                    visibility = View.VISIBLE;
                    break;
                case 1:
                    visibility = View.GONE;
                    break;
                case 2:
                    visibility = View.INVISIBLE;
                    break;
            }

            action.setVisibility(visibility);
        }
    }

    /**
     * Passes the background color on as a string after fixColor; turning it into a color is left
     * to the host's ITitlebarAction. An empty backgroundColor leaves the bar unchanged.
     */
    private void setBackgroundColor(String params, final WVCallBackContext callbackContext) {
        ITitlebarAction action = validate();
        if (action != null && !TextUtils.isEmpty(params)) {
            BeanTitlebar bean = JSON.parseObject(params, BeanTitlebar.class);
            if (!TextUtils.isEmpty(bean.backgroundColor)) {
                action.setBackgroundColor(fixColor(bean.backgroundColor));
            }
        }
    }


    /**
     * Installs a back button from text, color and image url, with a listener that answers the page
     * on each click. Parse or host failures report error instead.
     */
    private void setBackButton(String params, final WVCallBackContext callbackContext) {
        ITitlebarAction action = validate();
        if (action != null && !TextUtils.isEmpty(params)) {
            try {
                BeanTitlebar bean = JSON.parseObject(params, BeanTitlebar.class);
                action.setBackButton(bean.text, fixColor(bean.color), bean.imgUrl, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (callbackContext != null) {
                            WVResult result = new WVResult();
                            result.setSuccess();
                            // successAndKeepAlive keeps this callbackContext usable, so the same
                            // page callback receives a success result on every click rather than
                            // only the first.
                            callbackContext.successAndKeepAlive(result.toJsonString());
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                if (callbackContext != null) {
                    callbackContext.error();
                }
            }
        }
    }


    /**
     * Same click-reporting flow as setBackButton, applied to the close button.
     */
    private void setCloseButton(String params, final WVCallBackContext callbackContext) {
        ITitlebarAction action = validate();
        if (action != null && !TextUtils.isEmpty(params)) {
            try {
                BeanTitlebar bean = JSON.parseObject(params, BeanTitlebar.class);
                action.setCloseButton(bean.text, fixColor(bean.color), bean.imgUrl, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (callbackContext != null) {
                            WVResult result = new WVResult();
                            result.setSuccess();
                            callbackContext.successAndKeepAlive(result.toJsonString());
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                if (callbackContext != null) {
                    callbackContext.error();
                }
            }
        }
    }

    /**
     * Sets the title text and fixColor-expanded color; there is no listener, so nothing is sent
     * back on success.
     */
    private void setTitle(String params, final WVCallBackContext callbackContext) {
        ITitlebarAction action = validate();
        if (action != null && !TextUtils.isEmpty(params)) {
            try {
                BeanTitlebar bean = JSON.parseObject(params, BeanTitlebar.class);
                action.setTitle(bean.text, fixColor(bean.color));
            } catch (Exception e) {
                e.printStackTrace();
                if (callbackContext != null) {
                    callbackContext.error();
                }
            }
        }
    }

    /**
     * Same click-reporting flow as setBackButton, applied to the far right button.
     */
    private void setFarRightButton(String params, final WVCallBackContext callbackContext) {
        ITitlebarAction action = validate();
        if (action != null && !TextUtils.isEmpty(params)) {
            try {
                BeanTitlebar bean = JSON.parseObject(params, BeanTitlebar.class);
                action.setFarRightButton(bean.text, fixColor(bean.color), bean.imgUrl, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (callbackContext != null) {
                            WVResult result = new WVResult();
                            result.setSuccess();
                            callbackContext.successAndKeepAlive(result.toJsonString());
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                if (callbackContext != null) {
                    callbackContext.error();
                }
            }
        }
    }

    /**
     * Same click-reporting flow as setBackButton, applied to the second right button.
     */
    private void setSecondRightButton(String params, final WVCallBackContext callbackContext) {
        ITitlebarAction action = validate();
        if (action != null && !TextUtils.isEmpty(params)) {
            try {
                BeanTitlebar bean = JSON.parseObject(params, BeanTitlebar.class);
                action.setSecondRightButton(bean.text, fixColor(bean.color), bean.imgUrl, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (callbackContext != null) {
                            WVResult result = new WVResult();
                            result.setSuccess();
                            callbackContext.successAndKeepAlive(result.toJsonString());
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                if (callbackContext != null) {
                    callbackContext.error();
                }
            }
        }
    }


    /**
     * Returns the context as ITitlebarAction only when it implements that interface; a null or
     * unrelated context yields null and every title-bar handler then skips its work.
     */
    private ITitlebarAction validate() {
        if (mContext instanceof ITitlebarAction) {
            return (ITitlebarAction) mContext;
        }
        return null;
    }

}
