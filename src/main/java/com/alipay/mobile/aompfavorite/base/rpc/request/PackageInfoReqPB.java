/*
 * Holds a Wire protobuf request message of nineteen optional string fields that describe the
 * client, its environment and the package query being made. Each field has a tag constant that
 * matches its @ProtoField tag, and fillTagValue uses those constants to route a value to its
 * field. A caller can also set the public fields directly. The equals and hashCode methods walk
 * all nineteen fields in tag order. The computed hash is cached in the hashCode field inherited
 * from Message, so the fields should be filled before the message is hashed or used as a map key.
 */
package com.alipay.mobile.aompfavorite.base.rpc.request;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * query小程序包信息请求参数
 */
public final class PackageInfoReqPB extends Message {


    public static final int TAG_PLATFORM = 1;

    public static final int TAG_SYSTEM = 2;

    public static final int TAG_CLIENT = 3;

    public static final int TAG_SDK = 4;

    public static final int TAG_ENV = 5;

    public static final int TAG_CHANNEL = 6;

    public static final int TAG_BUNDLEID = 7;

    public static final int TAG_QUERY = 8;

    public static final int TAG_EXISTED = 9;

    public static final int TAG_GRAYRULES = 10;

    public static final int TAG_LOCALAPPINFO = 11;

    public static final int TAG_STABLERPC = 12;

    public static final int TAG_SCENE = 13;

    public static final int TAG_PREFERLOCAL = 14;

    public static final int TAG_REQMODE = 15;

    public static final int TAG_DIU = 16;

    public static final int TAG_CLIENTEXTRA = 17;

    public static final int TAG_PROTOCOL = 18;

    public static final int TAG_URLPARAMETERS = 19;

    public static final String DEFAULT_PLATFORM = "";

    public static final String DEFAULT_SYSTEM = "";

    public static final String DEFAULT_CLIENT = "";

    public static final String DEFAULT_SDK = "";

    public static final String DEFAULT_ENV = "";

    public static final String DEFAULT_CHANNEL = "";

    public static final String DEFAULT_BUNDLEID = "";

    public static final String DEFAULT_QUERY = "";

    public static final String DEFAULT_EXISTED = "";

    public static final String DEFAULT_GRAYRULES = "";

    public static final String DEFAULT_LOCALAPPINFO = "";

    public static final String DEFAULT_STABLERPC = "";

    public static final String DEFAULT_SCENE = "";

    public static final String DEFAULT_PREFERLOCAL = "";

    public static final String DEFAULT_REQMODE = "";

    public static final String DEFAULT_DIU = "";

    public static final String DEFAULT_CLIENTEXTRA = "";

    public static final String DEFAULT_PROTOCOL = "";

    public static final String DEFAULT_URLPARAMETERS = "";

    // platform
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String platform;

    // system
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String system;

    // client
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String client;

    // sdk_version
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String sdk;

    // environment
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String env;

    // channel
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String channel;

    // bundleId
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String bundleid;

    // query
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String query;

    // existed
    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public String existed;

    // grayRules
    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public String grayRules;

    // localAppInfo
    @ProtoField(tag = 11, type = Message.Datatype.STRING)
    public String localAppInfo;

    // stableRpc
    @ProtoField(tag = 12, type = Message.Datatype.STRING)
    public String stableRpc;

    // scene
    @ProtoField(tag = 13, type = Message.Datatype.STRING)
    public String scene;

    // preferLocal
    @ProtoField(tag = 14, type = Message.Datatype.STRING)
    public String preferLocal;

    // reqmode
    @ProtoField(tag = 15, type = Message.Datatype.STRING)
    public String reqmode;

    // diu
    @ProtoField(tag = 16, type = Message.Datatype.STRING)
    public String diu;

    // clientExtra
    @ProtoField(tag = 17, type = Message.Datatype.STRING)
    public String clientExtra;

    // protocol
    @ProtoField(tag = 18, type = Message.Datatype.STRING)
    public String protocol;

    // urlParameters
    @ProtoField(tag = 19, type = Message.Datatype.STRING)
    public String urlParameters;

    /**
     * Copies all nineteen fields by reference. That is enough here because every field is an
     * immutable String. A null pb skips the copy, leaving every field null.
     */
    public PackageInfoReqPB(PackageInfoReqPB pb) {
        super(pb);
        if (pb == null) {
            return;
        }
        this.platform = pb.platform;
        this.system = pb.system;
        this.client = pb.client;
        this.sdk = pb.sdk;
        this.env = pb.env;
        this.channel = pb.channel;
        this.bundleid = pb.bundleid;
        this.query = pb.query;
        this.existed = pb.existed;
        this.grayRules = pb.grayRules;
        this.localAppInfo = pb.localAppInfo;
        this.stableRpc = pb.stableRpc;
        this.scene = pb.scene;
        this.preferLocal = pb.preferLocal;
        this.reqmode = pb.reqmode;
        this.diu = pb.diu;
        this.clientExtra = pb.clientExtra;
        this.protocol = pb.protocol;
        this.urlParameters = pb.urlParameters;
    }

    public PackageInfoReqPB() {
    }

