package com.alipay.mobile.aspect.processor;

import java.util.List;

import org.aspectj.lang.a;

/**
 * All AspectJ processors should implement this interface.
 */
public interface IAspectJProcessor {

	/**
	 * @return the target class
	 */
	Class getTargetClass();

	/**
	 * @return the target method name
	 */
	String getMethodName();

	/**
	 * @return the parameter types of all target methods
	 */
	List<Class[]> getParameters();

	/**
	 * you can get which variable you care! if you want to know whether method throws exception, set FLAG_CARE_THROWABLE. if you want to
	 * know what method's return, set FLAG_CARE_RETURN.
	 */
	int getFlags();

	/**
	 * if val = 1 then care whether the method throw Exception; if val = 2 then care what the method return, intercept the return
	 */
	int	FLAG_CARE_THROWABLE	= 1;

	/**
	 * The flags are distinct bits, so getFlags may OR them together: FLAG_CARE_THROWABLE |
	 * FLAG_CARE_RETURN gives 3, and adding FLAG_INTERCEPT gives 7. FLAG_INTERCEPT only has meaning
	 * when FLAG_CARE_RETURN is also set. A processor returning 0 gets neither throwable nor return
	 * handling.
	 */
	int	FLAG_CARE_RETURN	= 2;

	/**
	 * if we've set FLAG_CARE_RETURN. you can intercept the method return OR set whether original method will work!
	 */
	int	FLAG_INTERCEPT		= 4;

	/**
	 * called when the method is invoked but not started
	 */
	void beforeMethod(a joinPoint, Object obj);

	/**
	 * get notified after the method has been invoked if it just throws an exception
	 * 
	 * @param methodTrigger
	 *            the instance who trigger this action! if it is a static method, it is null!
	 * @return null for do not modify the return value. or return an object to modify the original return value
	 */
	Object whenThrown(a joinPoint, Throwable throwable, Object methodTrigger);

	/**
	 * if intercepted true, and not FLAG_INTERCEPT, this method will be called when original method has returned
	 * 
	 * @param methodTrigger
	 *            the instance who trigger this action! if it is a static method, it is null!
	 */
	Object afterMethodWithReturn(a joinPoint, Object methodTrigger, Object methodReturn);

	/**
	 * when FLAG_INTERCEPT is set, return with the following
	 */
	Object whenIntercepted(a joinPoint, Object methodTrigger);
}
