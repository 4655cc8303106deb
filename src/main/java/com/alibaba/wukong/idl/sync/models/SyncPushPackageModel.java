/*
 * Describes one batch of sync data that getDiff returns. It holds a start and end seq, a
 * timestamp, maxPts, a hasMore flag and a list of SyncDataModel items, each set by decode from its
 * field id.
 */
package com.alibaba.wukong.idl.sync.models;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;
import com.taobao.verify.Verifier;

import java.util.List;

public final class SyncPushPackageModel implements Marshal {
    
    @FieldId( 1)
    public Long startSeq;
    
    @FieldId( 2)
    public Long endSeq;
    
    @FieldId( 3)
    public Long timestamp;
    
    @FieldId( 4)
    public Long maxPts;
    
    @FieldId( 5)
    public Boolean hasMore;
    
    @FieldId( 6)
    public List<SyncDataModel> data;
    
    public SyncPushPackageModel(){
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
    
    @Override
    public void decode(int fieldId, Object field) {
        // All six fields start null. A package that lacks hasMore or data leaves them null, so
        // callers must check before unboxing or iterating.
        switch(fieldId){
            case 1: {
                this.startSeq = (Long)field;
                break;
            }
            case 2: {
                this.endSeq = (Long)field;
                break;
            }
            case 3: {
                this.timestamp = (Long)field;
                break;
            }
            case 4: {
                this.maxPts = (Long)field;
                break;
            }
            case 5: {
                this.hasMore = (Boolean)field;
                break;
            }
            case 6: {
                // This cast is unchecked, so element types are not verified here. A wrong element
                // fails only later, when it is read as a SyncDataModel.
                this.data = (List<SyncDataModel>)field;
                break;
            }
        }
    }
}
