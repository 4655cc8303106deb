/*
 * Lets Weex and H5 pages listen for key-down (type 0) and key-up (type 1) events and hide the soft
 * keyboard. Weex listeners are handed to the hosting BaseWeexActivity, while H5 listeners go to
 * NebulaUtil's registry. The two paths are separate, so clearing one leaves the other untouched.
 * Before registration the code attaches the matching callback, jsCallback for Weex or h5Callback
 * for H5. Unregistering builds a new KeyboardListen from type and keyCode, so it only removes an
 * earlier listener if the registry matches listeners by those values rather than by object
 * identity.
 */
package com.milavan.one.hybrid.common.module;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.one.hybrid.annotation.CNCHybridModule;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.one.hybrid.common.model.GlobalKeyboardListen;
import com.milavan.one.hybrid.common.model.KeyboardListen;
import com.milavan.one.hybrid.common.utils.NebulaUtil;
import com.milavan.one.hybrid.weex.base.BaseWeexActivity;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

@CNCHybridModule
public class CNCKeyboardListener extends BaseCNCHybridModule {

    private static final String TAG = "CNCKeyboardListener";

    private static final String ACTION_REGISTERKEYUP = "registerKeyUp";
    private static final String ACTION_UNREGISTERKEYUP = "unRegisterKeyUp";
    private static final String ACTION_REGISTERKEYDOWN = "registerKeyDown";
    private static final String ACTION_UNREGISTERKEYDOWN = "unRegisterKeyDown";
    private static final String ACTION_REGISTER = "register";
    private static final String ACTION_UNREGISTER = "unRegister";
    private static final String ACTION_UNREGISTERALL = "unRegisterAll";
    private static final String ACTION_HIDEKEYBOARD = "hideKeyboard";

    /**
     * registerAllKeyEvents and unRegisterAllKeyEvents are not listed, so they are reachable only
     * from Weex.
     */
    @Override
    public List<String> geH5PluginActions() {
        List<String> actions = new ArrayList<>();
        actions.add(ACTION_REGISTERKEYUP);
        actions.add(ACTION_UNREGISTERKEYUP);
        actions.add(ACTION_REGISTERKEYDOWN);
        actions.add(ACTION_UNREGISTERKEYDOWN);
        actions.add(ACTION_REGISTER);
        actions.add(ACTION_UNREGISTER);
        actions.add(ACTION_UNREGISTERALL);
        actions.add(ACTION_HIDEKEYBOARD);
        return actions;
    }

    /**
     * 监听的事件类型。type: 0;  //0：按下 1：弹起
     * keyCode 与Weex规格保持一致。和安卓原生保持一致
     * jsCallback:当按键发生时的回调函数。
     * h5Callback:当按键发生时的回调函数。
     * @param keyboardListen
     * @param jsCallback
     */
    @JSMethod
    public void register(KeyboardListen keyboardListen, JSCallback jsCallback){
        try{
            // Registration only happens when the Weex instance's context is a BaseWeexActivity. In
            // any other host the call does nothing, and the callback is never invoked or told of a
            // failure.
            if(mWXSDKInstance.getContext() instanceof BaseWeexActivity){
                // The callback is attached before the listener is handed over, so the activity has
                // something to invoke when a matching key event arrives.
                keyboardListen.jsCallback = jsCallback;
                ((BaseWeexActivity)mWXSDKInstance.getContext()).registerKeyListen(keyboardListen);
            }
        }catch (Exception e){
            handleWeexException(e,jsCallback,HybridResponse.newFailResponse(1006,"Native-Exception!"));
        }
    }

    /**
     * 注册所有键盘按键事件监听
     * @param jsCallback
     */
    @JSMethod
    public void registerAllKeyEvents(JSCallback jsCallback){
        try{
            // This goes through register, so the same BaseWeexActivity condition applies to
            // GlobalKeyboardListen.
            register(new GlobalKeyboardListen(),jsCallback);
        }catch (Exception e){
            handleWeexException(e,jsCallback,HybridResponse.newFailResponse(1006,"Native-Exception!"));
        }
    }

    /**
     * Unlike the Weex path, this has no try/catch and no activity check. The bridge context is
     * kept on the listener, which is how key events reach the H5 page later.
     */
    public void registerForH5(KeyboardListen keyboardListen,H5BridgeContext h5Callback){
        keyboardListen.h5Callback = h5Callback;
        NebulaUtil.registerKeyListen(keyboardListen);
    }

    @JSMethod
    public void registerKeyDown(int keyCode, JSCallback jsCallback) {
        try{
            // Type 0 is key down, as documented on register.
            register(new KeyboardListen(0,keyCode), jsCallback);
        }catch (Exception e){
            handleWeexException(e,jsCallback,HybridResponse.newFailResponse(1006,"Native-Exception!"));
        }
    }

