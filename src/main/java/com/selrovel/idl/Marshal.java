/*
 * Implementers receive each decoded field through decode, as its numeric id and converted value.
 */
package com.selrovel.idl;

import com.taobao.verify.Verifier;

public interface Marshal {
	Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

	void decode(int fid, Object object);
}
