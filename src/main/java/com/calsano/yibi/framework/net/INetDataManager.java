/*
 * Contract for a store of parsed network results: setData and setArrayData start a load for an
 * entity class and optional keys, and getData later reads the stored entity back by the same class
 * and keys.
 */
package com.calsano.yibi.framework.net;

import android.os.Handler;

import java.util.List;

public interface INetDataManager {
	/**
	 * 获取缓存中对象的数量
	 */
	public int getDataCount();

	public void setData(Class<? extends BaseNetData> cls, NetDataParams params,String... keys);

	public void setArrayData(Class<? extends BaseNetData> cls, NetDataParams params,String... keys);

	public <T> T getData(Class<T> cls);
	public <T> T getData(Class<T> cls, String... keys);
	
	public <T> List<T> getArrayData(Class<T> cls);

	public void removeData(Class<?> cls);

	public void addRefreshData();

	public void removeRefreshData();

	public void startAutoRefresh(Handler handler, String activity);

	public void closeAutoRefresh();
}