    @JSMethod
    public void registerKeyUp(int keyCode, JSCallback jsCallback) {
        try{
            // Type 1 is key up.
            register(new KeyboardListen(1,keyCode), jsCallback);
        }catch (Exception e){
            handleWeexException(e,jsCallback,HybridResponse.newFailResponse(1006,"Native-Exception!"));
        }
    }

    /**
     * 取消监听对象
     * @param keyboardListen
     */
    @JSMethod
    public void unRegister(KeyboardListen keyboardListen){
        try{
            // Removal looks up the activity through getActivity(), whereas register uses
            // mWXSDKInstance.getContext(). Either way, only a BaseWeexActivity host is affected.
            Activity activity = getActivity();
            if(activity instanceof BaseWeexActivity){
                ((BaseWeexActivity)activity).unRegisterKeyListen(keyboardListen);
            }
        }catch (Exception e){
            // There is no callback to report to, so failures go only to handleCommonException.
            handleCommonException(e);
        }
    }

    /**
     * 取消注册所有按键监听
     */
    @JSMethod
    public void unRegisterAll(){
        try{
            Activity activity = getActivity();
            // Clearing the activity's map drops every Weex listener registered on it, including
            // any GlobalKeyboardListen. The H5 listeners held by NebulaUtil are not affected.
            if(activity instanceof BaseWeexActivity){
                ((BaseWeexActivity)activity).getKeyListenMap().clear();
            }
        }catch (Exception e){
            handleCommonException(e);
        }
    }

    public void unRegisterAllForH5(){
        // This clears every listener in NebulaUtil's map and leaves the Weex activity's listeners
        // untouched.
        NebulaUtil.getKeyListenMap().clear();
    }

    @JSMethod
    public void unRegisterAllKeyEvents(){
        try{
            // This removes by a new GlobalKeyboardListen instance, so it works only if the
            // activity matches it to the instance registered earlier.
            unRegister(new GlobalKeyboardListen());
        }catch (Exception e){
            handleCommonException(e);
        }
    }

    public void unRegisterForH5(KeyboardListen keyboardListen){
        NebulaUtil.unRegisterKeyListen(keyboardListen);
    }

    @JSMethod
    public void unRegisterKeyDown(int keyCode) {
        try{
            unRegister(new KeyboardListen(0,keyCode));
        }catch (Exception e){
            handleCommonException(e);
        }
    }

    @JSMethod
    public void unRegisterKeyUp(int keyCode) {
        try{
            unRegister(new KeyboardListen(1,keyCode));
        }catch (Exception e){
            handleCommonException(e);
        }
    }

    @JSMethod
    public void hideKeyboard() {
        try{
            Activity activity = getActivity();
            // If getActivity() returns null, the resulting NullPointerException is caught below.
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // The flags value 0 requests no special hide behaviour. The window token comes from
            // the activity's decor view, so this hides the keyboard for the whole window, not just
            // one field.
            imm.hideSoftInputFromWindow(activity
                            .getWindow()
                            .getDecorView()
                            .getWindowToken(),
                    0);
        }catch (Exception e){
            handleCommonException(e);
        }
    }

    @Override
    protected boolean onH5Event(H5Event event, H5BridgeContext bridgeContext) {
        // keyCode is read for every action, including those that ignore it: register and
        // unRegister take the whole object from the data, and unRegisterAll and hideKeyboard use
        // no key code.
        int keyCode = getIntFromH5Data(event,"keyCode");
        String action = getH5Method(event);
        switch (action){
            case ACTION_REGISTERKEYUP:
                registerForH5(new KeyboardListen(1,keyCode),bridgeContext);
                break;
            case ACTION_UNREGISTERKEYUP:
                unRegisterForH5(new KeyboardListen(1,keyCode));
                break;
            case ACTION_REGISTERKEYDOWN:
                registerForH5(new KeyboardListen(0,keyCode),bridgeContext);
                break;
            case ACTION_UNREGISTERKEYDOWN:
                unRegisterForH5(new KeyboardListen(0,keyCode));
                break;
            case ACTION_REGISTER:
                // The event data is deserialized into a KeyboardListen, so the page supplies type
                // and keyCode together.
                registerForH5(getObjFromH5Data(event,KeyboardListen.class),bridgeContext);
                break;
            case ACTION_UNREGISTER:
                unRegisterForH5(getObjFromH5Data(event,KeyboardListen.class));
                break;
            case ACTION_UNREGISTERALL:
                unRegisterAllForH5();
                break;
            case ACTION_HIDEKEYBOARD:
                // None of these cases sends an immediate result through bridgeContext. Only
                // registered listeners use it later, when a key event fires.
                hideKeyboard();
                break;
        }
        return true;
    }
}
