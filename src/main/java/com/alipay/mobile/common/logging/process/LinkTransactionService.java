/*
 * Runs link-transaction operations of the monitor logger inside a service, and offers reflection
 * helpers that describe wire protobuf messages as FieldInfo records. A caller packs parameters
 * into a Bundle with an action code under LINK_ACTION_KEY and calls processTransaction.
 * processTransaction starts this service with an explicit intent whose action is the package name,
 * then blocks up to three seconds for the bind callback. onHandleIntent reads the code, checks the
 * parameters that action needs, and calls the matching start, record, end or rollback method of
 * the monitor logger; for a record, the field list arrives as serialized bytes and is read back
 * through a class filter. checkInit and getFieldMap turn a message's ProtoField annotations into
 * tag, label and type codes: checkInit stores them in the shared static flist, while getFieldMap
 * returns a new map per call that also carries values.
 */
package com.alipay.mobile.common.logging.process;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.alipay.fulllink.msg.FieldInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.tianyan.mobilesdk.coco.OreoServiceUnlimited;
import com.alipay.tianyan.mobilesdk.coco.OreoServiceUnlimitedIntentService;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class LinkTransactionService extends OreoServiceUnlimitedIntentService {
    public final static String TAG = "LinkTransactionService";
    public final static String LINK_ACTION_KEY = "LINK_ACTION_KEY";
    /**
     * Action codes stored in the extras under LINK_ACTION_KEY. onHandleIntent ignores any other
     * value, including the 0 that getInt returns when the key is absent.
     */
    public final static int LINK_TRANSATION_START = 1;
    public final static int LINK_TRANSATION_RECORD = 2;
    public final static int LINK_TRANSATION_END = 3;
    public final static int LINK_TRANSATION_ROLLBACK = 4;
    /**
     * Field layout built by checkInit and shared by every caller, since it is public and static.
     */
    public static List<FieldInfo> flist;

    public LinkTransactionService(String name) {
        super(name);
    }

    /**
     * Returns at once while flist holds entries, so messages of other classes reuse the first
     * layout built; an empty list is rebuilt on the next call. The class lock makes concurrent
     * first calls build it only once.
     */
    public static synchronized void checkInit(Message m) {
        try {
            if(flist != null && flist.size() > 0)
                return;
            flist = new ArrayList<FieldInfo>();
            Field[] fields = m.getClass().getDeclaredFields();
            // Every declared field is added, including fields without ProtoField, which get only
            // their name set here. A field that throws is skipped and the loop goes on.
            for(int i=0; i<fields.length; i++) {
                try {
                    FieldInfo f = new FieldInfo();
                    f.name = fields[i].getName();
                    ProtoField ann = null;
                    try {
                        ann = fields[i].getAnnotation(ProtoField.class);
                    } catch (Throwable t) {
                        new StringBuilder( "getAnnotation e:").append(t.getMessage());
                    }
                    if(ann!=null) {
                        f.tag = ann.tag();
                        Message.Datatype dt = ann.type();
                        // The label and type chains below replace this value with fixed codes. For
                        // example, an INT64 field gets type 6 and a REPEATED one label 2; a
                        // datatype not listed falls back to 5, the INT32 code, and an unlisted
                        // label to 0.
                        f.type = dt.value();
                        // label codes: 0 optional, 1 required, 2 repeated
                        if(ann.label() == Message.Label.OPTIONAL)
                            f.label = 0;
                        else if(ann.label() == Message.Label.REQUIRED)
                            f.label = 1;
                        else if(ann.label() == Message.Label.REPEATED)
                            f.label = 2;
                        else
                            f.label = 0;

                        // map the wire datatype onto the FieldInfo type code
                        if(dt == Message.Datatype.STRING)
                            f.type = 0;
                        else if(dt == Message.Datatype.BOOL)
                            f.type = 3;
                        else if(dt == Message.Datatype.INT32)
                            f.type = 5;
                        else if(dt == Message.Datatype.BYTES)
                            f.type = 1;
                        else if(dt == Message.Datatype.DOUBLE)
                            f.type = 12;
                        else if(dt == Message.Datatype.ENUM)
                            f.type = 4;
                        else if(dt == Message.Datatype.FIXED32)
                            f.type = 10;
                        else if(dt == Message.Datatype.FIXED64)
                            f.type = 13;
                        else if(dt == Message.Datatype.FLOAT)
                            f.type = 9;
                        else if(dt == Message.Datatype.SFIXED32)
                            f.type = 11;
                        else if(dt == Message.Datatype.SFIXED64)
                            f.type = 14;
                        else if(dt == Message.Datatype.INT64)
                            f.type = 6;
                        else if(dt == Message.Datatype.UINT32)
                            f.type = 7;
                        else if(dt == Message.Datatype.UINT64)
                            f.type = 8;
                        else
                            f.type = 5;
                        // Only the layout is kept here: values are blanked to "" and 0, and
                        // reading real values is left to getFieldMap.
                        try {
                            f.stringValue = "";
                            f.intValue = 0;
                        } catch (Throwable t) {
                            new StringBuilder( "getValue e:").append(t.getMessage());
                        }
                    }
                    flist.add(f);
                } catch (Throwable t) {
                }
            }
            new StringBuilder( "flist.length:").append(flist.size());
        } catch (Throwable e) {
            new StringBuilder( "init e:").append(e.getMessage());
        }
    }

    public static String getBizTypeFromMessage(Message m) {
        String bizType = null;
        if(m == null)
            return null;
        try {
            // getDeclaredField looks only at the message's own class, not inherited fields. A
            // missing or inaccessible field throws, which is logged and turned into a null result.
            Field f = m.getClass().getDeclaredField("bizType");
            // String.valueOf turns a null field value into the text "null", not a null return.
            bizType = String.valueOf(f.get(m));
            return bizType;
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().warn(TAG, "getBizTypeFromMessage ex:" + t.toString());
        }
        return null;
    }

    public static Map<Integer, FieldInfo> getFieldMap(Message m) {
        // Nothing is cached: each call reflects over m again and fills a new map keyed by proto
        // tag.
        Map<Integer, FieldInfo> map = new ConcurrentHashMap<Integer, FieldInfo>();
        try {
            // A null m throws here, and the outer catch returns the empty map.
            Field[] fields = m.getClass().getDeclaredFields();
            for(int i=0; i<fields.length; i++) {
                try {
                    FieldInfo f = new FieldInfo();
                    f.name = fields[i].getName();
                    Object value = fields[i].get(m);
                    ProtoField ann = null;
                    try {
                        ann = fields[i].getAnnotation(ProtoField.class);
                    } catch (Throwable t) {
                        new StringBuilder( "getAnnotation e:").append(t.getMessage());
                    }
                    // Unlike checkInit, fields without ProtoField are left out of the map.
                    if(ann==null)
                        continue;
                    f.tag = ann.tag();
                    Message.Datatype dt = ann.type();
                    // The chains below replace this value with the same label and type codes as
                    // checkInit, e.g. UINT32 gives 7 and any unlisted datatype gives 5.
                    f.type = dt.value();
                    // label codes: 0 optional, 1 required, 2 repeated
                    if(ann.label() == Message.Label.OPTIONAL)
                        f.label = 0;
                    else if(ann.label() == Message.Label.REQUIRED)
                        f.label = 1;
                    else if(ann.label() == Message.Label.REPEATED)
                        f.label = 2;
                    else
                        f.label = 0;

                    // map the wire datatype onto the FieldInfo type code
                    if(dt == Message.Datatype.STRING)
                        f.type = 0;
                    else if(dt == Message.Datatype.BOOL)
                        f.type = 3;
                    else if(dt == Message.Datatype.INT32)
                        f.type = 5;
                    else if(dt == Message.Datatype.BYTES)
                        f.type = 1;
                    else if(dt == Message.Datatype.DOUBLE)
                        f.type = 12;
                    else if(dt == Message.Datatype.ENUM)
                        f.type = 4;
                    else if(dt == Message.Datatype.FIXED32)
                        f.type = 10;
                    else if(dt == Message.Datatype.FIXED64)
                        f.type = 13;
                    else if(dt == Message.Datatype.FLOAT)
                        f.type = 9;
                    else if(dt == Message.Datatype.SFIXED32)
                        f.type = 11;
                    else if(dt == Message.Datatype.SFIXED64)
                        f.type = 14;
                    else if(dt == Message.Datatype.INT64)
                        f.type = 6;
                    else if(dt == Message.Datatype.UINT32)
                        f.type = 7;
                    else if(dt == Message.Datatype.UINT64)
                        f.type = 8;
                    else
                        f.type = 5;
                    // Only String, Integer and Enum values are copied. Integer 42 gives intValue
                    // 42 and stringValue "42"; an enum constant declared third gives its ordinal,
                    // 2 and "2". Long, Boolean, bytes, list or null values keep "" and 0.
                    try {
                        f.stringValue = "";
                        f.intValue = 0;
                        if(value != null) {
                            if(value instanceof String)
                                f.stringValue = (String) value;
                            else if(value instanceof Integer) {
                                f.intValue = (Integer) value;
                                f.stringValue = String.valueOf(value);
                            } else if(value instanceof Enum){
                                f.intValue = ((Enum) value).ordinal();
                                f.stringValue = String.valueOf(((Enum) value).ordinal());
                            }
                        }
                    } catch (Throwable t) {
                        new StringBuilder( "getValue e:").append(t.getMessage());
                    }
                    // If two fields share a tag, only the later one in field order stays in the
                    // map.
                    map.put(f.tag, f);
                } catch (Throwable t) {
                }
            }
            new StringBuilder( "map.length:").append(map.size());
            return map;
        } catch (Throwable e) {
            new StringBuilder( "getFieldMap ex:").append(e.getMessage());
        }
        return map;
    }


    /**
     * Android creates services through a no-argument constructor; this one passes the service name
     * to the superclass.
     */
    public LinkTransactionService() {
        super("LinkTransactionService");
    }

    /**
     * Reads back the "fieldlist" bytes of a record request. resolveClass is asked for each class
     * descriptor in the stream, and it throws InvalidClassException for any class other than
     * ArrayList or FieldInfo and its superclasses, before objects of that class are created. The
     * exception reaches onHandleIntent's catch.
     */
    private static ArrayList readFieldList(byte[] data) throws IOException, ClassNotFoundException {
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data)) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                String name = desc.getName();
                if (!ArrayList.class.getName().equals(name) && !isFieldInfoType(name)) {
                    throw new InvalidClassException(name, "unexpected class in field list");
                }
                return super.resolveClass(desc);
            }
        };
        try {
            return (ArrayList) in.readObject();
        } finally {
            in.close();
        }
    }

    private static boolean isFieldInfoType(String name) {
        // Walks from FieldInfo up to Object, so the accepted names are FieldInfo and each of its
        // superclasses.
        for (Class<?> c = FieldInfo.class; c != null; c = c.getSuperclass()) {
            if (c.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Locked on the class, so concurrent callers queue while each one waits up to 3 s for its
     * bind. The action argument is only logged; the service reads the code from the extras.
     */
    public static synchronized void processTransaction(Context context, Bundle extras, int action) {
        Intent intent = new Intent();
        intent.setClassName(context, LinkTransactionService.class.getName());
        // onHandleIntent drops intents with an empty action, so the package name supplies a
        // non-empty action.
        intent.setAction(context.getPackageName());
        // A failure in putExtras or setPackage is swallowed, and the intent is still sent.
        try {
            intent.putExtras(extras);
            intent.setPackage(context.getPackageName());
        }catch(Throwable e){

        }
        try {
            // Counted down once, from onServiceConnected, so this thread can wait until the
            // service is bound.
            final CountDownLatch latch = new CountDownLatch(1);
            ServiceConnection conn = new ServiceConnection() {

                @Override
                public final void onServiceConnected(ComponentName name, IBinder service) {
                    LoggerFactory.getTraceLogger().info("Logging", "onServiceConnected");
                    latch.countDown(); // notify the caller thread.
                }

                @Override
                public final void onServiceDisconnected(ComponentName name) {
                    LoggerFactory.getTraceLogger().info("Logging", "onServiceDisconnected");
                }
            };
            // A null result is logged, but the wait below still runs.
            ComponentName rst = OreoServiceUnlimited.startService(context, intent, LinkTransactionService.class.getName(), conn);
            if (rst == null) {
                LoggerFactory.getTraceLogger().error(TAG, "processTransaction: start service occured error");
            }
            try {
                // Returns after the bind callback or after 3 s, whichever comes first. A timeout
                // is not reported, and the method logs its end either way.
                latch.await(3, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                LoggerFactory.getTraceLogger().info("Logging", "InterruptedException:" + e.getMessage());
            }
            LoggerFactory.getTraceLogger().info("Logging", "end processTransaction:" + action);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "processTransaction: " + e);
        }
    }

    /**
     * Starts LogServiceInToolsProcess, not this service, with the package name plus "test" as
     * action, with no connection and no wait.
     */
    public static void test(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context, LogServiceInToolsProcess.class.getName());
        intent.setAction(context.getPackageName() + "test");
        try {
            intent.setPackage(context.getPackageName());
        }catch(Throwable e){

        }
        try {
            ComponentName rst = OreoServiceUnlimited.startService(context, intent);
            if (rst == null) {
                LoggerFactory.getTraceLogger().error(TAG, "processTransaction: start service occured error");
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "processTransaction: " + e);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LoggerFactory.getTraceLogger().info(TAG, "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoggerFactory.getTraceLogger().info(TAG, "onDestroy");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Drops intents with no action or no extras. The action string is only logged; dispatch
        // uses the integer under LINK_ACTION_KEY.
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        Bundle extras = intent.getExtras();
        if (TextUtils.isEmpty(action) || extras == null) {
            return;
        }
        LoggerFactory.getTraceLogger().info(TAG, "action: " + action);
        LoggerFactory.getTraceLogger().info(TAG, "LINK_ACTION_KEY: " + extras.getInt(LINK_ACTION_KEY));
        // A missing key reads as 0, which matches no branch, so the intent is dropped.
        int linkAction = extras.getInt(LINK_ACTION_KEY);
        if (linkAction == LINK_TRANSATION_START) {
            try {
                String tranId = extras.getString("tranId");
                String linkName = extras.getString("linkName");
                ArrayList<String> fields = extras.getStringArrayList("fields");
                String calculateRule = extras.getString("calculateRule");
                // extMap is optional and passed on even when null. A value that is not a HashMap
                // throws ClassCastException, which the catch below logs.
                HashMap extMap = (HashMap) extras.getSerializable("extMap");
                // Start needs a non-empty tranId, linkName and calculateRule and at least one
                // field name; otherwise it is only logged.
                if (!TextUtils.isEmpty(tranId) && !TextUtils.isEmpty(linkName) && !TextUtils.isEmpty(calculateRule)
                        && fields != null && fields.size() != 0) {
                    LoggerFactory.getMonitorLogger().startLinkTransaction(tranId, linkName, calculateRule, fields, extMap);
                } else {
                    LoggerFactory.getTraceLogger().info(TAG, "parms error: " + tranId);
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().info(TAG, "e: " + e.getMessage());
            }
        } else if (linkAction == LINK_TRANSATION_RECORD) {
            try {
                String tranId = extras.getString("tranId");
                // A missing "seq" reads as 0.
                long seq = extras.getLong("seq");
                byte[] node = extras.getByteArray("node");
                byte[] fieldList = extras.getByteArray("fieldlist");
                // tranId and node are checked before the field list; each failure is logged and
                // skips the record call.
                if (TextUtils.isEmpty(tranId) || node == null || node.length == 0) {
                    LoggerFactory.getTraceLogger().info(TAG, "parms error: " + tranId);
                } else if (fieldList == null || fieldList.length == 0) {
                    LoggerFactory.getTraceLogger().info(TAG, "fieldlist error: " + fieldList);
                } else {
                    // Deserialization errors, including rejected classes, are logged by the catch
                    // below.
                    ArrayList list = readFieldList(fieldList);
                    LoggerFactory.getMonitorLogger().recordLinkTransaction(tranId, seq, node, list);
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().info(TAG, "e: " + e.getMessage());
            }
        } else if (linkAction == LINK_TRANSATION_END) {
            try {
                String tranId = extras.getString("tranId");
                // Only tranId is checked; a null reason is passed on as is.
                String reason = extras.getString("reason");
                if (TextUtils.isEmpty(tranId)) {
                    LoggerFactory.getTraceLogger().info(TAG, "parms error: " + tranId);
                } else {
                    LoggerFactory.getMonitorLogger().endLinkTransaction(tranId, reason);
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().info(TAG, "e: " + e.getMessage());
            }
        } else if (linkAction == LINK_TRANSATION_ROLLBACK) {
            try {
                String tranId = extras.getString("tranId");
                // Rollback needs only a non-empty tranId.
                if (TextUtils.isEmpty(tranId)) {
                    LoggerFactory.getTraceLogger().info(TAG, "parms error: " + tranId);
                } else {
                    LoggerFactory.getMonitorLogger().rollbackTransactioin(tranId);
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().info(TAG, "e: " + e.getMessage());
            }
        }
    }
}
