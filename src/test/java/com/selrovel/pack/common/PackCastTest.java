/*
 * Round-trips models through the cast that CastFactory returns for "p". cast(model, true) packs
 * one model to bytes and cast(bytes, Class) reads it back. cast(Object[], false) packs an argument
 * list, and cast(bytes, Type[]) reads it back as one value per type. Every check compares field by
 * field and covers null fields, a long above the int range, a multi-byte string, raw byte arrays
 * and a nested list of models.
 */
package com.selrovel.pack.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.alibaba.wukong.idl.auth.models.LoginModel;
import com.alibaba.wukong.idl.sync.models.SyncDataModel;
import com.alibaba.wukong.idl.sync.models.SyncPushModel;
import com.alibaba.wukong.idl.sync.models.SyncPushPackageModel;

import org.junit.Test;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The IM layer's pack codec (what RpcCall sends, and what replies, pushes and sync data are read
 * with): a model packed and read back equals the original, null and nested fields included.
 */
public class PackCastTest {
    /**
     * One cast instance serves both tests and is used only through its cast methods.
     */
    private final Cast cast = CastFactory.getCast("p");

    private static LoginModel login() {
        LoginModel m = new LoginModel();
        m.org = "milavan";
        // Mixes multi-byte UTF-8 characters with ASCII and runs past 31 bytes, so packing has to
        // handle a string longer than that.
        m.appKey = "驿站-app-key-that-is-longer-than-thirty-one-bytes";
        // 4,000,000,000 is above Integer.MAX_VALUE (2,147,483,647), so openId only comes back
        // equal if it is kept as a full long.
        m.openId = 4_000_000_000L;
        m.withRegister = false;
        // domain, appSecret, openSecret and deviceId stay null
        return m;
    }

    /**
     * The four fields login() sets must come back equal, and the four it leaves unset must come
     * back null rather than empty or defaulted.
     */
    private static void assertSameLogin(LoginModel expected, LoginModel actual) {
        assertEquals(expected.org, actual.org);
        assertEquals(expected.appKey, actual.appKey);
        assertEquals(expected.openId, actual.openId);
        assertEquals(expected.withRegister, actual.withRegister);
        assertNull(actual.domain);
        assertNull(actual.appSecret);
        assertNull(actual.openSecret);
        assertNull(actual.deviceId);
    }

    @Test
    public void modelsComeBackAsTheyWerePacked() throws Exception {
        // Packs and reads back in one expression. A fresh login() is the expected value, so the
        // check never compares the packed instance with itself.
        assertSameLogin(login(), (LoginModel) cast.cast(cast.cast(login(), true), LoginModel.class));

        SyncDataModel first = new SyncDataModel();
        first.objectType = 1;
        first.data = "你有一个新包裹".getBytes(StandardCharsets.UTF_8);
        SyncDataModel second = new SyncDataModel();
        // Forty zero bytes with no objectType, so the second list element checks an all-zero array
        // next to a null Integer field.
        second.data = new byte[40];
        SyncPushPackageModel pack = new SyncPushPackageModel();
        pack.startSeq = 1L;
        pack.endSeq = 300L;
        pack.timestamp = 1_765_000_000_000L;
        pack.hasMore = true;
        pack.data = Arrays.asList(first, second);
        SyncPushModel push = new SyncPushModel();
        push.syncPushPackage = pack;

        // what SyncService reads a sync push with
        SyncPushModel back = (SyncPushModel) cast.cast(cast.cast(push, true), SyncPushModel.class);
        assertNull(back.syncExtraType);
        SyncPushPackageModel backPack = back.syncPushPackage;
        assertEquals(pack.startSeq, backPack.startSeq);
        assertEquals(pack.endSeq, backPack.endSeq);
        assertEquals(pack.timestamp, backPack.timestamp);
        // maxPts is never set on the package and must stay null after the round trip.
        assertNull(backPack.maxPts);
        assertEquals(true, backPack.hasMore);
        assertEquals(2, backPack.data.size());
        // objectType is an Integer: 1 in the first element and null in the second, so nullness is
        // kept per list element.
        assertEquals(Integer.valueOf(1), backPack.data.get(0).objectType);
        assertArrayEquals(first.data, backPack.data.get(0).data);
        assertNull(backPack.data.get(1).objectType);
        assertArrayEquals(second.data, backPack.data.get(1).data);
    }

    @Test
    public void callArgumentsComeBackOnePerTypeAndAMissingOneIsAnError() throws Exception {
        // RpcCall.writePack: each argument is a value of its own
        byte[] payload = cast.cast(new Object[]{login(), "token", 7L, null}, false);

        // The types are read in the order they were packed. The trailing null argument is read as
        // a String and must come back null.
        Object[] args = cast.cast(payload, new Type[]{LoginModel.class, String.class, Long.class, String.class});
        assertSameLogin(login(), (LoginModel) args[0]);
        assertEquals("token", args[1]);
        // args[2] is an Object, so this passes only if 7 comes back as a Long; an Integer 7 would
        // not equal the boxed 7L.
        assertEquals(7L, args[2]);
        assertNull(args[3]);

        try {
            // The payload holds four values but only two types are given. The read must fail with
            // "pack error" rather than drop the extra values.
            cast.cast(payload, new Type[]{LoginModel.class, String.class});
            fail("four values read as two");
        } catch (Exception expected) {
            assertEquals("pack error", expected.getMessage());
        }
    }
}
