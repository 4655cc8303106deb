/*
 * Combines a push package and its extra type model into one decodable message. Field ids 1 and 2
 * hold those nested objects.
 */
package com.alibaba.wukong.idl.sync.models;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;
import com.taobao.verify.Verifier;

public final class SyncPushModel implements Marshal {
    
    @FieldId( 1)
    public SyncPushPackageModel syncPushPackage;
    
    @FieldId( 2)
    public SyncExtraTypeModel syncExtraType;
    
    public SyncPushModel(){
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
    
    @Override
    public void decode(int fieldId, Object field) {
        // The casts require the decoder to pass fully built model objects for the nested fields,
        // not raw bytes.
        switch(fieldId){
            case 1: {
                this.syncPushPackage = (SyncPushPackageModel)field;
                break;
            }
            case 2: {
                this.syncExtraType = (SyncExtraTypeModel)field;
                break;
            }
        }
    }
}
