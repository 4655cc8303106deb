/*
 * Shares a web page to WeChat. share initializes the plugin and reads the parameter's content as
 * JSON, whose url, title and desc keys fill a WXMediaMessage. With an image key, Glide loads a 100
 * by 100 bitmap as the thumbnail before sending; otherwise the message goes at once. sendWebpage
 * wraps the message in a request and sends it through wxApi, choosing chat or timeline by type.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.milavan.station.bridge.share.module.StationShareParam;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

public class WeChatWebpageShare extends BridgePlugin {
    @Override
    public void share(Context context, final StationShareParam param) {
        init(context);
        shareWebpage(context, param, param.type);
    }

    private void shareWebpage(Context context, StationShareParam param, final String type) {
        // A null parameter or empty content ends the share without sending anything.
        if (param == null) {
            return;
        }

        String content = param.content;
        if (TextUtils.isEmpty(content)) {
            return;
        }

        JSONObject json = JSON.parseObject(content);

        final WXMediaMessage localMessage = new WXMediaMessage(null);

        // Without a url key the message has no media object.
        if (json.containsKey("url")) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = json.getString("url");
            localMessage.mediaObject = webpage;
        }

        if (json.containsKey("title")) {
            localMessage.title = json.getString("title");
        }

        if (json.containsKey("desc")) {
            localMessage.description = json.getString("desc");
        }

        // With an image, the request is sent only from the image callbacks, so it never goes out
        // before the thumbnail is set or the load has failed.
        if (json.containsKey("image")) {
            String imageUrl = json.getString("image");

            Glide.with(context)
                    .asBitmap()
                    .load(imageUrl)
                    .override(100, 100)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                            // The bitmap is turned into thumbnail bytes before the single send for
                            // this share.
                            localMessage.thumbData = bitmapToBytes(resource, false);
                            sendWebpage(localMessage, type);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            // A failed image load still sends the page, just without a thumbnail.
                            sendWebpage(localMessage, type);
                        }
                    });
        } else {
            sendWebpage(localMessage, type);
        }


    }

    private void sendWebpage(WXMediaMessage message, String type) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = message;
        // Only a type of exactly url targets a chat session; null or any other value, e.g. moment,
        // goes to the timeline.
        if (type != null && type.equals("url")) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        wxApi.sendReq(req);
    }
}
