/*
 * Holds one decoded sync item, an integer object type and a raw byte payload, which decode fills
 * in one field at a time.
 */
package com.alibaba.wukong.idl.sync.models;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;
import com.taobao.verify.Verifier;

public final class SyncDataModel implements Marshal {
    
    @FieldId( 1)
    public Integer objectType;
    
    @FieldId( 2)
    public byte[] data;
    
    public SyncDataModel(){
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
    
    @Override
    public void decode(int fieldId, Object field) {
        // Each case matches a FieldId annotation. An unknown id is ignored, and a value of the
        // wrong type throws ClassCastException.
        switch(fieldId){
            case 1: {
                this.objectType = (Integer)field;
                break;
            }
            case 2: {
                this.data = (byte[])field;
                break;
            }
        }
    }
}