    /**
     * Maps tags 1 to 19 one to one onto the fields. For example, fillTagValue(TAG_SCENE, "x") sets
     * scene to "x" and leaves the rest alone. Any other tag is ignored. A null value clears the
     * field, and a non-String value throws ClassCastException. It returns this, so several calls
     * can be chained while building a request.
     */
    public PackageInfoReqPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_PLATFORM: {
                this.platform = (String) value;
                break;
            }
            case TAG_SYSTEM: {
                this.system = (String) value;
                break;
            }
            case TAG_CLIENT: {
                this.client = (String) value;
                break;
            }
            case TAG_SDK: {
                this.sdk = (String) value;
                break;
            }
            case TAG_ENV: {
                this.env = (String) value;
                break;
            }
            case TAG_CHANNEL: {
                this.channel = (String) value;
                break;
            }
            case TAG_BUNDLEID: {
                this.bundleid = (String) value;
                break;
            }
            case TAG_QUERY: {
                this.query = (String) value;
                break;
            }
            case TAG_EXISTED: {
                this.existed = (String) value;
                break;
            }
            case TAG_GRAYRULES: {
                this.grayRules = (String) value;
                break;
            }
            case TAG_LOCALAPPINFO: {
                this.localAppInfo = (String) value;
                break;
            }
            case TAG_STABLERPC: {
                this.stableRpc = (String) value;
                break;
            }
            case TAG_SCENE: {
                this.scene = (String) value;
                break;
            }
            case TAG_PREFERLOCAL: {
                this.preferLocal = (String) value;
                break;
            }
            case TAG_REQMODE: {
                this.reqmode = (String) value;
                break;
            }
            case TAG_DIU: {
                this.diu = (String) value;
                break;
            }
            case TAG_CLIENTEXTRA: {
                this.clientExtra = (String) value;
                break;
            }
            case TAG_PROTOCOL: {
                this.protocol = (String) value;
                break;
            }
            case TAG_URLPARAMETERS: {
                this.urlParameters = (String) value;
                break;
            }
            default:
                break;
        }
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        // Returns early on the same instance. Any object of another class, and null, is unequal
        // because instanceof fails for null.
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PackageInfoReqPB)) {
            return false;
        }
        PackageInfoReqPB other = (PackageInfoReqPB) obj;
        // The && chain stops at the first pair that differs, in tag order. Each pair goes through
        // the two-argument equals inherited from Message. These are the same nineteen fields
        // hashCode uses, so messages that compare equal get the same hash.
        return equals(this.platform, other.platform)
                && equals(this.system, other.system)
                && equals(this.client, other.client)
                && equals(this.sdk, other.sdk)
                && equals(this.env, other.env)
                && equals(this.channel, other.channel)
                && equals(this.bundleid, other.bundleid)
                && equals(this.query, other.query)
                && equals(this.existed, other.existed)
                && equals(this.grayRules, other.grayRules)
                && equals(this.localAppInfo, other.localAppInfo)
                && equals(this.stableRpc, other.stableRpc)
                && equals(this.scene, other.scene)
                && equals(this.preferLocal, other.preferLocal)
                && equals(this.reqmode, other.reqmode)
                && equals(this.diu, other.diu)
                && equals(this.clientExtra, other.clientExtra)
                && equals(this.protocol, other.protocol)
                && equals(this.urlParameters, other.urlParameters);
    }

    @Override
    public int hashCode() {
        // The hash is computed only while the cached value is 0. After that it is returned as is,
        // even if a field has been reassigned since.
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            // Starting from 0 makes the first step add only platform's hash. Each later step
            // multiplies the running total by 37 before adding the next field's hash, with null
            // counting as 0. Example: a message with only urlParameters set to "a" hashes to 97,
            // because every earlier step yields 0. With only protocol set to "a" it is 97 * 37 =
            // 3589. Earlier fields are multiplied up to eighteen times, and the int silently wraps
            // on overflow.
            int result = 0;
            result = result * 37 + (platform != null ? platform.hashCode() : 0);
            result = result * 37 + (system != null ? system.hashCode() : 0);
            result = result * 37 + (client != null ? client.hashCode() : 0);
            result = result * 37 + (sdk != null ? sdk.hashCode() : 0);
            result = result * 37 + (env != null ? env.hashCode() : 0);
            result = result * 37 + (channel != null ? channel.hashCode() : 0);
            result = result * 37 + (bundleid != null ? bundleid.hashCode() : 0);
            result = result * 37 + (query != null ? query.hashCode() : 0);
            result = result * 37 + (existed != null ? existed.hashCode() : 0);
            result = result * 37 + (grayRules != null ? grayRules.hashCode() : 0);
            result = result * 37 + (localAppInfo != null ? localAppInfo.hashCode() : 0);
            result = result * 37 + (stableRpc != null ? stableRpc.hashCode() : 0);
            result = result * 37 + (scene != null ? scene.hashCode() : 0);
            result = result * 37 + (preferLocal != null ? preferLocal.hashCode() : 0);
            result = result * 37 + (reqmode != null ? reqmode.hashCode() : 0);
            result = result * 37 + (diu != null ? diu.hashCode() : 0);
            result = result * 37 + (clientExtra != null ? clientExtra.hashCode() : 0);
            result = result * 37 + (protocol != null ? protocol.hashCode() : 0);
            result = result * 37 + (urlParameters != null ? urlParameters.hashCode() : 0);
            // Stores the result in the cache. If every field is null the result is 0, which looks
            // uncached, so the loop runs again on the next call.
            hashCode = result;
            this.hashCode = hashCode;
        }
        return hashCode;
    }
}
