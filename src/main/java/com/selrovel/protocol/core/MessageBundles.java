/*
 * Converts messages to and from Android Bundles. A bundle with a "url" entry becomes a Request,
 * and any other becomes a Response built from "status". Headers travel as a nested Bundle of
 * string lists, and the retry, media and remote attributes travel as optional booleans.
 * splitPayload cuts a payload longer than Config.u bytes into several bundles that share a random
 * bundle-id, with headers only in the first. ChunkAssembler collects such pieces by sequence
 * number until the count reaches the declared total.
 */
package com.selrovel.protocol.core;

import android.os.Bundle;

import com.selrovel.protocol.Config;
import com.selrovel.protocol.attribute.Attributes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MessageBundles implements Constants {

    public static String REQUEST_IS_REGISTER_KEY = "REQUEST_IS_REGISTER";
    public static String MEDIA_KEY = "MEDIA";
    public static String REMOTE_KEY = "REMOTE";

    /**
     * A bundle without a "url" key is read as a Response, and its status is 0 if absent. The
     * "headers" bundle must be present.
     */
    public static Message2 fromBundle(Bundle bundle) {
        Message2 message;
        if (bundle.containsKey("url")) {
            message = new Request(bundle.getString("url"));
        } else {
            message = new Response(bundle.getInt("status"));
        }
        // headers
        Bundle headerBundle = bundle.getBundle("headers");
        for (String key : headerBundle.keySet()) {
            List<String> list = headerBundle.getStringArrayList(key);
            // Keys with a null or empty list are skipped, so they do not appear in the rebuilt
            // message.
            if (list == null || list.isEmpty()) continue;
            for (String value : list) {
                message.header(key, value);
            }
        }
        // payload
        byte[] payload = bundle.getByteArray("payload");
        if (payload != null) message.payload(payload);
        // retry attr
        if (bundle.containsKey("retry")) {
            // Attributes are set only when their key was written, so hasAttr stays false on this
            // side for attributes the sender never had.
            message.attr(Attributes.RETRY).set(bundle.getBoolean("retry"));
        }
        // slaver attr
        if (bundle.containsKey(MEDIA_KEY)) {
            message.attr(Attributes.SLAVER).set(bundle.getBoolean(MEDIA_KEY));
        }
        if (bundle.containsKey(REMOTE_KEY)) {
            message.attr(Attributes.REMOTE).set(bundle.getBoolean(REMOTE_KEY));
        }
        return message;
    }

    /**
     * Encodes headers and attributes, then attaches the whole payload in one piece; splitPayload
     * is the path that cuts large payloads.
     */
    public static Bundle toBundle(Message2 message) {
        Bundle bundle = encodeMessage(message);
        // payload
        if (message.payload() != null) {
            bundle.putByteArray("payload", message.payload());
        }
        return bundle;
    }

    private static Bundle encodeMessage(Message2 message) {
        Bundle bundle = new Bundle();
        if(message instanceof Request)
            bundle.putString("url", ((Request) message).startLine());
        else
            bundle.putInt("status", ((Response) message).startLine());
        Bundle header = new Bundle();
        Map headerMap = message.getHeaders();

        // Writes a "mid" header into the message's own header map when it is absent, so the ID
        // survives the round trip. getMessageID must not return null at this point.
        if (!headerMap.containsKey("mid"))
            headerMap.put("mid", Arrays.asList(message.getMessageID().toString()));

        for (Object key : headerMap.keySet()) {
            // Each value list is copied into an ArrayList because putStringArrayList takes only
            // that type.
            header.putStringArrayList((String) key, new ArrayList<String>((Collection) headerMap.get(key)));
        }
        bundle.putBundle("headers", header);

        // attributes
        if (message.hasAttr(Attributes.RETRY)) {
            bundle.putBoolean("retry", message.attr(Attributes.RETRY).get());
        }
        if (message.hasAttr(Attributes.SLAVER)) {
            bundle.putBoolean(MEDIA_KEY, message.attr(Attributes.SLAVER).get());
        }
        if (message.hasAttr(Attributes.REMOTE)) {
            bundle.putBoolean(REMOTE_KEY, message.attr(Attributes.REMOTE).get());
        }
        return bundle;
    }

    public static List<Bundle> splitPayload(Message2 message) {
        List<Bundle> list = new ArrayList<Bundle>();
        byte[] payload = message.payload();
        // A message with no payload, or one no longer than Config.u bytes, yields a single bundle
        // identical to toBundle's.
        if (payload == null || payload.length <= Config.u) {
            // no need to split
            list.add(MessageBundles.toBundle(message));
            return list;
        }
        String id = UUID.randomUUID().toString();

        Bundle bundle = encodeMessage(message);
        // If Config.u were 100, a 250-byte payload gives count 3: seq 0 holds bytes 0-99, seq 1
        // holds 100-199 and seq 2 holds 200-249. A 200-byte payload also gives 3, and its last
        // chunk is empty.
        int count = payload.length / Config.u + 1;

        byte[] cut = new byte[Config.u];
        System.arraycopy(payload, 0, cut, 0, Config.u);
        // Only the first bundle carries the start line, headers, attributes and bundle-total.
        // Later ones carry just bundle-id, bundle-seq and their slice.
        bundle.putByteArray("payload", cut);
        bundle.putString("bundle-id", id);
        bundle.putInt("bundle-seq", 0);
        bundle.putInt("bundle-total", count);

        list.add(bundle);

        for (int i = 1; i < count; i ++) {
            Bundle payloadBundle = new Bundle();
            payloadBundle.putString("bundle-id", id);
            payloadBundle.putInt("bundle-seq", i);

            int offset = Config.u * i;
            int length = Config.u;
            // Clamps the final slice to the bytes that remain.
            if (payload.length - offset < Config.u) {
                length = payload.length - offset;
            }
            cut = new byte[length];
            System.arraycopy(payload, offset, cut, 0, cut.length);
            payloadBundle.putByteArray("payload", cut);

            list.add(payloadBundle);
        }
        return list;
    }

    /**
     * Holds reassembly state for one bundle-id. template and total are public fields that addChunk
     * never sets.
     */
    public static class ChunkAssembler {

        public Bundle template;
        public int total;
        public int received;
        public Map<Integer, byte[]> chunks;

        public ChunkAssembler() {
            this.chunks = new HashMap<Integer, byte[]>();
        }

        public void addChunk(int seq, byte[] payload) {
            // received counts calls, so a repeated seq raises it even though the map keeps only
            // one entry for that seq.
            received ++;
            chunks.put(seq, payload);
        }

        public boolean isIncomplete() {
            // While total is still zero, the assembler stays incomplete however many chunks have
            // arrived.
            return total <= 0 || total != received;
        }
    }
}
