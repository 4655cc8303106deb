/*
 * Base for test code: subclasses hold bucket methods and the baseline() fallback.
 */
package com.taobao.abtest;

public abstract class ABTestCodeItem {
	protected String mTestName;
	
	public ABTestCodeItem(String testName) {
		mTestName = testName;
	}
	
	public abstract void baseline();
	
}
