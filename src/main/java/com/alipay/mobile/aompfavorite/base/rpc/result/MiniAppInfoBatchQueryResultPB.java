/*
 * Carries a batch query result with the same five fields, tags and method bodies as
 * MiniAppHistoryResultPB: a success flag, a result code and message, an integer code on tag 100,
 * and a repeated MiniAppInfoPB list on tag 4. fillTagValue and the copy constructor fill the
 * fields. equals and hashCode walk them in declaration order, with the hash cached in the
 * inherited hashCode field until first computed.
 */
package com.alipay.mobile.aompfavorite.base.rpc.result;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class MiniAppInfoBatchQueryResultPB extends Message {

    public static final int TAG_SUCCESS = 1;
    public static final int TAG_RESULTMSG = 3;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_MINIAPPINFOLIST = 4;

    public static final String DEFAULT_RESULTMSG = "";
    public static final String DEFAULT_RESULTCODE = "";
    public static final int TAG_CODE = 100;
    public static final Integer DEFAULT_CODE = 0;
    /**
     * The empty-list default is never assigned here, so miniAppInfoList stays null until tag 4 is
     * filled or the field is copied.
     */
    public static final List<MiniAppInfoPB> DEFAULT_MINIAPPINFOLIST = Collections.emptyList();

    public static final Boolean DEFAULT_SUCCESS = false;

    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;

    /**
     * 结果码
     */
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String resultCode;

    /**
     * 结果信息
     */

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String resultMsg;

    @ProtoField(tag = 100, type = Message.Datatype.INT32)
    public Integer code;

    @ProtoField(tag = 4, label = Message.Label.REPEATED)
    public List<MiniAppInfoPB> miniAppInfoList;

    public MiniAppInfoBatchQueryResultPB() {
    }

    public MiniAppInfoBatchQueryResultPB(MiniAppInfoBatchQueryResultPB miniAppInfoBatchQueryResultPB) {
        super(miniAppInfoBatchQueryResultPB);
        if (miniAppInfoBatchQueryResultPB == null) {
            return;
        }
        this.success = miniAppInfoBatchQueryResultPB.success;
        this.resultCode = miniAppInfoBatchQueryResultPB.resultCode;
        this.resultMsg = miniAppInfoBatchQueryResultPB.resultMsg;
        this.code = miniAppInfoBatchQueryResultPB.code;
        // The list is passed through copyOf, while success, resultCode, resultMsg and code are
        // assigned directly; a null source returns earlier with all five fields null.
        this.miniAppInfoList = copyOf(miniAppInfoBatchQueryResultPB.miniAppInfoList);
    }

    public MiniAppInfoBatchQueryResultPB fillTagValue(int i, Object obj) {
        // Checks tag 100 first and then switches over tags 1 to 4. Other tags fall through
        // untouched, and a value of the wrong type throws ClassCastException.
        if (i != 100) {
            switch (i) {
                case 1:
                    this.success = (Boolean) obj;
                    break;
                case 2:
                    this.resultCode = (String) obj;
                    break;
                case 3:
                    this.resultMsg = (String) obj;
                    break;
                case 4:
                    this.miniAppInfoList = immutableCopyOf((List) obj);
                    break;
            }
        } else {
            this.code = (Integer) obj;
        }
        return this;
    }


    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MiniAppInfoBatchQueryResultPB)) {
            return false;
        }
        MiniAppInfoBatchQueryResultPB miniAppInfoBatchQueryResultPB = (MiniAppInfoBatchQueryResultPB) obj;
        // The && chain stops at the first unequal field, and the list is compared last.
        return equals(this.success, miniAppInfoBatchQueryResultPB.success) && equals(this.resultCode, miniAppInfoBatchQueryResultPB.resultCode) && equals(this.resultMsg, miniAppInfoBatchQueryResultPB.resultMsg) && equals(this.code, miniAppInfoBatchQueryResultPB.code) && equals(this.miniAppInfoList, miniAppInfoBatchQueryResultPB.miniAppInfoList);
    }

    public int hashCode() {
        int resultMsgHash = 0;
        // a null repeated field hashes as 1
        int listHash = 1;
        if (this.hashCode != 0) {
            return this.hashCode;
        }
        int successHash = this.success != null ? this.success.hashCode() : 0;
        int afterResultCode = ((successHash * 37) + (this.resultCode != null ? this.resultCode.hashCode() : 0)) * 37;
        if (this.resultMsg != null) {
            resultMsgHash = this.resultMsg.hashCode();
        }
        int afterCode = ((afterResultCode + resultMsgHash) * 37) + (this.code != null ? this.code.hashCode() : 0);
        if (this.miniAppInfoList != null) {
            listHash = this.miniAppInfoList.hashCode();
        }
        // With only success set to true (hash 1231), afterResultCode is 1231 × 37 × 37 = 1,685,239
        // and afterCode is 62,353,843. The null list adds 1, giving 2,307,092,192, which wraps to
        // -1,987,875,104 in int.
        int result = (afterCode * 37) + listHash;
        this.hashCode = result;
        return result;
    }
}
