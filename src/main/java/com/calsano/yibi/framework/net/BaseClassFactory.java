/*
 * Creates an object of a class named at run time through its public no-argument constructor,
 * logging any failure and returning null in that case.
 */
package com.calsano.yibi.framework.net;

import com.calsano.yibi.utils.LogUtil;

public class BaseClassFactory<T> {

	private static final String Tag = "BaseClassFactory";

	public T getInstance(String ClassName) {
		T t = null;

		try {
			Class<?> c = Class.forName(ClassName);
			// The cast to T is unchecked, so a class of the wrong type fails only where the caller
			// uses the result.
			t = (T) c.newInstance();
		} catch (IllegalAccessException e1) {
			LogUtil.e(Tag + "-" + e1.getMessage());
		} catch (InstantiationException e2) {
			LogUtil.e(Tag + "-" + e2.getMessage());
		} catch (ClassNotFoundException e3) {
			LogUtil.e(Tag + "-" + e3.getMessage());
		} catch (Exception e4) {
			LogUtil.e(Tag + "-" + e4.getMessage());
		}

		return t;
	}
}
