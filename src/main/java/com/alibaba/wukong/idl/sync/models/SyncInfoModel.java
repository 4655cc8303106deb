/*
 * Carries a sync position made of three optional Long values. SyncService sends it with every
 * call, and getState returns it as a result.
 */
package com.alibaba.wukong.idl.sync.models;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;
import com.taobao.verify.Verifier;

public final class SyncInfoModel implements Marshal {
    
    @FieldId( 1)
    public Long pts;
    
    @FieldId( 2)
    public Long seq;
    
    @FieldId( 3)
    public Long timestamp;
    
    public SyncInfoModel(){
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
    
    @Override
    public void decode(int fieldId, Object field) {
        // The boxed Longs stay null until their field is decoded. A field missing from the payload
        // therefore reads as null, not zero.
        switch(fieldId){
            case 1: {
                this.pts = (Long)field;
                break;
            }
            case 2: {
                this.seq = (Long)field;
                break;
            }
            case 3: {
                this.timestamp = (Long)field;
                break;
            }
        }
    }
}
