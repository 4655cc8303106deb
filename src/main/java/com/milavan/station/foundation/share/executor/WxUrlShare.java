/*
 * Shares a web page link to WeChat, either to a chat or to the timeline. executor registers the
 * SDK, sendToWx maps the content JSON keys url, title, desc and image onto a media message, and
 * send wraps that message in a request. With an image key, sending waits until Glide delivers the
 * thumbnail or fails to load it, so the request goes out asynchronously. Without an image key, the
 * message is sent at once.
 */
package com.milavan.station.foundation.share.executor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.milavan.station.foundation.share.module.StationShareParam;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

public class WxUrlShare extends AbsWxShare {

    /**
     * Width and height in pixels requested from Glide for the thumbnail.
     */
    private static final int THUMB_SIZE = 100;

    private void sendToWx(Context context, StationShareParam param, final String type) {
        if (param == null) {
            return;
        }
        if (TextUtils.isEmpty(param.content)) {
            return;
        }
        // Content must parse as a JSON object; keys other than the four read below are ignored.
        JSONObject contentJSON = JSON.parseObject(param.content);
        // The media object stays null unless the content has a url key.
        final WXMediaMessage msg = new WXMediaMessage(null);
        if (contentJSON.containsKey("url")) {
            WXWebpageObject webpageObject = new WXWebpageObject();
            webpageObject.webpageUrl = contentJSON.getString("url");
            msg.mediaObject = webpageObject;
        }
        if (contentJSON.containsKey("title")) {
            msg.title = contentJSON.getString("title");
        }
        if (contentJSON.containsKey("desc")) {
            msg.description = contentJSON.getString("desc");
        }
        // The 100-pixel override keeps the thumbnail bytes small.
        if (contentJSON.containsKey("image")) {
            String imgUrl = contentJSON.getString("image");
            // The message is sent once the thumbnail has loaded or failed to load
            RequestBuilder requestBuilder = Glide.with(context).asBitmap().load(imgUrl).override(THUMB_SIZE, THUMB_SIZE);
            requestBuilder.into(new CustomTarget<Bitmap>() {

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // Passing false keeps the bitmap alive, since it came from Glide rather than
                    // from this class.
                    msg.thumbData = WxUrlShare.this.bmpToByteArray(resource, false);
                    send(msg, type);
                }

                // Nothing to release here, as msg already holds the copied bytes.
                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }

                // If loading fails, the message goes without a thumbnail.
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    send(msg, type);
                }
            });
        } else {
            send(msg, type);
        }
    }

    private void send(WXMediaMessage msg, String type) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is "webpage" followed by the current millisecond count.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // Only the exact type "url" selects a chat session; any other value, null included, posts
        // to the timeline.
        if (type != null && type.equals("url")) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        api.sendReq(req);
    }

    @Override
    public void executor(Context context, StationShareParam param) {
        this.initWxSdk(context);
        // The param's own type decides the scene that send chooses later.
        this.sendToWx(context, param, param.type);
    }
}
