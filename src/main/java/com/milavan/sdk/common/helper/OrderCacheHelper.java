/*
 * Keeps an in-memory list of orders mirrored in the app file "order_cache_data". The lazy
 * singleton loads the file when it is constructed. addOrder and updateOrderStatus put the order at
 * the head of the list and rewrite the whole file. The file holds blocks, each a 4-byte
 * little-endian length followed by that many bytes of a JSON order array; a zero length ends the
 * reading.
 */
package com.milavan.sdk.common.helper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.model.Order;
import com.milavan.sdk.common.util.Log;
import com.taobao.verify.Verifier;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class OrderCacheHelper {

    private File cache;

    private ArrayList<Order> mOrderList = new ArrayList<Order>();

    private static OrderCacheHelper instance;

    /**
     * Linear scan that keeps the last matching index; returns null when no order matches, and
     * throws if orderId is null.
     */
    public Order getOrder(String orderId) {
        int index = -1;
        for (int i = 0; i < mOrderList.size(); i++) {
            if (orderId.equals(mOrderList.get(i).getOrderId())) {
                index = i;
            }
        }
        return index >= 0 ? mOrderList.get(index) : null;
    }

    /**
     * Created lazily on first call with no locking, and the construction reads the cache file.
     */
    public static OrderCacheHelper instance() {
        if (instance == null) {
            instance = new OrderCacheHelper();
        }
        return instance;
    }

    public void reset() {
    }

    public OrderCacheHelper() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        // Requires CourierSDK's application context to be available when the first instance is
        // built.
        cache = CourierSDK.instance().getApplicationContext().getFileStreamPath("order_cache_data");

        mOrderList = getOrdersFromCache();
    }

    /**
     * Each block replaces the list rather than extending it, so the last block wins. At end of
     * file, read fills nothing, the header stays zero and the loop stops. A missing file or bad
     * JSON deletes the file and returns the current list, which is the initial empty one during
     * construction.
     */
    public ArrayList<Order> getOrdersFromCache() {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(cache);
            int length = 0;
            // Each block is a 4-byte little-endian length followed by that many bytes of JSON
            while (true) {
                byte[] header = new byte[4];
                fis.read(header);
                // Example header {0x10, 0x02, 0x00, 0x00}: 0x10 | 0x200 = 528. For byte 2, <<24
                // then >>>8 lands it in bits 16-23 without sign extension.
                int len1 = header[0] & 0xFF;
                int len2 = header[1] << 8 & 0xFF00;
                int len3 = header[2] << 24 >>> 8;
                int len4 = header[3] << 24;
                length = 0 | len1 | len2 | len3 | len4;

                if (length != 0) {
                    byte[] bytes = new byte[length];
                    fis.read(bytes);

                    mOrderList = JSON.parseObject(new String(bytes), new TypeReference<ArrayList<Order>>() {
                        {
                            if (Boolean.FALSE) {
                                String.valueOf(Verifier.class);
                            }
                        }
                    });
                } else {
                    break;
                }
            }
        } catch (Exception e1) {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e2) {
                }
            }
            cache.delete();
        }
        return mOrderList;
    }

    /**
     * The file is deleted first, so append mode starts from an empty file and holds a single
     * block. The length is written low byte first, so 528 is written as 0x10, 0x02, 0x00, 0x00.
     * The JSON bytes use the platform default charset. If writing fails, the file is deleted so
     * the next load starts empty.
     */
    public void writeCache(ArrayList<Order> orders) {
        byte[] bytes = JSON.toJSONString(orders).getBytes();
        cache.delete();

        if (bytes != null && bytes.length != 0) {

            FileOutputStream fos = null;

            try {
                fos = new FileOutputStream(cache, true);
                int length = bytes.length;
                fos.write(new byte[]{
                        (byte) length, (byte) (length >> 8), (byte) (length >> 16), (byte) (length >> 24)
                });
                fos.write(bytes);
                fos.close();
            } catch (Exception e1) {
                Log.v("error", e1.toString());
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception e2) {
                    }
                }
                cache.delete();
            }
        }
    }

    /**
     * Adds the order to the head of the list and rewrites the cache.
     */
    public void addOrder(Order order) {
        // Inserted without checking for an existing order with the same id.
        mOrderList.add(0, order);
        writeCache(mOrderList);
    }

    /**
     * A null order is ignored, and an order with a null id throws. Only the last matching entry is
     * removed, and the order is then placed at the head, so an unknown order is simply added.
     */
    public void updateOrderStatus(Order order) {

        if (null != order) {

            int index = -1;
            for (int i = 0; i < mOrderList.size(); i++) {
                if (order.getOrderId().equals(mOrderList.get(i).getOrderId())) {
                    index = i;
                }
            }

            if (index >= 0) {
                mOrderList.remove(index);
            }

            mOrderList.add(0, order);
            writeCache(mOrderList);
        }
    }
}
