/*
 * Wraps one integer type code, which decode sets from field id 1.
 */
package com.alibaba.wukong.idl.sync.models;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;
import com.taobao.verify.Verifier;

public final class SyncExtraTypeModel implements Marshal {
    
    @FieldId( 1)
    public Integer type;
    
    public SyncExtraTypeModel(){
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
    
    @Override
    public void decode(int fieldId, Object field) {
        // Any id other than 1 leaves the model unchanged.
        switch(fieldId){
            case 1: {
                this.type = (Integer)field;
                break;
            }
        }
    }
}
