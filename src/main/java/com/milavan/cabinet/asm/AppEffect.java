package com.milavan.cabinet.asm;

/**
 * Express exception (is affecting the way the user used)
 * 
 */
public enum AppEffect {
	/**
	 * normal, does not affect the business
	 */
	OK,
	
	/**
	 * not available, user could not open the App Interface. (user cant access App)
	 */
	UNAVAILABLE,
	
	/**
	 * limited exception, part of the business process functioning properly
	 */
	LIMIT,
	
	/**
	 * the user experience is affected, but is not affecting the business process
	 */
	USER_EXPERIENCE;
	
}
