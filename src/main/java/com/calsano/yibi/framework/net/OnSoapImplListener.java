/*
 * Callbacks that receive the raw reply string for an entity class and its distinguishing keys.
 */
package com.calsano.yibi.framework.net;

public interface OnSoapImplListener {
	public void onImplCompletionListener(Class<?> cls,String result,String... keys);
	public void onImplCancelledListener(Class<?> cls,String... keys);
	
	public void onImplErrorListener(Class<?> cls,String result,String... keys);
}
