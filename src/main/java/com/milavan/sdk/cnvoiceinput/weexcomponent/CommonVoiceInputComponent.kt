/*
 * Puts a native voice input view inside a Weex page as a container component. Creating the host
 * view wires its cancel and next buttons, its recognition callback and its listening callbacks,
 * and these fire the JS events cancelvoiceinput, getvoiceresult and getvoicefailtip. JS can cancel
 * through cancelVoice, and destroying the component also cancels and tells JS. After the view is
 * created, the soft keyboard is hidden.
 */
package com.milavan.sdk.cnvoiceinput.weexcomponent

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.milavan.sdk.cnvoiceinput.voiceanimation.AnimationFrameLayout
import com.milavan.sdk.cnvoiceinput.voiceanimation.VoiceInputView
import com.taobao.weex.WXSDKInstance
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.dom.WXDomObject
import com.taobao.weex.ui.component.WXVContainer

class CommonVoiceInputComponent(instance: WXSDKInstance, node: WXDomObject, parent:
WXVContainer<*>) :
        WXVContainer<VoiceInputView>(instance, node, parent) {

    /**
     * Set only in initComponentHostView. The helpers below use it with !!, so that method must
     * have run first.
     */
    private var voiceInputView: VoiceInputView? = null
    private var inputMethodManager: InputMethodManager? = null

    init {
        inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    override fun initComponentHostView(context: Context): VoiceInputView {
        voiceInputView = VoiceInputView(context)
        voiceInputView?.updateCommonTip(0)
        voiceInputView?.setCancelListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The cancel button fires the cancel event only when the view's own
                        // cancelVoiceIfNeeded returns false.
                        if (!voiceInputView!!.cancelVoiceIfNeeded()) {
                            fireEvent("cancelvoiceinput")
                        }
                    }

                }
        )
        voiceInputView?.setNextListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                cancelVoiceIfNeeded()
            }

        })
        voiceInputView?.setRecognizingCallback(object : AnimationFrameLayout.RecognizingResultCallback {
            override fun onSuccess(asrOut: String) {
                val jsonObject: JSONObject = JSON.parseObject(asrOut)
                val status: Int = jsonObject.getInteger("status")
                // Only a positive status forwards the result. For example, status 1 fires
                // getvoiceresult, while status 0 or a negative status fires nothing.
                if (status.compareTo(0) > 0) {
//                 识别成功将识别结果返回给js逻辑
                    val params: HashMap<String, Any> = HashMap()
                    params["voiceResult"] = jsonObject.getString("result")
                    fireEvent("getvoiceresult", params)

                }
            }

            override fun onFail(failTip: String) {
                val params: HashMap<String, Any> = HashMap()
                params["voiceFailTip"] = failTip
                fireEvent("getvoicefailtip",params)
            }

        })
        // The tip is set to 1 while listening. It goes back to 0, the value set at creation, when
        // listening stops.
        voiceInputView?.setVoiceInputListener(object : AnimationFrameLayout.VoiceInputListener {
            override fun onStartListen() {
                if (voiceInputView != null)
                    voiceInputView?.updateCommonTip(1)
            }

            override fun onStopListen() {
                if (voiceInputView != null)
                    voiceInputView?.updateCommonTip(0)
            }
        })
        return voiceInputView!!
    }

    @JSMethod
    fun cancelVoice() {
        cancelVoiceIfNeeded()
    }

    /**
     * This path fires cancelvoiceinput whatever the view's cancel call returns. cancelVoice, the
     * next button and destroy all use it.
     */
    private fun cancelVoiceIfNeeded() {
        voiceInputView!!.cancelVoiceIfNeeded()
        fireEvent("cancelvoiceinput")
    }

    override fun destroy() {
        super.destroy()
        cancelVoiceIfNeeded()
    }

    override fun createViewImpl() {
        super.createViewImpl()
        hideSoftKeyboard()
    }

    private fun hideSoftKeyboard() {
        if (!(hostView == null)) {
            // Posted on the host view with a 16 ms delay, so the window token is read when the
            // runnable runs, not during view creation.
            hostView.postDelayed({
                if (inputMethodManager != null) {
                    inputMethodManager?.hideSoftInputFromWindow(hostView.windowToken, 0)
                }
            }, 16)
        }
    }

}
