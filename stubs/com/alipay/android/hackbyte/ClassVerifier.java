// Stand-in for the mPaaS class-verification marker that classes name in dead code
// (ClassVerifier.class.toString()); it has no members.
package com.alipay.android.hackbyte;

public class ClassVerifier {
}
