/*
 * Forwards log messages from Weex and H5 pages to the project's own Log utility at five levels.
 * Every message is written under the tag "[Weex]". H5 requests read "message" from the event data
 * and dispatch by action name to the same methods Weex calls. As a result, both paths share the
 * level mapping and the exception handling.
 */
package com.milavan.one.hybrid.common.module;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.one.hybrid.annotation.CNCHybridModule;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.utils.Log;
import com.taobao.weex.annotation.JSMethod;

import java.util.ArrayList;
import java.util.List;

@CNCHybridModule
public class CNCLog extends BaseCNCHybridModule {

    /**
     * A single tag is used for all levels, so the level, not the tag, distinguishes the entries.
     */
    public static final String TAG = "[Weex]";

    private static final String ACTION_VERBOSE = "verbose";
    private static final String ACTION_DEBUG = "debug";
    private static final String ACTION_INFO = "info";
    private static final String ACTION_WARN = "warn";
    private static final String ACTION_ERROR = "error";

    @Override
    public List<String> geH5PluginActions() {
        List<String> actions = new ArrayList<>();
        actions.add(ACTION_VERBOSE);
        actions.add(ACTION_DEBUG);
        actions.add(ACTION_INFO);
        actions.add(ACTION_WARN);
        actions.add(ACTION_ERROR);
        return actions;
    }

    /**
     * 级别：VERBOSE
     * @param message
     */
    @JSMethod
    public void verbose(String message) {
        try{
            // This Log is com.milavan.one.hybrid.common.utils.Log, not android.util.Log.
            Log.v(TAG,message);
        }catch (Exception e){
            handleCommonException(e);
        }
    }

    /**
     * 级别：DEBUG
     * @param message
     */
    @JSMethod
    public void debug(String message) {
        try{
            Log.d(TAG,message);
        }catch (Exception e){
            handleCommonException(e);
        }
    }

    /**
     * 级别：INFO
     * @param message
     */
    @JSMethod
    public void info(String message) {
        try{
            Log.i(TAG,message);
        }catch (Exception e){
            handleCommonException(e);
        }
    }

    /**
     * 级别：WARN
     * @param message
     */
    @JSMethod
    public void warn(String message) {
        try{
            Log.w(TAG,message);
        }catch (Exception e){
            handleCommonException(e);
        }
    }

    /**
     * 级别：ERROR
     * @param message
     */
    @JSMethod
    public void error(String message) {
        try{
            Log.e(TAG,message);
        }catch (Exception e){
            handleCommonException(e);
        }
    }

    @Override
    protected boolean onH5Event(H5Event event, H5BridgeContext bridgeContext) {
        // The message is read once before dispatch. No action sends a response through
        // bridgeContext, and an unmatched action does nothing while still returning true.
        String message = getStringFromH5Data(event,"message");
        String action = getH5Method(event);
        switch (action){
            case ACTION_VERBOSE:
                verbose(message);
                break;
            case ACTION_DEBUG:
                debug(message);
                break;
            case ACTION_INFO:
                info(message);
                break;
            case ACTION_WARN:
                warn(message);
                break;
            case ACTION_ERROR:
                error(message);
                break;
        }
        return true;
    }
}
