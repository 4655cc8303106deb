// Stand-in for the outside class-verification marker that the project's classes name in dead code
// (String.valueOf(Verifier.class)); it has no members.
package com.taobao.verify;

public class Verifier {
}
